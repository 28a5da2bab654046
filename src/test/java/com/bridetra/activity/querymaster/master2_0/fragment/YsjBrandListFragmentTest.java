/*
 * Opens the scan result of a VIN query and follows its two "more" links from the wear-parts unit.
 * The first opens a brand screen whose wear-parts and all-brands lists must hold 11 and 13 groups.
 * Clicking 博世 in the wear-parts list is expected to open a goods list filtered by that brand. The
 * second opens a category screen whose wear-parts and all-category lists must hold 4 and 6 rows.
 * The exactly() lookup reads only the activity's top-level fragments and matches the exact class.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import static com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragmentTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.brand.BrandActivity;
import com.bridetra.activity.category.CategoryActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class YsjBrandListFragmentTest extends ServerTestBase {

    @Test
    public void resultsMoreBrandsAndCategoriesListWearPartsAndAll() throws Exception {
        // The intent is built from a direct server query instead of the query screen, with the
        // same vinInfo, type and vin extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Master2ScanResultActivity.class)
                .putExtra("vinInfo", post("app/master/vin/query", "type=vin&vin=LSVAA4182E2123456", "").toJSONString())
                .putExtra("type", "vin").putExtra("vin", "LSVAA4182E2123456");
        final Master2ScanResultActivity result = Robolectric.buildActivity(Master2ScanResultActivity.class, intent).setup().get();
        waitUntil(() -> fragment(result, UnitYsjFragment.class) != null);

        fragment(result, UnitYsjFragment.class).getView().findViewById(R.id.tv_brand_more).performClick();
        // The intent is consumed from the result activity's queue and replayed into a real
        // BrandActivity.
        final BrandActivity brands = Robolectric.buildActivity(BrandActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        // 易损件品牌：B 博世 布雷博 K 壳牌 M 美孚 曼牌 马勒 N NGK；全部品牌另有 O 欧司朗
        waitUntil(() -> groups(brands, YsjBrandListFragment.class) == 11 && groups(brands, AllBrandListFragment.class) == 13);
        ExpandableListView ysj = (ExpandableListView) exactly(brands, YsjBrandListFragment.class).getView().findViewById(R.id.lv_brand);
        // Group 1 is 博世, right after the B header. Its packed group position is converted to a
        // flat list position, which is the index that performItemClick expects.
        ysj.performItemClick(new View(brands), ysj.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        Intent goods = shadowOf(brands).getNextStartedActivity();
        assertEquals("博世", goods.getStringExtra("name"));
        // The "from" extra tells the goods screen that the filter is a brand.
        assertEquals("brand", goods.getStringExtra("from"));

        // This is still the scan result activity, so its category "more" link starts a second
        // intent in the same queue.
        fragment(result, UnitYsjFragment.class).getView().findViewById(R.id.tv_categoty_more).performClick();
        final CategoryActivity cates = Robolectric.buildActivity(CategoryActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        // 易损件分类为热门的一级分类（机油保养、刹车系统、滤清器、点火系统），全部分类为六个一级分类
        waitUntil(() -> rows(cates, YsjCategoryListFragment.class) == 4 && rows(cates, AllCategoryListFragment.class) == 6);
    }

    /**
     * Unlike QMaster2AllFragmentTest.fragment, this compares the exact class and skips child
     * fragment managers, so a subclass of the type never matches.
     */
    private static Fragment exactly(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static int groups(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = exactly(activity, type);
        // -1 stands for a fragment that is absent or has no view yet, which keeps the polled
        // condition false.
        return f == null ? -1 : ((ExpandableListView) f.getView().findViewById(R.id.lv_brand)).getExpandableListAdapter().getGroupCount();
    }

    private static int rows(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = exactly(activity, type);
        // Uses the same -1 rule as groups, but counts the rows of a flat ListView.
        return f == null ? -1 : ((ListView) f.getView().findViewById(R.id.listview)).getAdapter().getCount();
    }
}
