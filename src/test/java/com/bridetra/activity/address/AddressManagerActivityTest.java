/*
 * Tests the address book screens against the test server. One test adds an address through the
 * form, with area selection and field checks. The other moves the default, edits an address and
 * deletes one. Activities are built one by one and linked by hand: each started intent is taken
 * from the shadow and each result is fed back with receiveResult, so the calling screen reloads as
 * it would after a real return. defaultName reads the server's list to check the default without
 * going through the UI.
 */
package com.bridetra.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.bean.AreaBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressManagerActivityTest extends ServerTestBase {

    @Test
    public void addressEnteredInTheFormIsSavedAndListedAsDefault() throws Exception {
        // Each test registers its own phone number, which keeps the address lists of the two tests
        // apart.
        registerAndLogIn("13920000001", "secret1");
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        manager.findViewById(R.id.btn_add_addr).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivity();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, addIntent).setup().get();
        add.findViewById(R.id.rl_add_area).performClick();
        Intent areaIntent = shadowOf(add).getNextStartedActivity();
        AddressAreaSelectActivity area = Robolectric.buildActivity(AddressAreaSelectActivity.class, areaIntent).setup().get();
        ListView areas = (ListView) area.findViewById(R.id.listview);
        // Province, city and district are picked in order from the same list view, and each name
        // is waited for before it is clicked.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            // A one-element array lets the lambda write the found index, since a lambda can only
            // capture effectively final locals; starting at -1 keeps the wait going until a match
            // appears.
            int[] at = {-1};
            waitUntil(() -> {
                for (int i = 0; i < areas.getAdapter().getCount(); i++) {
                    // The loop keeps the last matching index; rows that don't match leave it
                    // unchanged.
                    at[0] = name.equals(((AreaBean) areas.getAdapter().getItem(i)).getRegionName()) ? i : at[0];
                }
                return at[0] >= 0;
            });
            areas.performItemClick(null, at[0], 0);
        }
        // The area page's result intent is handed to the add page by hand, because separately
        // built activities don't pass results to each other.
        shadowOf(add).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());

        // Saving an empty form first asks for the recipient's name.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_user_name, "王师傅");
        // A 7-digit number is refused as an invalid phone number; the 11-digit number below is
        // accepted.
        type(add, R.id.et_add_phoned, "1392000");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_add_phoned, "13920000099");
        type(add, R.id.et_add_detail, "文三路90号");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);

        // The manager is told that the add page returned RESULT_OK, after which it shows the new
        // address.
        shadowOf(manager).receiveResult(addIntent, Activity.RESULT_OK, null);
        View root = manager.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "王师傅") != null);
        // The list joins province, city, district and street with spaces, and this first address
        // is marked as the default.
        assertNotNull(find(root, TextView.class, "浙江省 杭州市 西湖区 文三路90号"));
        assertNotNull(find(root, TextView.class, "默认地址"));
    }

    @Test
    public void defaultMovesEditingSavesAndDeletingRemoves() throws Exception {
        String token = registerAndLogIn("13920000002", "secret1");
        for (String name : new String[]{"李一", "李二"}) {
            post("app/address/add", "recipient=" + name + "&recipientMobile=13920000002&provinceId=310000&cityId=310100"
                    + "&districtId=310115&address=1", token);
        }
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        View root = manager.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "设为默认") != null);
        // Setting the default is checked twice: by the success toast and by the server's list,
        // where the second address added is now the default.
        find(root, TextView.class, "设为默认").performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李二", defaultName(token));

        find(root, TextView.class, "编辑").performClick(); // 李一
        Intent editIntent = shadowOf(manager).getNextStartedActivity();
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class, editIntent).setup().get();
        type(edit, R.id.et_user_name, "李大");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        // As with adding, the result is passed back by hand so that the list reloads with the new
        // name.
        shadowOf(manager).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitUntil(() -> find(root, TextView.class, "李大") != null);

        find(root, TextView.class, "删除").performClick();
        // Deletion only happens after the confirm button in the dialog that the delete click
        // opens.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && find(root, TextView.class, "李大") == null);
        // Deleting the edited address leaves the default where it was.
        assertEquals("李二", defaultName(token));
    }

    /**
     * Returns the recipient of the first address whose isDefault is the string "1", or null when
     * no address has it.
     */
    private String defaultName(String token) throws Exception {
        com.alibaba.fastjson.JSONArray list = post("app/address/list", "", token).getJSONArray("data");
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.getJSONObject(i).getString("isDefault"))) {
                return list.getJSONObject(i).getString("recipient");
            }
        }
        return null;
    }

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
