/*
 * Tests the pages for unbilled credit spending, opening them directly. A repayment made before any
 * bill is issued is listed against the unbilled spending, and its detail names the order and the
 * amount. For the unbilled detail page, only opening it and the closing of its latest dialog are
 * checked.
 */
package com.bridetra.activity.bill;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bridetra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 未出账消费的页面：没有页面打开它们，测试直接打开 */
public class WczBillListActivityTest extends CreditTestBase {

    @Test
    public void repaymentsOfUnbilledSpendingAreListedWithTheirDetails() throws Exception {
        String token = logIn("13930000031");
        String orderNo = buyByCredit(token, "1", 1);
        // 100.00 is repaid before any billing day, so there is only unbilled spending for it to go
        // to.
        post("app/bill/repayOrder", "payCreditAmount=100&payType=5", token);
        server.repayNotify("13930000031");
        WczBillListActivity list = Robolectric.buildActivity(WczBillListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "100.00") != null);
        assertEquals("还款至未出账消费", ((TextView) root.findViewById(R.id.tv_bill_remark)).getText().toString());
        root.findViewById(R.id.ll_bill_child).performClick();
        BillRepaymentDetailActivity repay = open(next(list));
        TextView text = (TextView) repay.findViewById(R.id.tv_repayment_detail);
        // The detail line ties the repayment to the order bought above by the order's number.
        waitUntil(() -> text.getText().toString().endsWith("未出账消费（订单" + orderNo + "）：100.00元"));
        assertEquals(true, text.getText().toString().contains("支付方式：微信支付"));

        // Only building this page is checked; the wait passes once the latest dialog is no longer
        // showing.
        Robolectric.buildActivity(WczDetailActivity.class).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // 未出账单详情页不显示应答
    }
}
