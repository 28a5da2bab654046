package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class SearchFragmentTest extends ServerTestBase {

    @Test
    public void hotCategoriesAndBrandsLoad() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SearchFragment()).commitNow();
        final View root = activity.findViewById(android.R.id.content);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(root, TextView.class, "刹车片") != null;
            }
        });
        // 热门分类：目录中标为热门的二级分类；热门品牌
        assertEquals(4, ((GridView) root.findViewById(R.id.gridview)).getAdapter().getCount());
        assertNotNull(find(root.findViewById(R.id.gridview2), TextView.class, "布雷博"));
    }
}
