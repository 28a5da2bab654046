/*
 * Robolectric tests of spending on credit, driven through the base class's HTTP helpers. The first
 * test follows one credit purchase from the limit screen through its detail, consumption and goods
 * screens back to the order number. The second checks that a credit checkout is refused with a
 * toast while a bill is overdue. Each screen is opened from the intent its predecessor started,
 * and waitUntil is used wherever a screen fills in after its request returns.
 */
package com.bridetra.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.order.OrderSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyCreditLimitActivityTest extends CreditTestBase {

    @Test
    public void creditSpendingShowsInTheLimitItsDetailsAndTheOrder() throws Exception {
        String orderNo = buyByCredit(logIn("13930000001"), "1", 2); // 博世刹车片 268.00 x2
        MyCreditLimitActivity limit = Robolectric.buildActivity(MyCreditLimitActivity.class).setup().get();
        TextView used = (TextView) limit.findViewById(R.id.tv_my_used_credit);
        // 536.00 is 268.00 × 2 from the purchase above.
        waitUntil(() -> "536.00".contentEquals(used.getText()));
        assertEquals("3000.00", ((TextView) limit.findViewById(R.id.tv_my_total_credit)).getText().toString());
        // Balance is total minus used: 3000.00 − 536.00 = 2464.00.
        assertEquals("2464.00", ((TextView) limit.findViewById(R.id.tv_my_balance_credit)).getText().toString());

        limit.findViewById(R.id.rl_right_text).performClick(); // 明细
        MyCreditLimitDetailActivity detail = open(next(limit));
        View root = detail.getWindow().getDecorView();
        // The spending appears as a negative amount in the detail list.
        waitUntil(() -> find(root, TextView.class, "-536.00") != null);
        assertNotNull(find(root, TextView.class, "博世刹车片前片 0986AB1234"));
        detail.findViewById(R.id.ll_credit_detail_item).performClick();

        MyCreditConsumeDetailActivity consume = open(next(detail));
        TextView no = (TextView) consume.findViewById(R.id.tv_detail_ordernum);
        waitUntil(() -> orderNo.contentEquals(no.getText()));
        assertEquals("博世刹车片前片 0986AB1234", ((TextView) consume.findViewById(R.id.tv_detail_goodsname)).getText().toString());
        consume.findViewById(R.id.ll_detail_goods).performClick();
        MyCreditGoodDetailActivity goods = open(next(consume));
        View list = goods.getWindow().getDecorView();
        waitUntil(() -> find(list, TextView.class, "¥268.00 X 2") != null);
        clickRow(list, "¥268.00 X 2");
        // The goods row leads to the bill holding the order, identified here by the same order
        // number.
        assertEquals(orderNo, next(goods).getStringExtra("orderNo")); // 商品所在的账单
    }

    @Test
    public void checkoutByCreditIsRefusedWhileABillIsOverdue() throws Exception {
        String token = logIn("13930000002");
        buyByCredit(token, "1", 1);
        passTo(1, 11); // 账单过了还款日未还
        post("app/cart/add", "goodsId=3&quantity=1", token);
        // Builds the checkout the way a cart checkout starts (buyNow false), with the confirm
        // endpoint's data string as the page's input.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class).putExtra("buyNow", false)
                .putExtra("data", post("app/order/confirm", "", token).getString("data"));
        OrderSubmitActivity checkout = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        View root = checkout.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.rl_credit_pay) != null);
        root.findViewById(R.id.rl_credit_pay).performClick(); // 可用额度2732.00够付
        root.findViewById(R.id.btn_order_pay).performClick();
        // With enough credit available, the only refusal expected is the one for the overdue bill,
        // shown as this toast.
        waitUntil(() -> "您有逾期未还的账单，请先还款".equals(ShadowToast.getTextOfLatestToast()));
    }
}
