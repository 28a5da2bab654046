/*
 * Shows the user's total, available and used credit, fetched by MyCreditLimitP, whose callback
 * onResultData writes the three values. A receiver registered in onCreate for
 * BaseConstants.CREDIT_LIMIT_REFRESH_UI runs the same fetch again whenever that broadcast arrives,
 * such as the one RempaymentSuccessActivity sends on leaving. onDestroy unregisters the receiver.
 * The title bar's right text opens MyCreditLimitDetailActivity, and the used-credit row opens
 * MyAllBillActivity.
 */
package com.bridetra.activity.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.bill.CreditLimitResp;
import com.bridetra.interfaces.MyCreditLimitActivityI;
import com.bridetra.presenter.bill.MyCreditLimitP;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.view.Titlebar;

/**
 * My credit limit activity.
 */
public class MyCreditLimitActivity extends BaseActivity implements MyCreditLimitActivityI, View.OnClickListener {

    private Titlebar mTitleBar;
    private TextView mTvTotalCredit;
    private TextView mTvCanUseCredit;
    private TextView mTvUsedCredit;
    private RelativeLayout mRlMyUsedCredit;

    private MyCreditLimitP mMyCreditLimitP;
    private CreditRefreshBroadCast mCreditRefreshBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_credit_limit);
        initView();
        // Registered on this activity's context, so refresh broadcasts are received only between
        // this point and onDestroy.
        mCreditRefreshBroadCast = new CreditRefreshBroadCast();
        IntentFilter intentFilter = new IntentFilter(BaseConstants.CREDIT_LIMIT_REFRESH_UI);
        registerReceiver(mCreditRefreshBroadCast, intentFilter);
        mMyCreditLimitP = new MyCreditLimitP(this, this);
        mMyCreditLimitP.getCreditLimit();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("我的额度");
        mTitleBar.setRightText("明细");

        // The right-text container may be absent, so the click target is wired only when
        // getRightTextRl returns one.
        RelativeLayout rightTextRl = mTitleBar.getRightTextRl();
        if (null != rightTextRl) {
            rightTextRl.setVisibility(View.VISIBLE);
            rightTextRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCreditLimitActivity.this, MyCreditLimitDetailActivity.class);
                    startActivity(intent);
                }
            });
        }

        mTvTotalCredit = (TextView) findViewById(R.id.tv_my_total_credit);
        mTvCanUseCredit = (TextView) findViewById(R.id.tv_my_balance_credit);
        mTvUsedCredit = (TextView) findViewById(R.id.tv_my_used_credit);
        mRlMyUsedCredit = (RelativeLayout) findViewById(R.id.rl_my_used_credit);

        mRlMyUsedCredit.setOnClickListener(this);
    }

    @Override
    public void onResultData(CreditLimitResp response) {
        // The three values are shown exactly as the strings in the response, with no formatting or
        // default applied here.
        CreditLimitResp.DataBean data = response.getData();
        mTvTotalCredit.setText(data.getTotalCredit());
        mTvCanUseCredit.setText(data.getBalanceCredit());
        mTvUsedCredit.setText(data.getUsedCredit());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (null != mCreditRefreshBroadCast) {
            unregisterReceiver(mCreditRefreshBroadCast);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_used_credit:
                startActivity(new Intent(this, MyAllBillActivity.class));
                break;
        }
    }

    /**
     * An inner (non-static) class, so onReceive can reach the activity's presenter. It ignores the
     * intent's content and starts a fresh fetch, whose result arrives through onResultData.
     */
    class CreditRefreshBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mMyCreditLimitP.getCreditLimit();
        }
    }
}
