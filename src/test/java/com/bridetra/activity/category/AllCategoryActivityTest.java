/*
 * Tests the parts catalogue for a VIN, from the category tree to a subcategory, its assembly
 * pictures and the OE part numbers of one picture. A second test checks that an unknown VIN shows
 * the server's message as a toast. Each step builds the next activity from the intent the previous
 * one started.
 */
package com.bridetra.activity.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AllCategoryActivityTest extends ServerTestBase {

    private static final String VIN = "LSVAA4182E2123456"; // 大众朗逸 1.5L 2019款

    @Test
    public void categoryLeadsToAssemblyPicturesAndTheirOeParts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCategoryActivity.class)
                .putExtra("cateId", "").putExtra("vin", VIN).putExtra("carModel", "大众 朗逸").putExtra("brandImage", "");
        AllCategoryActivity activity = Robolectric.buildActivity(AllCategoryActivity.class, intent).setup().get();
        final ListView tree = (ListView) activity.findViewById(R.id.listview);
        // The tree is used only once it holds its 6 top-level categories.
        waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 6);
        ListAdapter adapter = tree.getAdapter();
        // Rows are built through the adapter with no convert view, so the expanded state this
        // click sets has to be seen by the next getView call.
        adapter.getView(1, null, tree).findViewById(R.id.rl_category).performClick(); // 展开“刹车系统”
        ListView sub = (ListView) adapter.getView(1, null, tree).findViewById(R.id.slv_category);
        sub.getAdapter().getView(0, null, sub).findViewById(R.id.rl_category).performClick(); // 刹车片
        Intent pics = shadowOf(activity).getNextStartedActivity();
        // The subcategory's id, 201, is passed on to the picture list.
        assertEquals("201", pics.getStringExtra("cateId"));

        OEPicListActivity picList = Robolectric.buildActivity(OEPicListActivity.class, pics).setup().get();
        final ListView picView = (ListView) picList.findViewById(R.id.listview);
        waitUntil(() -> picView.getAdapter().getCount() == 1);
        picView.getAdapter().getView(0, null, picView).findViewById(R.id.ll_item_pic).performClick();

        OEPartsActivity parts = Robolectric.buildActivity(OEPartsActivity.class, shadowOf(picList).getNextStartedActivity())
                .setup().get();
        // The title is checked without waiting, while the part number below is waited for.
        assertEquals("前轮制动器 （点击放大查看）", ((TextView) parts.findViewById(R.id.tv_pic_name)).getText().toString());
        waitUntil(() -> find(parts.getWindow().getDecorView(), TextView.class, "1K0615301AA") != null);
    }

    @Test
    public void unknownVinShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OEPicListActivity.class)
                .putExtra("cateId", "2").putExtra("vin", "LXXXXXXXXXXXXXXXX");
        Robolectric.buildActivity(OEPicListActivity.class, intent).setup();
        // The toast shows the server's message that no car model matches the VIN.
        waitUntil(() -> "未查询到该VIN码对应的车型".equals(ShadowToast.getTextOfLatestToast()));
    }
}
