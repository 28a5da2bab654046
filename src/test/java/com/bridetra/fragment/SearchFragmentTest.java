/*
 * Checks the search tab and the two screens its more links open, each built from the started
 * intent. The tab must show four hot categories and the brand 布雷博. CategoryActivity must list 4
 * and 6 categories on its two pages, and a sub-category click must start a goods list with cate_id
 * 201 and the joined name. BrandActivity must list 7 and 8 brands on its two pages, and a brand
 * click must pass from=brand and that brand's name.
 */
package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.brand.BrandActivity;
import com.bridetra.activity.category.CategoryActivity;
import com.bridetra.bean.BrandBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentTest extends ServerTestBase {

    /**
     * Returns only after find locates a TextView reading 刹车片 under content, which is the sign that
     * the tab's data has been shown.
     */
    private FragmentActivity searchTab() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SearchFragment()).commitNow();
        waitUntil(() -> find(activity.findViewById(android.R.id.content), TextView.class, "刹车片") != null);
        return activity;
    }

    /** 分类、品牌页的第index个页签的视图 */
    private View page(final FragmentActivity activity, int index) throws Exception {
        // The index follows the order of the manager's fragment list, so 0 and 1 are taken as the
        // first and second page. The wait keeps both indexes valid.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void hotCategoriesAndBrandsLoad() throws Exception {
        View root = searchTab().findViewById(android.R.id.content);
        // 热门分类：目录中标为热门的二级分类；热门品牌
        assertEquals(4, ((GridView) root.findViewById(R.id.gridview)).getAdapter().getCount());
        // The brand is located by its displayed text anywhere under gridview2, not by its position
        // in the grid.
        assertNotNull(find(root.findViewById(R.id.gridview2), TextView.class, "布雷博"));
    }

    @Test
    public void moreCategoriesAndBrandsLeadToGoodsLists() throws Exception {
        FragmentActivity tab = searchTab();
        tab.findViewById(R.id.tv_more_category).performClick();
        // Robolectric does not launch started activities, so CategoryActivity is built from the
        // intent the click produced.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        final CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        final ListView ysj = (ListView) page(categories, 0).findViewById(R.id.listview);
        waitUntil(() -> ysj.getAdapter().getCount() == 4); // 易损件分类：热门的一级分类
        final ListView all = (ListView) page(categories, 1).findViewById(R.id.listview);
        waitUntil(() -> all.getAdapter().getCount() == 6);
        ListAdapter adapter = ysj.getAdapter();
        // Each getView(1, null, ysj) call inflates a fresh row. The expansion made by this click
        // must therefore be held by the adapter, because the next line reads a second, newly built
        // row.
        adapter.getView(1, null, ysj).findViewById(R.id.rl_category).performClick(); // 展开“刹车系统”
        ListView sub = (ListView) adapter.getView(1, null, ysj).findViewById(R.id.slv_category);
        sub.getAdapter().getView(0, null, sub).findViewById(R.id.rl_category).performClick();
        Intent goods = shadowOf(categories).getNextStartedActivity();
        // The goods list receives the sub-category id, and its name as the parent name, a space,
        // and the child name: 刹车系统 刹车片.
        assertEquals("201", goods.getStringExtra("cate_id"));
        assertEquals("刹车系统 刹车片", goods.getStringExtra("name"));

        tab.findViewById(R.id.tv_more_brand).performClick();
        final BrandActivity brands = Robolectric.buildActivity(BrandActivity.class, shadowOf(tab).getNextStartedActivity())
                .setup().get();
        final ExpandableListView onSale = (ExpandableListView) page(brands, 0).findViewById(R.id.lv_brand);
        final ExpandableListView allBrands = (ExpandableListView) page(brands, 1).findViewById(R.id.lv_brand);
        // brandNames counts only BrandBean groups, so other group types on the page are not
        // counted. Both pages must reach their totals before the wait ends.
        waitUntil(() -> brandNames(onSale).size() == 7 && brandNames(allBrands).size() == 8);
        // The expected name is the first BrandBean group in group order, so flat position 1 must
        // land on that brand.
        onSale.performItemClick(null, 1, 0); // 首字母下的第一个品牌
        Intent brand = shadowOf(brands).getNextStartedActivity();
        assertEquals("brand", brand.getStringExtra("from"));
        assertEquals(brandNames(onSale).get(0), brand.getStringExtra("name"));
    }

    /**
     * Gives an empty list while the adapter is still null, so the wait above can keep checking
     * before the page has data. Groups that are not BrandBean are skipped.
     */
    private static List<String> brandNames(ExpandableListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (list.getExpandableListAdapter().getGroup(i) instanceof BrandBean) {
                names.add(((BrandBean) list.getExpandableListAdapter().getGroup(i)).getBrand_name());
            }
        }
        return names;
    }
}
