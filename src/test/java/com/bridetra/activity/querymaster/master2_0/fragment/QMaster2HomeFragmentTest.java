/*
 * Hosts the old query-master home fragment in an empty FragmentActivity and drives it directly.
 * The fragment gets opType 0 through its arguments and is committed synchronously so its view
 * exists. A VIN ending in the letter O is expected to be rejected, and a valid VIN is expected to
 * start Master2ScanResultActivity. The select-car-model entry is expected to start
 * Master2SelectCarModelActivity.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import static com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragmentTest.typeVin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.activity.querymaster.master2_0.Master2SelectCarModelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 旧的查询大师首页：app中没有打开它的地方，放在一个空的活动里直接打开 */
public class QMaster2HomeFragmentTest extends ServerTestBase {

    @Test
    public void oldHomeQueriesAVinAndOpensTheCarModelChoice() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QMaster2HomeFragment home = new QMaster2HomeFragment();
        Bundle args = new Bundle();
        // The fragment reads its query type from its arguments, so the arguments are set before
        // the fragment is added.
        args.putInt("opType", 0);
        home.setArguments(args);
        // commitNow creates the view before this line returns, which typeVin needs for
        // findViewById.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // The final letter O breaks the character rule while the length of 17 is still correct.
        typeVin(home, "LSVAA4182E212345O");
        waitUntil(() -> "VIN码只能是数字和字母，且不含I、O、Q".equals(ShadowToast.getTextOfLatestToast()));
        typeVin(home, "LHGCV1658J8012345");
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity removes this intent from the queue, so the next assertion sees
        // only the intent started by the car model click.
        assertEquals(Master2ScanResultActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.ll_select_carmodel).performClick();
        assertEquals(Master2SelectCarModelActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
