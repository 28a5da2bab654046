/*
 * Drives the favourites screen against the test server. Each test registers a user and adds
 * favourites through the server API with the returned token, then builds FavoriteActivity and
 * waits for the goods names to appear. A removal goes through the delete control or a long press,
 * followed by the confirm button in the latest dialog. The result is checked in the list, in the
 * server's collect list, or by the empty-page layout becoming visible.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FavoriteActivityTest extends ServerTestBase {

    @Test
    public void favouritesAreListedAndOneIsRemoved() throws Exception {
        String token = registerAndLogIn("13920000091", "secret1");
        // Two favourites are added so that after one removal the server's collect list has exactly
        // 1 entry left, as the last assertion expects.
        post("app/goods/collect", "goodsId=2", token);
        post("app/goods/collect", "goodsId=9", token);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "布雷博刹车盘 09.A820.11") != null);
        assertNotNull(find(root, TextView.class, "欧司朗夜行者H7卤素大灯灯泡"));

        // findViewById returns the first tv_delete in the window, so the removed row is whichever
        // comes first; the wait below expects that row to be the brake disc.
        root.findViewById(R.id.tv_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil(() -> find(root, TextView.class, "布雷博刹车盘 09.A820.11") == null);
        assertEquals(1, post("app/goods/collectList", "", token).getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void lastFavouriteRemovedLeavesTheEmptyPage() throws Exception {
        String token = registerAndLogIn("13920000092", "secret1");
        post("app/goods/collect", "goodsId=5", token);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "曼牌机油滤清器 W712/95") != null);
        root.findViewById(R.id.tv_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        // With the only favourite gone, success is the empty layout turning visible rather than a
        // row disappearing.
        waitUntil(() -> activity.findViewById(R.id.ll_no_collect).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressRemovesAFavouriteAndClosesTheQuestion() throws Exception {
        String token = registerAndLogIn("13920000093", "secret1");
        post("app/goods/collect", "goodsId=5", token);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        waitUntil(() -> find(list, TextView.class, "曼牌机油滤清器 W712/95") != null);
        // The long-click listener is called directly with a null view and id 0, so the handler
        // must work from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0); // 下拉头之后的第一项
        Dialog question = ShadowDialog.getLatestDialog();
        find(question.getWindow().getDecorView(), TextView.class, "确定").performClick();
        // This is asserted right after the click with no wait, so the confirm button must dismiss
        // the question before any server reply arrives.
        assertFalse(question.isShowing());
        waitUntil(() -> activity.findViewById(R.id.ll_no_collect).getVisibility() == View.VISIBLE);
    }
}
