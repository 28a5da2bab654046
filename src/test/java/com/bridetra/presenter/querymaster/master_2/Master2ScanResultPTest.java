/*
 * Calls Master2ScanResultP.getTechnicalInfo and getJingyouCarInfo, and
 * Master2VinInfoP.getVinScanInfo, on a Master2ScanResultActivity, checking a found and a not-found
 * answer where both exist. Technical info for car 4001 appears in a dialog, while for 5002 a toast
 * says none exists. One VIN starts Master2CarListActivity with opType 2, while another gives an
 * empty-info toast. Query 9999 gives a not-found toast.
 */
package com.bridetra.presenter.querymaster.master_2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.master2_0.Master2CarListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 结果页的技术资料、机油车型与部件查询：app中没有调用它们的地方，直接经结果页调用 */
public class Master2ScanResultPTest extends ServerTestBase {

    @Test
    public void technicalInfoOilCarsAndVinCategoriesHaveNoWayInButAnswer() throws Exception {
        // The result screen is given vinInfo taken from a real query. The JSON answer that post
        // returns for car 4001 is passed as a string extra, together with type car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Master2ScanResultActivity.class)
                .putExtra("vinInfo", post("app/master/vin/query", "type=car&cIds=4001", "").toJSONString()).putExtra("type", "car");
        final Master2ScanResultActivity result = Robolectric.buildActivity(Master2ScanResultActivity.class, intent).setup().get();
        // The same activity is passed as both constructor arguments. Its shadow is where the
        // started activity is read back below.
        Master2ScanResultP p = new Master2ScanResultP(result, result);

        p.getTechnicalInfo("car", "", "4001");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_technical_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("6挡手自一体变速箱：ATF油 约6.0L，每60000公里更换",
                ((TextView) dialog.findViewById(R.id.tv_technical_content)).getText().toString());
        p.getTechnicalInfo("car", "", "5002");
        waitUntil(() -> "暂无该车型的技术资料".equals(ShadowToast.getTextOfLatestToast()));

        p.getJingyouCarInfo("LVGBE40K8JG012345");
        // peek leaves the intent queued, so the next line can take it with getNextStartedActivity.
        waitUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent cars = shadowOf(result).getNextStartedActivity();
        assertEquals(Master2CarListActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals(2, cars.getIntExtra("opType", 0));
        p.getJingyouCarInfo("LSVAA4182E2999999");
        waitUntil(() -> "车型信息为空".equals(ShadowToast.getTextOfLatestToast()));

        // This presenter gets null as its first argument. The test relies only on the toast raised
        // through result.
        new Master2VinInfoP(null, result).getVinScanInfo("9999");
        waitUntil(() -> "未找到车型信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
