/*
 * Displays one after-sale record whose values all come from Intent extras: amount, reason,
 * creation time and status text. The refundType extra chooses the title. onCreate reads every
 * extra before initView, and initView only formats and sets text without making any requests.
 */
package com.bridetra.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;

public class RefundDetailActivity extends BaseActivity {

    private Titlebar mTitlebar;

    private TextView mTvRefundAmount; // 退款金额
    private TextView mTvRefundReason; // 退款理由
    private TextView mTvRefundCreateTime; // 申请时间
    private TextView mTvRefundStatus; // 退款状态

    private int mRefundType;
    private String mRefundAmount;
    private String mRefundReason;
    private String mRefundCreateTime;
    private String mRefundStatusMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund_detail);

        Intent intent = getIntent();
        mRefundAmount = intent.getStringExtra("refundAmount");
        mRefundReason = intent.getStringExtra("refundReason");
        mRefundCreateTime = intent.getStringExtra("refundCreateTime");
        mRefundStatusMsg = intent.getStringExtra("refundStatusMsg");

        // Defaults to -1 when the extra is missing, which matches no title case.
        mRefundType = intent.getIntExtra("refundType", -1);
        initView();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);

        String title = "";
        // 1, 2 and 3 select the refund, return and exchange detail titles. Any other value,
        // including the -1 default, leaves the title empty.
        switch (mRefundType) {
        case 1:
            title = "退款详情";
            break;
        case 2:
            title = "退货详情";
            break;
        case 3:
            title = "换货详情";
            break;
        }
        mTitlebar.setTitle(title);

        mTvRefundAmount = (TextView) findViewById(R.id.tv_refund_price);
        mTvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        mTvRefundCreateTime = (TextView) findViewById(R.id.tv_refund_create_time);
        mTvRefundStatus = (TextView) findViewById(R.id.tv_refund_status);

        // The amount passes through isEmptyInitPrice and then always gets a "¥" prefix.
        mTvRefundAmount.setText("¥" + StringUtils.isEmptyInitPrice(mRefundAmount));
        // An empty reason is replaced with a "not filled in" label before display, so that row
        // never appears blank.
        if (StringUtils.isEmpty(mRefundReason)) {
            mRefundReason = "未填写";
        }
        mTvRefundReason.setText(StringUtils.isEmptyInit(mRefundReason));
        // The time and status text are shown as received, after passing through isEmptyInit.
        mTvRefundCreateTime.setText(StringUtils.isEmptyInit(mRefundCreateTime));
        mTvRefundStatus.setText(StringUtils.isEmptyInit(mRefundStatusMsg));
    }

}
