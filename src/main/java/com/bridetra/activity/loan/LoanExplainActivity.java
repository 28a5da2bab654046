/*
 * Shows the explanation screen for opening a loan, where two buttons both send the user on
 * according to the latest application status. Each time the screen resumes, it asks LoanRegisterP
 * to check the application. The presenter answers through onLoanRegisterResult, which stores the
 * model. A tap then reads that stored model to choose the next screen and the extras it gets.
 */
package com.bridetra.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.loan.LoanApplyModel;
import com.bridetra.interfaces.LoanRegisterActivityI;
import com.bridetra.presenter.loan.LoanRegisterP;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.Titlebar;

public class LoanExplainActivity extends BaseActivity implements View.OnClickListener, LoanRegisterActivityI {
    private Titlebar mTitlebar;
    private ImageView mIvLoanNow;
    private ImageView mIvLoanNow2;
    private LoanRegisterP mLoanRegisterP;
    /**
     * Stays null until the presenter calls onLoanRegisterResult, so taps before the first result
     * do nothing.
     */
    private LoanApplyModel mLoanApplyModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_explain);
        mIvLoanNow = (ImageView) findViewById(R.id.iv_request);
        mIvLoanNow2 = (ImageView) findViewById(R.id.iv_request_2);
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("开通金灵贷说明");
        initData();
        initListener();

    }

    private void initData() {
        mLoanRegisterP = new LoanRegisterP(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status is fetched again after the user comes back from any
        // screen started here.
        mLoanRegisterP.loanCheckApply();
    }

    private void initListener() {
        mIvLoanNow.setOnClickListener(this);
        mIvLoanNow2.setOnClickListener(this);
    }
    /**
     * Routing by status: 1 opens LoanActivity with the model, and 3 opens LoanPayH5Activity with
     * the redirect URL. 4 opens LoanResultActivity with the model, and 6 shows the apply message
     * as a toast and stays here. Any other value opens LoanResultActivity with only the status.
     * For example, status 2 reaches the result screen without the model.
     */
    private void onLoanClick() {
        if(mLoanApplyModel != null) {
            int applyStatus  = mLoanApplyModel.getApplyStatus();
            Intent intent;
            Bundle mBundle = new Bundle();
            mBundle.putInt("applyStatus", applyStatus);
            if(applyStatus == 1) {
                intent = new Intent(this, LoanActivity.class);
                mBundle.putSerializable("loanApplyModel",mLoanApplyModel);
            } else if(applyStatus == 3) {
                String redirectUrl = mLoanApplyModel.getRedirectUrl();
                // A blank URL is passed as empty, and LoanPayH5Activity then loads nothing.
                mBundle.putString("redirectUrl",StringUtils.isEmpty(redirectUrl)? "": redirectUrl);
                intent = new Intent(this, LoanPayH5Activity.class);
            } else {
                if(applyStatus == 4) {
                    mBundle.putSerializable("loanApplyModel",mLoanApplyModel);
                } else if(applyStatus == 6) {
                    ToastUtils.shortToast(LoanExplainActivity.this, StringUtils.isEmptyInit(mLoanApplyModel.getApplyMsg()));
                    return;
                }
                intent = new Intent(this, LoanResultActivity.class);
            }
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Both images run the same routing.
        switch (v.getId()) {
            case R.id.iv_request:
                onLoanClick();
                break;
            case R.id.iv_request_2:
                onLoanClick();
                break;
        }

    }

    @Override
    public void onLoanRegisterResult(LoanApplyModel loanApplyModel) {
        mLoanApplyModel = loanApplyModel;
    }
}
