/*
 * Tests the bill list and its detail pages after credit purchases, moving the credit clock between
 * purchases and repayments. The first test reaches the bills from the limit page and checks one
 * billed month that holds two orders. The second repays part of the spending and checks that the
 * older bill is settled first. It then moves past the next due day and follows the overdue bill
 * down to its repayment detail.
 */
package com.bridetra.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.bridetra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyAllBillActivityTest extends CreditTestBase {

    @Test
    public void lastMonthsSpendingIsABillWithItsOrders() throws Exception {
        String token = logIn("13930000011");
        buyByCredit(token, "1", 1); // 268.00
        buyByCredit(token, "3", 1); // 399.00
        passTo(1, 5); // 次月1日出账，10日前待还款
        MyCreditLimitActivity limit = Robolectric.buildActivity(MyCreditLimitActivity.class).setup().get();
        limit.findViewById(R.id.rl_my_used_credit).performClick();
        MyAllBillActivity bills = open(next(limit));
        View root = bills.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "待还款") != null);
        // 268.00 + 399.00 = 667.00; both were bought in the same month, so they land on one bill.
        assertNotNull(find(root, TextView.class, "667.00"));

        // The first bill row is opened; with only one bill it is the only row.
        root.findViewById(R.id.ll_bill_child).performClick();
        YczDetailActivity detail = open(next(bills));
        View header = detail.getWindow().getDecorView();
        waitUntil(() -> find(header, TextView.class, "本期共产生订单2笔") != null);
        assertEquals("667.00", ((TextView) header.findViewById(R.id.tv_ycz_pay_amount)).getText().toString());
        assertNotNull(find(header, TextView.class, "美孚1号全合成机油 5W-30 4L"));
    }

    @Test
    public void repaymentsPayTheOldestSpendingFirstAndUnpaidBillsGetOverdue() throws Exception {
        String token = logIn("13930000012");
        buyByCredit(token, "1", 1); // 268.00，本月
        passTo(1, 5);
        buyByCredit(token, "3", 1); // 399.00，次月，未出账
        // 300.00 is repaid: 268.00 settles last month's bill and the remaining 32.00 goes to this
        // month's spending.
        String repayNo = post("app/bill/repayOrder", "payCreditAmount=300&payType=1", token).getJSONObject("data").getString("transactionId");
        // server.repayNotify must report 1 for this phone before the bill pages are opened.
        assertEquals(1, server.repayNotify("13930000012"));

        MyAllBillActivity bills = Robolectric.buildActivity(MyAllBillActivity.class).setup().get();
        View root = bills.getWindow().getDecorView();
        // Last month's bill shows as paid off, so opening it leads to MyPayOffBillActivity rather
        // than to the unpaid bill detail.
        waitUntil(() -> find(root, TextView.class, "已还清") != null);
        root.findViewById(R.id.ll_bill_child).performClick();
        MyPayOffBillActivity payOff = open(next(bills)); // 已结清的账单
        View header = payOff.getWindow().getDecorView();
        waitUntil(() -> find(header, TextView.class, "本期共产生订单1笔,268.00元") != null);
        assertEquals("268.00", ((TextView) header.findViewById(R.id.tv_header_pay_amount)).getText().toString());

        // Counted from the clock's current month, the one after the first purchase, this lands on
        // the 11th two months later. The bill holding the 399.00 is then past its due day.
        passTo(2, 11); // 次月账单过了还款日
        MyAllBillActivity later = Robolectric.buildActivity(MyAllBillActivity.class).setup().get();
        View again = later.getWindow().getDecorView();
        waitUntil(() -> find(again, TextView.class, "已逾期") != null);
        again.findViewById(R.id.ll_bill_child).performClick(); // 新的在前
        YczDetailActivity overdue = open(next(later));
        View detail = overdue.getWindow().getDecorView();
        // 399.00 − 32.00 = 367.00 is still owed on that bill.
        waitUntil(() -> find(detail, TextView.class, "367.00") != null); // 余下32.00还入了次月的消费
        detail.findViewById(R.id.ll_ycz_already_repayment).performClick();
        YczBillListActivity repays = open(next(overdue));
        View list = repays.getWindow().getDecorView();
        waitUntil(() -> find(list, TextView.class, "32.00") != null);
        list.findViewById(R.id.ll_bill_child).performClick();
        BillRepaymentDetailActivity repay = open(next(repays));
        TextView text = (TextView) repay.findViewById(R.id.tv_repayment_detail);
        // The detail text starts with the number that repayOrder returned, so this is the same
        // 300.00 repayment.
        waitUntil(() -> text.getText().toString().startsWith("还款单号：" + repayNo));
        assertEquals(true, text.getText().toString().contains("：268.00元\n")); // 先还清上月账单
        assertEquals(true, text.getText().toString().endsWith("：32.00元"));
    }
}
