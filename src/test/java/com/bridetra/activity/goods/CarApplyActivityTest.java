/*
 * Launches the goods package's CarApplyActivity directly with a goodsId extra. A known goods must
 * list its fitting cars as strings in a visible list, and an unknown id must end with the server's
 * not-found toast.
 */
package com.bridetra.activity.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 商品包里的适用车型页：app中没有入口（商品详情打开的是car包里的同名页），直接启动 */
public class CarApplyActivityTest extends ServerTestBase {

    /**
     * setup() brings the page to resumed, but the car list is fetched afterwards, so callers must
     * wait for it.
     */
    private static CarApplyActivity open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarApplyActivity.class).putExtra("goodsId", goodsId);
        return Robolectric.buildActivity(CarApplyActivity.class, intent).setup().get();
    }

    @Test
    public void carsTheGoodsFitsAndUnknownGoods() throws Exception {
        final ListView list = (ListView) open("2").findViewById(R.id.lv_apply_car);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("奥迪 奥迪A4L 2.0T 2019款", list.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, list.getVisibility());

        // A second page is built in the same test. Only its toast is checked, since the returned
        // instance is not kept.
        open("999");
        waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
