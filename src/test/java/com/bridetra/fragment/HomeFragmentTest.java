package com.bridetra.fragment;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.bridetra.ServerTestBase;
import com.bridetra.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends ServerTestBase {

    @Test
    public void homeTabShowsCatalogue() throws Exception {
        final View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "博世刹车片前片 0986AB1234") != null);
        assertNotNull(find(root, TextView.class, "刹车系统"));
        assertNotNull(find(root, TextView.class, "博世"));
    }
}
