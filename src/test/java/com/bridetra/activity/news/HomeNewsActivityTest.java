/*
 * Checks the news list and detail screens. The list shows both notices and news, and tapping a row
 * opens NewsDetailActivity; shownHtml waits until the detail's WebView has received HTML through
 * loadDataWithBaseURL and returns it. A detail opened with fromHome set starts the list on its
 * second tab, index 1, when back is pressed. An unknown news id leaves the WebView with no loaded
 * HTML.
 */
package com.bridetra.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeNewsActivityTest extends ServerTestBase {

    private String shownHtml(NewsDetailActivity detail) throws Exception {
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The HTML is set only after a server reply, so the last loadDataWithBaseURL call is
        // waited for before its data is read.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void newsAndNoticesAreListedAndOpened() throws Exception {
        HomeNewsActivity activity = Robolectric.buildActivity(HomeNewsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "清明节假期发货安排公告") != null);
        waitUntil(() -> find(root, TextView.class, "春季保养季：全场机油满300减30") != null);

        clickRow(root, "春季保养季：全场机油满300减30");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String html = shownHtml(detail);
        assertTrue(html.contains("即日起至3月31日，全场机油满300元减30元。"));
        assertTrue(html.contains("发布时间：2024-03-01 09:00:00"));
    }

    @Test
    public void noticeFromHomeGoesBackToTheNoticeTabAndUnknownNewsShowsNothing() throws Exception {
        // With fromHome true and newsType 2, pressing back starts HomeNewsActivity, whose pager
        // the test then expects on index 1.
        Intent fromHome = new Intent().putExtra("newsId", "3").putExtra("createdAt", "2024-03-28 16:00:00")
                .putExtra("newsType", 2).putExtra("fromHome", true);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, fromHome).setup().get();
        assertTrue(shownHtml(detail).contains("4月4日至6日暂停发货"));
        detail.onBackPressed();
        HomeNewsActivity news = Robolectric.buildActivity(HomeNewsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) news.findViewById(R.id.news_viewpager)).getCurrentItem());

        NewsDetailActivity unknown = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("newsId", "99").putExtra("newsType", 1)).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // 加载框在应答后关闭
        // Waiting for the loading dialog first means this null reflects the reply for an unknown
        // id, not a reply that has not arrived yet.
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
    }
}
