/*
 * Starts GoodsSalesActivity with a one-item promotionsList extra. It checks that the list adapter
 * hands back that item with its rule text.
 */
package com.bridetra.activity.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.bean.GoodsSalesItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** 订单促销页：app中没有入口，按它读取的附加数据直接启动 */
public class GoodsSalesActivityTest extends ServerTestBase {

    @Test
    public void listsThePromotionsItIsGiven() {
        ArrayList<GoodsSalesItem> items = new ArrayList<GoodsSalesItem>();
        GoodsSalesItem item = new GoodsSalesItem();
        // Both fields are set by reflection using their names. Renaming either field breaks this
        // test at run time, not at compile time.
        ReflectionHelpers.setField(item, "title", "满减");
        ReflectionHelpers.setField(item, "rule", "每满500元减30");
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSalesActivity.class).putExtra("promotionsList", items);
        GoodsSalesActivity activity = Robolectric.buildActivity(GoodsSalesActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_goods_sales);
        assertEquals("每满500元减30", ((GoodsSalesItem) list.getAdapter().getItem(0)).getRule());
    }
}
