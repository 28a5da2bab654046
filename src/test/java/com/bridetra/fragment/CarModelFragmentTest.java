package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.view.MyExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class CarModelFragmentTest extends ServerTestBase {

    @Test
    public void carBrandsLoadGroupedByInitial() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CarModelFragment()).commitNow();
        final View root = activity.findViewById(android.R.id.content);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(root, TextView.class, "奥迪") != null;
            }
        });
        // 首字母A、B、D、F各一行，后面是该字母下的品牌
        MyExpandableListView list = (MyExpandableListView) root.findViewById(R.id.listview);
        assertEquals(4 + 5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("B", list.getExpandableListAdapter().getGroup(2));
        assertNotNull(find(root.findViewById(R.id.ll_keys), TextView.class, "F"));
    }
}
