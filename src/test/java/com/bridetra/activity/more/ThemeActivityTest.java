/*
 * Checks the theme page reached from a home banner and opened directly for each theme id. open
 * builds the intent the way a type-10 banner does, with adsValue and title extras. join keeps
 * clicking the join button until the page starts something, because a click does nothing until the
 * theme has loaded. The banner theme leads to brand goods; ids 2 to 4 lead to category goods,
 * brand-and-category goods and a goods detail, while id 5 turns the button into a back button that
 * finishes the page.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.goods.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ThemeActivityTest extends ServerTestBase {

    @Test
    public void homeThemeBannerLeadsToTheBrandsGoods() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner is clicked only after a home goods name appears, which is taken as the sign
        // that the home page has loaded.
        waitUntil(() -> find(main.getWindow().getDecorView(), TextView.class, "博世刹车片前片 0986AB1234") != null);
        AdapterView<?> banner = (AdapterView<?>) main.findViewById(R.id.adgallery);
        banner.performItemClick(null, 2, 0); // 轮播第3张：专题广告（类型10）
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Intent next = join(activity);
        assertEquals("博世刹车片全场九折，限时一周。", text(activity, R.id.tv_desc));
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("brand", next.getStringExtra("from"));
        assertEquals("1", next.getStringExtra("cate_id"));
        assertEquals("博世", next.getStringExtra("name"));
    }

    @Test
    public void eachThemeKindOpensItsTargetOrGoesBack() throws Exception {
        ThemeActivity category = open("2", "刹车系统专场");
        assertEquals("刹车系统", join(category).getStringExtra("name"));
        // The category theme has no description, so its description area is hidden.
        assertEquals(View.GONE, category.findViewById(R.id.ll_theme_desc).getVisibility());

        Intent next = join(open("3", "美孚机油保养季"));
        assertEquals("brandAndCate", next.getStringExtra("from"));
        assertEquals("机油", next.getStringExtra("cate_name"));
        assertEquals("美孚", next.getStringExtra("brand_name"));

        next = join(open("4", "爆款刹车片"));
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id"));

        ThemeActivity soon = open("5", "品牌日预告");
        // Theme 5 has no target: once loaded, the button shows the back label, and clicking it
        // finishes the page instead of starting one.
        waitUntil(() -> "返回".equals(text(soon, R.id.tv_commit)));
        soon.findViewById(R.id.tv_commit).performClick();
        assertTrue(soon.isFinishing());
    }

    /** 像首页专题广告（类型10）那样打开专题页 */
    private static ThemeActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class)
                .putExtra("adsValue", id).putExtra("title", title);
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    /** 等专题加载后点“马上参加”，返回它打开的页面 */
    private Intent join(ThemeActivity activity) throws Exception {
        // A one-element array carries the started intent out of the lambda.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // The click is repeated on each evaluation of the condition, because a click made
            // before the theme has loaded starts nothing.
            activity.findViewById(R.id.tv_commit).performClick();
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private static String text(ThemeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
