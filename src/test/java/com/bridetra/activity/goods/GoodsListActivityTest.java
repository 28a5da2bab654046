/*
 * Tests GoodsListActivity as it is launched from a category, a brand, a VIN search and the home
 * page's more link, and narrowing the list through the category, brand and car popups. list()
 * builds the shared intent, open() creates and resumes the activity, and titles() waits for goods
 * rows and returns their names in list order. Popups are reached through the application shadow's
 * latest popup window, so each test looks one up after the click that shows it.
 */
package com.bridetra.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.bean.BrandBean;
import com.bridetra.bean.GoodItem;
import com.bridetra.view.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivityTest extends ServerTestBase {

    /**
     * Every launch sets the same four keys, and only their values differ, with empty strings where
     * a path does not use one.
     */
    private static Intent list(String from, String id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("from", from).putExtra("cate_id", id).putExtra("name", name).putExtra("goodsName", "");
    }

    /** 列表加载后各商品的名称 */
    private List<String> titles(GoodsListActivity activity) throws Exception {
        final ListView view = (ListView) activity.findViewById(R.id.listView);
        final List<String> titles = new ArrayList<String>();
        // Only GoodItem entries count, so other row types are skipped. titles accumulates across
        // polls, but the first non-empty pass ends the wait, so it holds the names from one pass.
        waitUntil(() -> {
            for (int i = 0; i < view.getCount(); i++) {
                if (view.getItemAtPosition(i) instanceof GoodItem) {
                    titles.add(((GoodItem) view.getItemAtPosition(i)).getGoods_name());
                }
            }
            return !titles.isEmpty();
        });
        return titles;
    }

    private GoodsListActivity open(Intent intent) {
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListWithCartCountLeadsToDetailAndDropsItsFilter() throws Exception {
        String token = registerAndLogIn("13910000011", "secret1");
        // A cart line of quantity 3 is added through the API before opening, so the badge on the
        // list page must read 3.
        post("app/cart/add", "goodsId=5&quantity=3", token);
        final GoodsListActivity activity = open(list("category", "1", "机油保养")); // 一级分类含下级分类的商品
        assertEquals("[美孚1号全合成机油 5W-30 4L, 壳牌喜力HX7 5W-40 4L, 美孚ATF 320 自动变速箱油 1L, 壳牌DCT双离合变速箱油 1L]", titles(activity).toString());
        waitUntil(() -> find(activity.getWindow().getDecorView(), BadgeView.class, "3") != null);

        ListView view = (ListView) activity.findViewById(R.id.listView);
        // Position 2 is the third title. It opens the detail for goods id 4, passed as a string
        // extra.
        view.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("goods_id"));

        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "机油保养 ×") != null);
        find(root, TextView.class, "机油保养 ×").performClick(); // 去掉分类条件
        // Dropping the category filter reloads a first page of ten goods. titles is called inside
        // the wait, so each poll reads the list afresh.
        waitUntil(() -> titles(activity).size() == 10); // 第一页
    }

    @Test
    public void vinBrandAndHomeMoreFilters() throws Exception {
        // A VIN search carries the VIN both as the name and as the vin extra, with vinSearch set.
        // The search box then shows the VIN itself.
        Intent vin = list("", "", "LSVAA4182E2123456").putExtra("vin", "LSVAA4182E2123456").putExtra("vinSearch", true);
        GoodsListActivity byVin = open(vin); // 大众朗逸 1.5L 2019款（carId 4001）适用的商品
        assertEquals(5, titles(byVin).size());
        assertEquals("LSVAA4182E2123456", ((TextView) byVin.findViewById(R.id.tv_search_txt)).getText().toString());

        assertEquals("[博世刹车片前片 0986AB1234, 博世空调滤清器 活性炭 1987435024]", titles(open(list("brand", "1", "博世"))).toString());

        // The home more path is selected by isHomeMore with goodsType 3 and a title, with no
        // category or brand.
        Intent more = list("", "", "").putExtra("isHomeMore", true).putExtra("title", "热销产品").putExtra("goodsType", 3);
        assertEquals(4, titles(open(more)).size());

        // The unknown VIN path is checked only by its toast, so the returned activity is not kept.
        open(list("", "", "LXXXX").putExtra("vin", "LXXXXXXXXXXXXXXXX").putExtra("vinSearch", true));
        waitUntil(() -> "未查询到该VIN码对应的车型".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryPopupNarrowsTheBrandList() throws Exception {
        GoodsListActivity activity = open(list("brand", "1", "博世"));
        assertEquals(2, titles(activity).size());
        activity.findViewById(R.id.rl_drop_category).performClick();
        // The first popup's content view is kept so the wait below can tell when the sub-category
        // popup replaces it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ListView top = (ListView) popup.findViewById(R.id.allCategory); // 一级分类
        // Six first-level categories are expected once the popup's list has loaded.
        waitUntil(() -> top.getAdapter().getCount() == 6);
        top.performItemClick(null, 1, 1); // 刹车系统：弹出“全部”和其下级分类
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != popup);
        GridView children = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_selection);
        // The grid holds three entries. Position 1 is the first real sub-category after the all
        // entry.
        assertEquals(3, children.getAdapter().getCount());
        children.performItemClick(null, 1, 1); // 刹车片
        // Checked without waiting, so the label with both category names joined by a space is set
        // on the click itself, before the list reloads.
        assertEquals("刹车系统 刹车片", ((TextView) activity.findViewById(R.id.tv_select_cate)).getText().toString());
        waitUntil(() -> titles(activity).size() == 1);
    }

    @Test
    public void brandPopupNarrowsTheCategoryList() throws Exception {
        final GoodsListActivity activity = open(list("category", "101", "机油"));
        assertEquals(2, titles(activity).size());
        activity.findViewById(R.id.rl_drop_band).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_commit).performClick();
        // Committing with no brand picked is refused on the spot with a toast.
        assertEquals("请至少选择一个品牌", ShadowToast.getTextOfLatestToast());

        final ExpandableListView brands = (ExpandableListView) popup.findViewById(R.id.ysjBrandView).findViewById(R.id.lv_brand);
        // The brand's group index is found by its name rather than by a fixed position. A
        // one-element array carries the index out of the lambda.
        final int[] mobil = {-1};
        waitUntil(() -> {
            // The adapter is null until the brand data arrives, hence the null check in the loop
            // condition.
            for (int i = 0; brands.getExpandableListAdapter() != null && i < brands.getExpandableListAdapter().getGroupCount(); i++) {
                Object group = brands.getExpandableListAdapter().getGroup(i);
                if (group instanceof BrandBean && "美孚".equals(((BrandBean) group).getBrand_name())) {
                    mobil[0] = i;
                }
            }
            return mobil[0] >= 0;
        });
        // The click uses the group index found above and picks that brand before committing.
        brands.performItemClick(null, mobil[0], 0);
        popup.findViewById(R.id.tv_commit).performClick();
        assertEquals("美孚", ((TextView) activity.findViewById(R.id.tv_select_band)).getText().toString());
        waitUntil(() -> titles(activity).size() == 1);
    }

    /** 最近弹出的弹窗中的车型列表 */
    private static ExpandableListView popupList() {
        // Looked up anew on each call, because the drill-down replaces the popup and a reference
        // kept from an earlier step would point at the old list.
        return (ExpandableListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
    }

    @Test
    public void carPopupNarrowsTheKeywordList() throws Exception {
        final GoodsListActivity activity = open(list("", "", "机油").putExtra("goodsName", "机油")); // 机油、机油滤清器
        assertEquals(3, titles(activity).size());
        activity.findViewById(R.id.rl_drop_car).performClick();
        final ExpandableListView brands = popupList();
        // Nine brand groups. Clicks use flat positions, so once group 6 is expanded its two
        // children sit at positions 7 and 8, and 7 is the first model.
        waitUntil(() -> brands.getExpandableListAdapter().getGroupCount() == 9);
        brands.performItemClick(null, 6, 0); // 大众
        waitUntil(() -> brands.getExpandableListAdapter().getChildrenCount(6) == 2);
        brands.performItemClick(null, 7, 0); // 朗逸：弹出排量
        waitUntil(() -> popupList() != brands);
        final ExpandableListView displacements = popupList();
        // Position 0 expands the first displacement. Its single year child then sits at flat
        // position 1, which is clicked next.
        displacements.performItemClick(null, 0, 0); // 1.5L：年款
        waitUntil(() -> displacements.getExpandableListAdapter().getChildrenCount(0) == 1);
        displacements.performItemClick(null, 1, 0);
        waitUntil(() -> titles(activity).size() == 2); // 朗逸1.5L 2019款适用的壳牌机油、曼牌机滤
    }
}
