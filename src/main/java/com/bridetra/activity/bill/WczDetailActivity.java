/*
 * Sets up a bill detail screen titled 账单详情 on the act_my_credit_consume_detail layout, then asks
 * WczDetailP for the bill once initView has set the title. WczDetailActivityI declares
 * onResultData to take the WczDetailResp reply.
 */
package com.bridetra.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.bill.WczDetailResp;
import com.bridetra.interfaces.WczDetailActivityI;
import com.bridetra.presenter.bill.WczDetailP;
import com.bridetra.view.Titlebar;

/**
 * 未出账单账单详情
 */
public class WczDetailActivity extends BaseActivity implements WczDetailActivityI,
        View.OnClickListener {


    private Titlebar mTitleBar;
    private WczDetailP mMyWczDetailP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_credit_consume_detail);

        initView();
        // The activity fills both argument places of the WczDetailP constructor, as in the other
        // bill screens.
        mMyWczDetailP = new WczDetailP(this, this);
        mMyWczDetailP.getWczDetail();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("账单详情");
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {


        }
    }

    @Override
    public void onResultData(WczDetailResp resp) {

    }


}
