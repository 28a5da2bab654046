/*
 * Shows VinGuideDialog in a bare FragmentActivity and steps its pager with the right and left
 * arrows. It checks the page index, that the right arrow is hidden on the last page, and that the
 * close button removes the dialog.
 */
package com.bridetra.view.vin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bridetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 引导对话框在app中没有入口，测试直接显示 */
@RunWith(RobolectricTestRunner.class)
public class VinGuideDialogTest {

    @Test
    public void guideStepsThroughItsThreePagesAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VinGuideDialog guide = new VinGuideDialog();
        guide.show(host.getSupportFragmentManager(), "guide");
        // show only commits the transaction, so it is executed here to make getView non-null
        // before the lookups.
        host.getSupportFragmentManager().executePendingTransactions();
        View root = guide.getView();
        ViewPager pager = root.findViewById(R.id.viewpager);
        root.findViewById(R.id.iv_step_right).performClick();
        root.findViewById(R.id.iv_step_right).performClick();
        // Two right clicks from page 0 reach index 2, the last page, where the right arrow must be
        // INVISIBLE.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_step_right).getVisibility());
        root.findViewById(R.id.iv_step_left).performClick();
        assertEquals(1, pager.getCurrentItem());
        root.findViewById(R.id.iv_step_close).performClick();
        // Dismissal is also a pending transaction, so it is run before isAdded is checked.
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(guide.isAdded());
    }
}
