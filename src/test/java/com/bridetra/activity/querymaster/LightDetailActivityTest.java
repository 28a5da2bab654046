/*
 * Opens the lamp detail screen directly with carIds, a fixed cateCode and a vin, covering three
 * cases. A car id with no lamp data shows the empty hint, the model name and dashes. A vin lookup
 * fills the remark but leaves the decode as a dash. With neither given, the screen shows a toast
 * that no model was found.
 */
package com.bridetra.activity.querymaster;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 车灯详情的分支；由查询大师进入的路径见QueryMasterActivityTest */
public class LightDetailActivityTest extends ServerTestBase {

    /**
     * Builds the screen from its extras alone; an empty string is how carIds or vin is left out.
     */
    private LightDetailActivity open(String carIds, String vin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightDetailActivity.class);
        intent.putExtra("carIds", carIds);
        intent.putExtra("cateCode", "dengpao");
        intent.putExtra("vin", vin);
        return Robolectric.buildActivity(LightDetailActivity.class, intent).setup().get();
    }

    @Test
    public void carWithoutLampDataAndUnknownCar() throws Exception {
        LightDetailActivity light = open("5001", "");
        waitUntil(() -> "暂无该车型的车灯信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, light.findViewById(R.id.tv_info_empty).getVisibility());
        assertEquals("丰田 卡罗拉 1.2T 2019款", ((TextView) light.findViewById(R.id.tv_car_model)).getText().toString());
        assertEquals("-", ((TextView) light.findViewById(R.id.tv_low_beam_light)).getText().toString());

        LightDetailActivity byVin = open("", "LHGCV1658J8012345");
        TextView remark = byVin.findViewById(R.id.tv_remark);
        waitUntil(() -> remark.getText().toString().startsWith("原厂LED大灯"));
        assertEquals("-", ((TextView) byVin.findViewById(R.id.tv_led_decode)).getText().toString());

        // The screen is not kept here; only its toast is checked.
        open("", "");
        waitUntil(() -> "未获取到车型信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
