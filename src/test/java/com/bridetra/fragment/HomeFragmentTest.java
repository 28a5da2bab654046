/*
 * Tests the home tab of MainActivity against the test server. home() launches the activity and
 * waits for a known goods name, which shows the home data has loaded. takeButton() waits for the
 * coupon strip and returns the take button of its first item. The first test clicks categories,
 * brands, goods, the "more" links and three ads, and checks each intent started. The second test
 * checks coupon taking as a guest and as a logged-in user. The third test reopens home after
 * pointing the base URL at an unreachable address.
 */
package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;
import com.bridetra.bean.GoodItem;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.constant.URLConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class HomeFragmentTest extends ServerTestBase {

    private Activity home() throws Exception {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The goods name is searched in the whole decor view, because it sits in a list that fills
        // only after the data arrives.
        waitUntil(() -> find(activity.getWindow().getDecorView(), TextView.class, "博世刹车片前片 0986AB1234") != null);
        return activity;
    }

    /** 首页优惠券“满200元可用”（新人专享券，每人限领1张）的领取按钮 */
    private TextView takeButton(final Activity activity) throws Exception {
        final ViewGroup coupons = (ViewGroup) activity.findViewById(R.id.rv_coupons);
        waitUntil(() -> find(coupons, TextView.class, "满200元可用") != null);
        // The first child of rv_coupons is taken as the 满200元可用 coupon, and the wait above only
        // shows that text exists somewhere in the list.
        View item = coupons.getChildAt(0);
        return (TextView) item.findViewById(R.id.tv_get_coupons);
    }

    @Test
    public void homeTabShowsCatalogueNewsAndLeadsToItsScreens() throws Exception {
        final Activity activity = home();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "刹车系统"));
        assertNotNull(find(root, TextView.class, "博世"));
        waitUntil(() -> find(root, TextView.class, "[资讯] 春季保养季：全场机油满300减30") != null);

        ((GridView) activity.findViewById(R.id.category_view)).performItemClick(null, 1, 1);
        // Position 1 of the category grid is the second category, with cate_id "2".
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals("category", category.getStringExtra("from"));
        assertEquals("2", category.getStringExtra("cate_id"));
        ((GridView) activity.findViewById(R.id.home_hot_brand_view)).performItemClick(null, 1, 1);
        // Position 1 of the hot brand grid is 美孚, whose name travels as the "name" extra.
        assertEquals("美孚", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        // The goods grid sits inside the hot section, so it is looked up under home_hot_view.
        GridView hot = (GridView) activity.findViewById(R.id.home_hot_view).findViewById(R.id.gridview);
        hot.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
        // 热销商品、推荐商品两栏各与其“更多”列表相同
        for (int[] grid : new int[][]{{R.id.home_hot_view, R.id.ll_home_hot_more}, {R.id.home_recommed_view, R.id.ll_home_recommed_more}}) {
            activity.findViewById(grid[1]).performClick();
            // The "more" intent's goodsType is sent to the same list API, so home must show
            // exactly what the full list holds.
            int type = shadowOf(activity).getNextStartedActivity().getIntExtra("goodsType", 0);
            JSONArray more = post("app/goods/list", "goodsType=" + type, "").getJSONObject("data").getJSONArray("list");
            GridView shown = (GridView) activity.findViewById(grid[0]).findViewById(R.id.gridview);
            assertEquals(more.size(), shown.getCount());
            for (int i = 0; i < more.size(); i++) {
                // The server list and the home grid are compared position by position, so their
                // order must match as well.
                assertEquals(more.getJSONObject(i).getString("id"), ((GoodItem) shown.getItemAtPosition(i)).getGoods_id());
            }
        }

        // 广告：轮播的美孚商品、点火专区的分类列表、网页广告的页面
        ((AdapterView<?>) activity.findViewById(R.id.adgallery)).performItemClick(null, 1, 0);
        // Position 1 of the ad gallery is the 美孚 goods, id 3.
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
        // The image ad for the ignition area opens a goods list filtered by category 4 and not a
        // goods page.
        activity.findViewById(R.id.iv_cate_1_4_4).performClick();
        Intent spark = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), spark.getComponent().getClassName());
        assertEquals("4", spark.getStringExtra("cate_id"));
        ((AdapterView<?>) activity.findViewById(R.id.adsHorizontalLv3)).performItemClick(null, 0, 0);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The "\A" delimiter makes next() read the whole page, and the fetched page must mention
        // the advertised spark plug.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("NGK铱铂金火花塞"));
        activity.findViewById(R.id.iv_query_master).performClick();
        assertEquals(QueryMasterActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponTakenOnHomeStaysTakenAndGuestIsAskedToLogIn() throws Exception {
        // The guest's tap is refused with a login prompt and nothing is taken.
        takeButton(home()).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        String token = registerAndLogIn("13910000021", "secret1");
        // A new home screen loads the coupon state for the logged-in user, and the button must
        // still read 领取.
        TextView take = takeButton(home());
        assertEquals("领取", take.getText().toString());
        take.performClick();
        waitUntil(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The user info shows the coupon count went from 0 to 1, so the take reached the server.
        assertEquals("1", post("app/user/info", "", token).getJSONObject("data").getJSONObject("more").getString("totalCouponNum"));
        // A third home screen still reads 已领取, so the taken state comes from the server and not
        // from the clicked view.
        assertEquals("已领取", takeButton(home()).getText().toString());
    }

    @Test
    public void cachedCopyShownWhenServerCannotBeReached() throws Exception {
        App.getInstance().initOther(); // 启动页（WelcomeActivity）打开数据库
        // The first load runs while the server is reachable.
        home();
        // Port 1 on localhost is used as the base URL so that no request can reach the server.
        SharedPreferencesUtils.saveBaseUrl("http://127.0.0.1:1/");
        // URLConstants.init() is called again right after the base URL is saved, before home is
        // opened again.
        URLConstants.init();
        // home() passes only if the goods name still appears, which now has to come from data kept
        // from the first load.
        home();
    }
}
