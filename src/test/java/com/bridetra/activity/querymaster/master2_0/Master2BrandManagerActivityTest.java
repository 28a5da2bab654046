/*
 * Tests adding, requesting, ordering and removing a guest user's brands. The test logs in a guest
 * through QueryMasterActivity2 and stores its user id. It then calls brandItem, which opens a VIN
 * result for that user and clicks one item of its brand grid, starting either the brand manager or
 * the my-brands screen. The field result keeps the latest result controller so the test can resume
 * it later. The flow is: add brands, try the brand-request dialog cases, see the added brands lead
 * the result's brand row, then move one to the top and remove one in my brands.
 */
package com.bridetra.activity.querymaster.master2_0;

import static com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragmentTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.master2_0.fragment.UnitYsjFragment;
import com.bridetra.bean.querymaster.master_2.Master2MyBrandRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

public class Master2BrandManagerActivityTest extends ServerTestBase {
    /**
     * Set by the test before brandItem uses it in the query form; if brandItem ran first, the form
     * would carry an empty userId.
     */
    private String userId;
    /**
     * Replaced on every brandItem call, so the test copies it to a local before the second call.
     */
    private ActivityController<Master2ScanResultActivity> result;

    @Test
    public void addedBrandsShowInTheResultAndAreToppedAndCancelledInMyBrands() throws Exception {
        final QueryMasterActivity2 master = Robolectric.buildActivity(QueryMasterActivity2.class).setup().get();
        // A stored appToken shows that the guest login has finished, so user_id can be read next.
        waitUntil(() -> master.getSharedPreferences("userinfo", 0).getString("appToken", "").length() > 0);
        userId = master.getSharedPreferences("userinfo", 0).getString("user_id", "");

        // A new user's grid has two items, add brand and manage brand; position 0 starts the brand
        // manager.
        Activity manager = Robolectric.buildActivity(Master2BrandManagerActivity.class, brandItem(0, 2)).setup().get();
        final ExpandableListView brands = (ExpandableListView) manager.findViewById(R.id.lv_brand);
        // B 博世 布雷博 K 壳牌 M 美孚 曼牌 马勒 N NGK O 欧司朗
        waitUntil(() -> brands.getExpandableListAdapter().getGroupCount() == 13);
        // Each pair is a group index and the expected toast. Group 1 is added twice to reach the
        // duplicate message, and group 6 adds a second brand.
        String[][] adds = {{"1", "添加成功"}, {"1", "您已添加过该品牌"}, {"6", "添加成功"}};
        for (String[] add : adds) {
            brands.getExpandableListAdapter().getGroupView(Integer.parseInt(add[0]), false, null, brands).performClick();
            waitUntil(() -> add[1].equals(ShadowToast.getTextOfLatestToast()));
            // Resetting stops the next wait from matching an earlier toast with the same text,
            // such as the two "添加成功" toasts.
            ShadowToast.reset();
        }
        // Each row is a brand name, a phone number and the expected toast: empty name, a brand
        // already listed, a bad phone number, a success, then a second request for the same brand.
        String[][] hopes = {{"", "", "请输入品牌名称"}, {"博世", "", "该品牌已在品牌列表中，请直接添加"},
                {"天合", "123", "请输入正确的联系电话"}, {"天合", "13950000020", "提交成功！"}, {"天合", "", "您已提交过该品牌"}};
        for (String[] hope : hopes) {
            manager.findViewById(R.id.tv_hope_brand_tip).performClick();
            // Each click on the tip opens a new dialog, so the latest one is fetched on every
            // pass.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_brand_name)).setText(hope[0]);
            ((EditText) dialog.findViewById(R.id.et_link_phone)).setText(hope[1]);
            dialog.findViewById(R.id.btn_confirm).performClick();
            waitUntil(() -> hope[2].equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }

        // back on the result, the added brands come first in its brand row
        final ActivityController<Master2ScanResultActivity> first = result;
        // After pause and resume the result's brand row is awaited until 博世 comes first, so the
        // row is refreshed on resume.
        first.pause().resume();
        waitUntil(() -> "博世".equals(((VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean) brandGrid(first.get()).getItemAtPosition(0)).getTitle()));
        // The four items are the two added brands, each listed once, followed by the two fixed
        // items.
        assertEquals("博世,美孚,添加品牌,管理品牌", titles(brandGrid(first.get()).getAdapter(), // 重新查询后各品牌只列一次
                b -> ((VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean) b).getTitle()));

        // Position 3 is manage brand in the four-item grid; this call also replaces result with a
        // new controller.
        final Activity mine = Robolectric.buildActivity(Master2MyBrandActivity.class, brandItem(3, 4)).setup().get();
        waitUntil(() -> titles(mine).equals("博世,美孚"));
        // Clicking tv_brand_top on row 1 moves 美孚 to the front.
        myBrands(mine).getView(1, null, null).findViewById(R.id.tv_brand_top).performClick();
        waitUntil(() -> titles(mine).equals("美孚,博世"));
        mine.findViewById(R.id.tv_edit_brand).performClick();
        mine.findViewById(R.id.tv_cancel_focus).performClick();
        // Cancelling in edit mode with no brand selected gives a toast and no request.
        assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast());
        // Row 1 is now 博世; it is selected, cancelled, and only 美孚 remains.
        myBrands(mine).getView(1, null, null).findViewById(R.id.rl_brand_item).performClick();
        mine.findViewById(R.id.tv_cancel_focus).performClick();
        waitUntil(() -> titles(mine).equals("美孚"));
    }

    /** 打开该用户的VIN查询结果，点品牌栏的第position项（品牌后面是添加品牌、管理品牌） */
    private Intent brandItem(int position, int count) throws Exception {
        // The vinInfo extra carries the JSON reply to the VIN query for this user, posted by the
        // test itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Master2ScanResultActivity.class)
                .putExtra("vinInfo", post("app/master/vin/query", "type=vin&vin=LSVAA4182E2123456&userId=" + userId, "").toJSONString())
                .putExtra("type", "vin").putExtra("vin", "LSVAA4182E2123456");
        result = Robolectric.buildActivity(Master2ScanResultActivity.class, intent).setup();
        // The brand grid lives inside UnitYsjFragment, so the test waits until that fragment is
        // attached.
        waitUntil(() -> fragment(result.get(), UnitYsjFragment.class) != null);
        GridView grid = brandGrid(result.get());
        assertEquals(count, grid.getAdapter().getCount());
        // A real item view is passed to the click, and the intent the click started is returned to
        // the caller.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(result.get()).getNextStartedActivity();
    }

    private static GridView brandGrid(Master2ScanResultActivity activity) {
        return (GridView) fragment(activity, UnitYsjFragment.class).getView().findViewById(R.id.gv_brand);
    }

    private static ListAdapter myBrands(Activity mine) {
        // The ListView's adapter is a HeaderViewListAdapter, so it is unwrapped and positions
        // count only brand rows.
        return ((HeaderViewListAdapter) ((ListView) mine.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    private static String titles(Activity mine) {
        return titles(myBrands(mine), b -> ((Master2MyBrandRsp.DataBean.GoodsBrandBean) b).getTitle());
    }

    /** 列表各项的名称，逗号分隔 */
    private static String titles(Adapter items, Function<Object, String> title) {
        // Joins each item's title with commas. For items 美孚 and 博世 the result is "美孚,博世"; an empty
        // adapter gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(title.apply(items.getItem(i)));
        }
        return sb.toString();
    }
}
