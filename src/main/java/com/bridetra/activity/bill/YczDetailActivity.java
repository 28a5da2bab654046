/*
 * Shows one issued bill: a header with the remaining and paid amounts, a settled or unsettled
 * panel and an order count, above a list of the bill's credit orders. onCreate reads billName and
 * orderNo from the Intent, then initView builds the header and an empty adapter. onCreate then
 * asks YczDetailP for the bill for that orderNo. onResultData, the YczDetailActivityI callback,
 * fills the header, stores mCreditBillOrderNo and sets a new YczBillAdapter over mYczDataList.
 * From here the user can open the repaid-order list, a help tip or one order's consume detail.
 */
package com.bridetra.activity.bill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.YczBillAdapter;
import com.bridetra.bean.bill.CreditOrderBean;
import com.bridetra.bean.bill.YczDetailResp;
import com.bridetra.interfaces.YczDetailActivityI;
import com.bridetra.presenter.bill.YczDetailP;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已出账单详情
 */
public class YczDetailActivity extends BaseActivity implements
        YczDetailActivityI, View.OnClickListener, MyListView.MyListViewListener,
        YczBillAdapter.OnYczItemClickListener {


    private Titlebar mTitleBar;
    private YczDetailP mYczDetailP;

    /**
     * Read once in onCreate and used only as the title prefix.
     */
    private String mBillName;
    /**
     * The bill's order number: it is sent with the detail request and passed on to
     * YczBillListActivity.
     */
    private String mOrderNo;

    private MyListView mListView;
    private View mHeaderView;
    /**
     * Held in a field so that the tip's own button listener can dismiss it.
     */
    private Dialog mDialog;
    private LinearLayout mYczLayout;
    private ImageView mYczIvhelp;
    private TextView mYczTvNeedPayAmount;
    private TextView mTvYczAlreadyPayAmount;
    private LinearLayout mLlYczAlreadyRepayment;
    private LinearLayout mLlYczPayoff;
    private FrameLayout mFlYczNoPayoff;
    private TextView mTvOrderCount;

    private List<CreditOrderBean> mYczDataList;
    private YczBillAdapter mYczAdapter;
    /**
     * Filled only when a response carries baseData; until then it stays null.
     */
    private String mCreditBillOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ycz_bill_detail);

        Intent intent = getIntent();
        mBillName = StringUtils.isEmptyInit(intent.getStringExtra("billName"));
        mOrderNo = StringUtils.isEmptyInit(intent.getStringExtra("orderNo"));

        initView();
        mYczDetailP = new YczDetailP(this, this);
        mYczDetailP.getYczDetail(mOrderNo);
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        // Example: a billName of X gives the title X账单明细.
        mTitleBar.setTitle(mBillName + "账单明细");

        mListView = (MyListView) findViewById(R.id.lv_detail_list);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setDivider(null);

        //添加头部
        mHeaderView = View.inflate(this, R.layout.view_ycz_detail_bill_header, null);
        // The header is added here, before onResultData first calls setAdapter, so it sits above
        // the order rows.
        mListView.addHeaderView(mHeaderView);

        //账单明细布局头部
        mYczLayout = (LinearLayout) mHeaderView.findViewById(R.id.ll_ycz_bill_header);
        mYczIvhelp = (ImageView) mHeaderView.findViewById(R.id.iv_ycz_bill_help);
        //待还款金额
        mYczTvNeedPayAmount = (TextView) mHeaderView.findViewById(R.id.tv_ycz_pay_amount);
        //已出账单还款金额
        mTvYczAlreadyPayAmount = (TextView) mHeaderView.findViewById(R.id.tv_ycz_already_pay_amount);
        //查看已还款
        mLlYczAlreadyRepayment = (LinearLayout) mHeaderView.findViewById(R.id.ll_ycz_already_repayment);
        //用来判断是已结清还是未结清
        mLlYczPayoff = (LinearLayout) mHeaderView.findViewById(R.id.ll_ycz_payoff);

        //本期共产生订单
        mTvOrderCount = (TextView) mHeaderView.findViewById(R.id.tv_order_amount);

        mFlYczNoPayoff= (FrameLayout) mHeaderView.findViewById(R.id.fl_ycz_bill_nopay);

        mLlYczAlreadyRepayment.setOnClickListener(this);
        mYczIvhelp.setOnClickListener(this);

        //数据与适配器相关
        mYczDataList = new ArrayList<>();
        // Placeholder until onResultData builds the adapter that is set on the list together with
        // the item listener.
        mYczAdapter = new YczBillAdapter(this, mYczDataList);

    }

    private void showYczAlreadyRempayment() {
        //显示每笔已还款
        Intent intent = new Intent(this, YczBillListActivity.class);
        intent.putExtra("orderNo", mOrderNo);
        // If no response has set mCreditBillOrderNo yet, the null field still goes through
        // StringUtils.isEmptyInit before it is put.
        intent.putExtra("creditBillOrderNo", StringUtils.isEmptyInit(mCreditBillOrderNo));
        // With fromDetail true, YczBillListActivity sends repayTo 1 when one of its orders is
        // tapped.
        intent.putExtra("fromDetail", true);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {

            case R.id.iv_ycz_bill_help:
                showTip();
                break;

            case R.id.ll_ycz_already_repayment:
                showYczAlreadyRempayment();
                break;
        }

    }

    private void showTip() {

        // The listener reads mDialog when clicked, and by then the assignment on this line has
        // finished.
        mDialog = DialogUtils.getTipDialog(this, "本期应还款金额=上月结余+本月消费", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }




    @Override
    public void onResultData(YczDetailResp resp) {

        // A null response, a status other than 1 or null data leaves the header and the list
        // untouched.
        if (resp == null) {
            return;
        }

        if (resp.getStatus() != 1) {
            return;
        }

        YczDetailResp.DataBean data = resp.getData();
        if (data == null) {
            return;
        }

        YczDetailResp.DataBean.BaseDataBean baseData = data.getBaseData();
        // Without baseData, the amounts, the panels and mCreditBillOrderNo keep their earlier
        // values, but the orders below are still shown.
        if (baseData != null) {
            mCreditBillOrderNo = StringUtils.isEmptyInit(baseData.getCreditBillOrderNo());
            //剩余未还款金额
            mYczTvNeedPayAmount.setText(StringUtils.isEmptyInit(baseData.getRemainCreditBillAmount()));
            //已出账单已还款金额
            mTvYczAlreadyPayAmount.setText(StringUtils.isEmptyInitZero(baseData.getPayCreditBillAmount()));
            //已结清或者未清处理
            int creditBillStatus = baseData.getCreditBillStatus();
            // Codes 4001 and 4002 show the unsettled frame and 4003 shows the settled layout; any
            // other code leaves both visibilities unchanged.
            switch (creditBillStatus) {
                case 4001:
                case 4002:
                    mLlYczPayoff.setVisibility(View.GONE);
                    mFlYczNoPayoff.setVisibility(View.VISIBLE);
                    //账单未结清
                    break;
                case 4003:
                    //账单已结清
                    mFlYczNoPayoff.setVisibility(View.GONE);
                    mLlYczPayoff.setVisibility(View.VISIBLE);

                    break;

            }

        }



        List<CreditOrderBean> creditOrders = data.getCreditOrders();
        // A null order array is treated as empty, which gives a count of 0.
        if (creditOrders == null) {
            creditOrders = new ArrayList<>();
        }
        mYczDataList.addAll(creditOrders);
        // Example: a response with 3 credit orders sets the text to 本期共产生订单3笔.
        mTvOrderCount.setText("本期共产生订单"+mYczDataList.size()+"笔");
        // The adapter gets this activity as its item listener, so a tap reaches yczItemClick.
        mYczAdapter = new YczBillAdapter(this, mYczDataList);
        mYczAdapter.setOnYczItemClickListener(this);
        mListView.setAdapter(mYczAdapter);
    }


    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void yczItemClick(CreditOrderBean bean) {

        // A null bean is ignored; otherwise its order number opens MyCreditConsumeDetailActivity
        // through showOrderDetail.
        if (bean == null) {
            return;
        }
        String orderNo = StringUtils.isEmptyInit(bean.getOrderNo());

        showOrderDetail(orderNo);

    }

    private void showOrderDetail(String orderNo) {
        //显示订单详情
        Intent intent = new Intent(this, MyCreditConsumeDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }


}
