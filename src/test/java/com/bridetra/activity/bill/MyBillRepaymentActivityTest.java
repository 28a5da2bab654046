/*
 * Tests the repayment page, which repays billed credit spending through Alipay, JDPayAuthor or
 * WeChat, with payment answers set through static setters. One test repays part of a bill and
 * checks that the limit page refreshes. The other checks the amount rules and that failed or
 * cancelled payments leave the used credit unchanged.
 */
package com.bridetra.activity.bill;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bridetra.R;
import com.quanotor.author.JDPayAuthor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 还款页：没有页面打开它，测试直接打开（billStatus缺省为0：还已出账单） */
public class MyBillRepaymentActivityTest extends CreditTestBase {

    @After
    public void paymentsAnswerUnpaidAgain() {
        // The answers are set through static calls, so without this reset an answer set in one
        // test would carry into the next; null brings back the answer under which Alipay fails.
        PayTask.setResultForTests(null);
        JDPayAuthor.setPayStatusForTests(null);
    }

    @Test
    public void repayingABillByAlipayRestoresTheLimit() throws Exception {
        String token = logIn("13930000021");
        buyByCredit(token, "1", 1);
        buyByCredit(token, "3", 1);
        passTo(1, 5);
        MyCreditLimitActivity limit = Robolectric.buildActivity(MyCreditLimitActivity.class).setup().get();
        TextView used = (TextView) limit.findViewById(R.id.tv_my_used_credit);
        // The limit page is opened first and kept, so the refresh after the success page shows on
        // this same TextView.
        waitUntil(() -> "667.00".contentEquals(used.getText()));

        MyBillRepaymentActivity repay = Robolectric.buildActivity(MyBillRepaymentActivity.class).setup().get();
        EditText amount = (EditText) repay.findViewById(R.id.et_pay_amount);
        // The amount is prefilled with everything that can be repaid: 268.00 + 399.00 = 667.00.
        waitUntil(() -> "667.00".contentEquals(amount.getText()));
        assertEquals("可还667.00元", ((TextView) repay.findViewById(R.id.tv_total_repayment)).getText().toString());
        amount.setText("300");
        // This result makes the Alipay step report success, so confirming goes on to the success
        // page.
        PayTask.setResultForTests("resultStatus={9000};memo={};result={}");
        repay.findViewById(R.id.tv_repayment_confirm).performClick(); // 默认支付宝
        Intent done = next(repay);
        // The extra carries the amount as typed, "300", without decimals.
        assertEquals("300", done.getStringExtra("rempaymentMoney"));
        assertEquals(1, server.repayNotify("13930000021"));

        RempaymentSuccessActivity success = open(done);
        success.findViewById(R.id.rl_right_text).performClick(); // 完成：通知额度页刷新
        // Used credit drops by the repaid amount: 667.00 − 300.00 = 367.00.
        waitUntil(() -> "367.00".contentEquals(used.getText()));
    }

    @Test
    public void wrongAmountsAndUnpaidPaymentsRepayNothing() throws Exception {
        String token = logIn("13930000022");
        buyByCredit(token, "1", 1);
        // This page is opened before any bill is issued, so nothing can be repaid yet and it shows
        // 0.00.
        MyBillRepaymentActivity early = Robolectric.buildActivity(MyBillRepaymentActivity.class).setup().get();
        waitUntil(() -> "可还0.00元".contentEquals(((TextView) early.findViewById(R.id.tv_total_repayment)).getText()));
        early.findViewById(R.id.tv_repayment_confirm).performClick();
        assertEquals("还款金额必须大于0", ShadowToast.getTextOfLatestToast()); // 未出账的消费不在这里还

        passTo(1, 5);
        MyBillRepaymentActivity repay = Robolectric.buildActivity(MyBillRepaymentActivity.class).setup().get();
        EditText amount = (EditText) repay.findViewById(R.id.et_pay_amount);
        waitUntil(() -> "268.00".contentEquals(amount.getText()));
        // After the modify button the field is empty, so confirming asks for an amount.
        repay.findViewById(R.id.tv_modify_pay_amount).performClick();
        repay.findViewById(R.id.tv_repayment_confirm).performClick();
        assertEquals("请输入还款金额", ShadowToast.getTextOfLatestToast());
        // An amount above what can be repaid is cut back to the bill's 268.00.
        amount.setText("500");
        assertEquals("268.00", amount.getText().toString()); // 不超过可还金额
        repay.findViewById(R.id.tv_repayment_confirm).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // 支付宝替身答取消
        // Each payment choice is selected before confirming: JDPayAuthor with its cleared status
        // reports a cancelled payment, and WeChat is not installed under Robolectric.
        repay.findViewById(R.id.rl_jd_pay).performClick();
        repay.findViewById(R.id.tv_repayment_confirm).performClick();
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        repay.findViewById(R.id.rl_weixin_pay).performClick();
        repay.findViewById(R.id.tv_repayment_confirm).performClick();
        waitUntil(() -> "抱歉，您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        MyCreditLimitActivity limit = Robolectric.buildActivity(MyCreditLimitActivity.class).setup().get();
        // None of the attempts repaid anything, so used credit is still the one 268.00 purchase.
        waitUntil(() -> "268.00".contentEquals(((TextView) limit.findViewById(R.id.tv_my_used_credit)).getText()));
    }
}
