/*
 * Requests the detail of one repayment through BillRepaymentDetailP as soon as the screen is
 * created and shows the reply in a single TextView. The presenter calls back onResultData, where a
 * status other than 1 becomes a toast and the text stays empty.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.bill.BillRepaymentDetailResp;
import com.bridetra.interfaces.BillRepaymentDetailActivityI;
import com.bridetra.presenter.bill.BillRepaymentDetailP;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.Titlebar;

/**
 * 还款详情。repayTo：1 还款到未出账单（按订单号），2 还款到已出账单（另带账单号creditBillOrderNo）
 */
public class BillRepaymentDetailActivity extends BaseActivity implements BillRepaymentDetailActivityI {

    private TextView mTvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_repayment_detail);
        Titlebar titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setTitle("还款详情");
        mTvDetail = (TextView) findViewById(R.id.tv_repayment_detail);

        Intent intent = getIntent();
        String orderNo = StringUtils.isEmptyInit(intent.getStringExtra("orderNo"));
        // Defaults to 1 when the extra is absent; unlike orderNo, creditBillOrderNo is not passed
        // through isEmptyInit and may reach the presenter as null.
        int repayTo = intent.getIntExtra("repayTo", 1);
        String creditBillOrderNo = intent.getStringExtra("creditBillOrderNo");
        new BillRepaymentDetailP(this, this).getBillRepaymentDetail(orderNo, repayTo, creditBillOrderNo);
    }

    @Override
    public void onResultData(BillRepaymentDetailResp resp) {
        if (resp.getStatus() != 1) {
            ToastUtils.shortToast(this, StringUtils.isEmptyInit(resp.getMsg()));
            return;
        }
        // On success the msg field itself carries the detail text that is shown, not an error
        // message.
        mTvDetail.setText(StringUtils.isEmptyInit(resp.getMsg()));
    }
}
