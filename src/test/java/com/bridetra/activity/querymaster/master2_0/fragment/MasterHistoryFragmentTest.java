/*
 * Checks that VINs queried by the device's guest account show up in the query-master history tabs
 * and reopen their query. The test first logs the device in through the server and records one
 * wear-parts query and one all-parts query. It then opens QueryMasterActivity2 and switches to the
 * history tab. Each history list must hold exactly one entry, and clicking that entry must start
 * an intent carrying the same VIN and opType. The items helper reads these lists through the
 * shared fragment() lookup.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import static com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragmentTest.fragment;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;
import com.bridetra.utils.BaseUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MasterHistoryFragmentTest extends ServerTestBase {
    private QueryMasterActivity2 master;

    /** 前面测试的页面仍订阅着app的事件总线；新启动的app没有 */
    @Before
    public void newEventBus() {
        // Clearing the static field makes the next EventBus.getDefault() build a fresh bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void bothHistoriesListTheQueriedVinsAndReopenThem() throws Exception {
        // 本机的游客（设备登录）查过的VIN
        String userId = post("app/master/user/imeiLogin", "imei=" + BaseUtils.getUniquePsuedoID(), "")
                .getJSONObject("data").getJSONObject("info").getString("id");
        // A "vin" type query is expected in the wear-parts history and reopens with opType 0.
        post("app/master/vin/query", "type=vin&vin=LHGCV1658J8012345&userId=" + userId, "");
        // A queryAll call is expected in the all-parts history and reopens with opType 1.
        post("app/master/vin/queryAll", "vin=LSVAA4182E2123456&userId=" + userId, "");
        master = Robolectric.buildActivity(QueryMasterActivity2.class).setup().get();
        master.findViewById(R.id.tab_master2_history).performClick();
        // A count of 1 shows that each query was recorded only in its own list and not in both.
        waitUntil(() -> items(MasterYsjHistoryFragment.class).getCount() == 1);
        items(MasterYsjHistoryFragment.class).getView(0, null, null).findViewById(R.id.ll_sarch_item_root).performClick();
        Intent ysj = next(master);
        assertEquals("LHGCV1658J8012345", ysj.getStringExtra("vin"));
        assertEquals(0, ysj.getIntExtra("opType", -1));

        // Clicking tv_unit_all in the history fragment switches its content to the all-parts list
        // fragment.
        fragment(master, MasterHistoryFragment.class).getView().findViewById(R.id.tv_unit_all).performClick();
        waitUntil(() -> items(MasterHistoryAllListFragment.class).getCount() == 1);
        items(MasterHistoryAllListFragment.class).getView(0, null, null).performClick();
        Intent all = next(master);
        assertEquals("LSVAA4182E2123456", all.getStringExtra("vin"));
        assertEquals(1, all.getIntExtra("opType", -1));
    }

    private ListAdapter items(Class<? extends Fragment> type) {
        Fragment fragment = fragment(master, type);
        // Before the fragment has a view, an empty adapter is returned so the polled count reads 0
        // instead of throwing.
        if (fragment == null) {
            return new android.widget.ArrayAdapter<String>(master, 0);
        }
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        // The ListView's adapter is a HeaderViewListAdapter, and unwrapping it makes getCount and
        // getView index only the data rows, not headers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
