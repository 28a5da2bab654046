/*
 * Shows the detail of one credit bill. onCreate reads the cached service phone from the private
 * "servicePhone" preferences and the order number from the launching intent, binds the views, then
 * asks MyCreditConsumeDetailP for the detail, which comes back through onResultData to fill the
 * text fields. The goods list kept from that response is shared with onClick, which forwards it to
 * MyCreditGoodDetailActivity, while the phone row opens a call dialog.
 */
package com.bridetra.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.bill.CreditConsumeDetailResp;
import com.bridetra.interfaces.MyCreditConsumeDetailActivityI;
import com.bridetra.presenter.bill.MyCreditConsumeDetailP;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;

import java.io.Serializable;
import java.util.List;

/**
 * 欧单消费详情
 */
public class MyCreditConsumeDetailActivity extends BaseActivity implements MyCreditConsumeDetailActivityI, View.OnClickListener {

    private Titlebar mTitleBar;
    private TextView mTvTotalAmount;
    private TextView mTvOrderAmount;
    private TextView mTvCouponsAmount;
    private TextView mTvOrderPayType;
    private TextView mTvGoodsName;
    private TextView mTvAddress;
    private TextView mTvOrderPoint;
    private TextView mTvOrderCreateAt;
    private TextView mTvOrderNo;
    private TextView mTvServicePhone;

    private MyCreditConsumeDetailP mMyCreditConsumeDetailP;
    private String mOrderNo;//账单编号
    /**
     * Null until a successful response sets it; onClick reads it to decide whether the goods
     * screen may open.
     */
    private List<CreditConsumeDetailResp.DataBean.OrderGoodsBean> mOrderGoodsList;
    private LinearLayout mLlDetailGoods;
    private LinearLayout mLlDetailCoupons;
    private LinearLayout mLlServicePhone;
    /**
     * Read once in onCreate, with an empty-string default when nothing is stored; it is used both
     * for the label and for the phone dialog.
     */
    private String mServicePhone;
    private SharedPreferences mSp;
    private TextView mTvOrderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_credit_consume_detail);
        mSp = getSharedPreferences("servicePhone", Context.MODE_PRIVATE);
        mServicePhone = mSp.getString("servicePhone", "");
        Intent intent = getIntent();
        // The same order number is later forwarded to the goods screen, so that screen can open
        // this detail again.
        mOrderNo = StringUtils.isEmptyInit(intent.getStringExtra("orderNo"));
        // initView must run before the presenter request, because the onResultData callback writes
        // straight into the bound views.
        initView();
        mMyCreditConsumeDetailP = new MyCreditConsumeDetailP(this, this);
        mMyCreditConsumeDetailP.getCreditConsumeDetail(mOrderNo);
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("账单详情");
        mTvTotalAmount = (TextView) findViewById(R.id.tv_detail_total_amount);
        mTvOrderAmount = (TextView) findViewById(R.id.tv_detail_order_amount);
        mTvOrderPayType = (TextView) findViewById(R.id.tv_detail_order_paytype);
        mTvGoodsName = (TextView) findViewById(R.id.tv_detail_goodsname);
        mTvAddress = (TextView) findViewById(R.id.tv_detail_address);
        mTvOrderPoint = (TextView) findViewById(R.id.tv_detail_point);
        mTvOrderCreateAt = (TextView) findViewById(R.id.tv_detail_createon);
        mLlDetailCoupons = (LinearLayout) findViewById(R.id.ll_detail_coupons);
        mTvCouponsAmount = (TextView) findViewById(R.id.tv_detail_coupons_amount);
        mLlDetailGoods = (LinearLayout) findViewById(R.id.ll_detail_goods);
        mTvOrderNo = (TextView) findViewById(R.id.tv_detail_ordernum);
        mTvServicePhone = (TextView) findViewById(R.id.tv_consume_detail_phone);
        mLlServicePhone = (LinearLayout) findViewById(R.id.ll_serivice_phone);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);


        // The phone label is set once here from the cached value and is not refreshed by the
        // response.
        mTvServicePhone.setText(mServicePhone);
        mLlDetailGoods.setOnClickListener(this);
        mLlServicePhone.setOnClickListener(this);
    }


    @Override
    public void onResultData(CreditConsumeDetailResp response) {
        // Only status 1 with non-null data fills the screen; any other result leaves every view at
        // its layout default.
        if (null != response && 1 == response.getStatus()) {
            CreditConsumeDetailResp.DataBean data = response.getData();
            if (null != data) {

                mTvTotalAmount.setText(StringUtils.isEmptyInitZero(data.getCreditAmount()));//账单总金额
                mTvOrderAmount.setText(StringUtils.isEmptyInitZero(data.getRealAmount()));//实际支付
                mTvOrderPayType.setText(StringUtils.isEmptyInit(data.getPayName()));//支付方式
                mTvOrderStatus.setText(StringUtils.isEmptyInit(data.getOrderStatusMsg()));
                // Only the first goods item's title is shown; with an empty list or a null first
                // item the title stays "".
                String goodsTitle = "";
                mOrderGoodsList = data.getOrderGoods();//商品列表
                if (!StringUtils.isEmpty(mOrderGoodsList)) {
                    CreditConsumeDetailResp.DataBean.OrderGoodsBean orderGoodsBean = mOrderGoodsList.get(0);
                    if (null != orderGoodsBean) {
                        goodsTitle = StringUtils.isEmptyInit(orderGoodsBean.getGoodsTitle());//商品Title
                    }
                }
                mTvGoodsName.setText(StringUtils.isEmptyInit(goodsTitle));//商品名称
                mTvAddress.setText(StringUtils.isEmptyInit(data.getRecipientDetailAddress()));//用户地址
                // The points value gets the "积分" suffix appended after the zero-default
                // conversion.
                mTvOrderPoint.setText(StringUtils.isEmptyInitZero(data.getTotalPoint()) + "积分");//积分
                mTvOrderCreateAt.setText(StringUtils.isEmptyInit(data.getCreatedAt()));//创建时间
                mTvOrderNo.setText(StringUtils.isEmptyInit(data.getOrderNo()));//账单编号

                // The coupon row is only ever made visible here, never hidden, so a zero coupon
                // amount leaves it at its layout visibility.
                String couponsAmount = data.getCoupon_amount();
                if (!StringUtils.isZeroPrice(couponsAmount)) {//优惠券金额不为零时，显示优惠券栏
                    mLlDetailCoupons.setVisibility(View.VISIBLE);
                    mTvCouponsAmount.setText(couponsAmount);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the goods row and the service-phone row register this listener in initView.
        switch (view.getId()) {
            case R.id.ll_detail_goods:
                // Before a response arrives, or when it carried no goods, a tap on the goods row
                // does nothing.
                if (!StringUtils.isEmpty(mOrderGoodsList)) {
                    Intent intent_good_detail = new Intent(this, MyCreditGoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the list object held from the response to implement
                    // Serializable at runtime.
                    bundle.putSerializable("goodsList", (Serializable) mOrderGoodsList);
                    intent_good_detail.putExtras(bundle);
                    intent_good_detail.putExtra("orderNo", mOrderNo);
                    startActivity(intent_good_detail);
                }
                break;
            case R.id.ll_serivice_phone:
                DialogUtils.showPhoneDialog(this, mServicePhone);
                break;
        }
    }
}
