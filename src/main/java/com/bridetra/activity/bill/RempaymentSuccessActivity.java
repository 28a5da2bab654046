/*
 * Shows the repaid amount from the "rempaymentMoney" extra and ends the repayment flow. Leaving
 * through the "完成" title button or through Back sends both UPDATE_ALL_BILL_REPAYMENT and
 * CREDIT_LIMIT_REFRESH_UI broadcasts before finishing. Listeners such as MyCreditLimitActivity
 * then reload their data.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.view.Titlebar;

/**
 * 还款结果
 */
public class RempaymentSuccessActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private TextView mTvRempaymentMoney;
    private String mRempaymentMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repayment_success);
        mRempaymentMoney = StringUtils.isEmptyInitZero(getIntent().getStringExtra("rempaymentMoney"));
        initView();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("还款结果");
        // With the back icon hidden, the "完成" text and the system Back key are the only ways out,
        // and both send the broadcasts.
        mTitleBar.showBackIcon(false);
        mTitleBar.setRightText("完成");
        RelativeLayout rightTextRl = mTitleBar.getRightTextRl();
        if (null != rightTextRl) {
            rightTextRl.setVisibility(View.VISIBLE);
            rightTextRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcast(new Intent(BaseConstants.UPDATE_ALL_BILL_REPAYMENT));
                    sendBroadcast(new Intent(BaseConstants.CREDIT_LIMIT_REFRESH_UI));
                    finish();
                }
            });
        }

        mTvRempaymentMoney = (TextView) findViewById(R.id.tv_rempayment_money);
        mTvRempaymentMoney.setText(mRempaymentMoney);
    }

    @Override
    public void onBackPressed() {
        // The broadcasts are sent after super.onBackPressed, so they still go out while the
        // activity is finishing.
        super.onBackPressed();
        sendBroadcast(new Intent(BaseConstants.UPDATE_ALL_BILL_REPAYMENT));
        sendBroadcast(new Intent(BaseConstants.CREDIT_LIMIT_REFRESH_UI));
        finish();
    }
}
