/*
 * Shows the outcome of a loan application from the "applyStatus" intent extra and offers one
 * action button that also depends on that status. initView reads the extra, with -1 as the
 * default, and reads the serialized model only for status 4. initLoanStatus then sets the title,
 * text and icon. On a tap, statuses 2, 3 and 5 broadcast the change-view action for the home tab.
 * Status 4 opens LoanActivity and closes this screen. Any other value keeps the layout defaults,
 * and the button does nothing.
 */
package com.bridetra.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.loan.LoanApplyModel;
import com.bridetra.view.Titlebar;

/**
 * 功能：申请金灵贷结果
 */
public class LoanResultActivity extends BaseActivity implements View.OnClickListener {
    private Titlebar mTitlebar;
    private ImageView mIvLoanStatusIcon;
    private TextView mTvLoanSuccess;
    private TextView mTvLoanStatusText;
    private Button mBtnLoanOper;
    /**
     * Is -1 when the extra is missing, which matches no case below.
     */
    private int mLoanStatus;
    /**
     * Read only for status 4; it stays null otherwise, or when the sender attached no model.
     */
    private LoanApplyModel mLoanApplyModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_result);
        initView();
        initListener();

    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mIvLoanStatusIcon = (ImageView) findViewById(R.id.iv_loan_status_icon);
        mTvLoanSuccess = (TextView) findViewById(R.id.tv_loan_success);
        mTvLoanStatusText = (TextView) findViewById(R.id.tv_loan_status);
        mBtnLoanOper = (Button) findViewById(R.id.btn_loan_oper);

        Intent intent = getIntent();
        mLoanStatus = intent.getIntExtra("applyStatus", -1);
        if(mLoanStatus == 4) {
            mLoanApplyModel = (LoanApplyModel) intent.getSerializableExtra("loanApplyModel");
        }
        initLoanStatus();
    }

    private void initLoanStatus() {
        //申请状态：2审核中；3审核通过；4客户信息待完善；5审核未通过
        mTvLoanSuccess.setVisibility(View.GONE);
        // The success text is hidden first so that only status 3 shows it; only status 4 changes
        // the button label, and the other statuses keep the text from the layout.
        switch (mLoanStatus) {
            case 2:
                mTitlebar.setTitle(getString(R.string.is_loan_checking_title));
                mTvLoanStatusText.setText(getString(R.string.is_loan_check_back));
                mIvLoanStatusIcon.setBackgroundResource(R.drawable.ic_loan_wating);
                break;
            case 3:
                mTvLoanSuccess.setVisibility(View.VISIBLE);
                mTvLoanStatusText.setText(getString(R.string.is_loan_check_back));
                mTitlebar.setTitle(getString(R.string.is_loan_success_title));
                mIvLoanStatusIcon.setBackgroundResource(R.drawable.ic_loan_success);
                break;
            case 4:
                mTitlebar.setTitle(getString(R.string.is_loan_check_failure_title));
                mTvLoanStatusText.setText(getString(R.string.is_loan_check_complete_info));
                mBtnLoanOper.setText(getString(R.string.is_loan_complete_info));
                mIvLoanStatusIcon.setBackgroundResource(R.drawable.ic_loan_failure);
                break;
            case 5:
                mTitlebar.setTitle(getString(R.string.is_loan_check_failure_title));
                mTvLoanStatusText.setText(getString(R.string.is_loan_check_failure));
                mIvLoanStatusIcon.setBackgroundResource(R.drawable.ic_loan_failure);
                break;
        }
    }
    private void initListener() {
        mBtnLoanOper.setOnClickListener(this);
    }

    private void onLoanOper() {
        switch (mLoanStatus) {
            case 2:
                Intent mIntent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
                mIntent.putExtra("vid", R.id.tab_home);
                // Only broadcasts and does not finish, so this screen stays on the back stack.
                mContext.sendBroadcast(mIntent);
                break;
            case 3:
                Intent mainIntent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
                mainIntent.putExtra("vid", R.id.tab_home);
                mContext.sendBroadcast(mainIntent);
                break;
            case 4:
                // Builds a fresh bundle with status 4 so LoanActivity opens in complete-info mode.
                // The model is attached only if one arrived, and finish keeps back from returning
                // here.
                Intent intent = new Intent(this, LoanActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("applyStatus", 4);
                if(mLoanApplyModel != null) {
                    mBundle.putSerializable("loanApplyModel", mLoanApplyModel);
                }
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
                break;
            case 5:
                Intent homeInten = new Intent("com.bridetra.activity.MainActivity.action.changeview");
                homeInten.putExtra("vid", R.id.tab_home);
                mContext.sendBroadcast(homeInten);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loan_oper:
                onLoanOper();
                break;
        }
    }
}
