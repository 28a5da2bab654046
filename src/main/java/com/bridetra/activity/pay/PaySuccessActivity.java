/*
 * Confirms a completed payment by showing the order number, and tells other screens about it
 * through broadcasts. initData reads the order number, pay type and origin flag from the intent
 * before onResume uses them. onResume broadcasts order-submit-finish unless the screen was opened
 * from the order list, and payment-finish unless the pay type is "offlinepay". The title back, the
 * finish button and the system back all go through finishOrder.
 */
package com.bridetra.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.view.Titlebar;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private Titlebar mTitlebar;
	private FrameLayout mflBack;
	private TextView tv_pay_order_sn;
	private Button btn_pay_finished;
	private String orderSn;
	private boolean mIsFromMyOrder = false;
	private String mPayType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_success);
		initData();
		initView();
	}
	
	@Override
	protected void onResume() {
		// onResume runs each time the screen returns to the foreground, so these broadcasts can be
		// sent more than once.
		if(!mIsFromMyOrder)
		{
			sendBroadcast(new Intent("com.bridetra.ordersubmitfinish"));
		}
		
		//如果不是线下支付发出支付完成事件
		if(!"offlinepay".equals(mPayType))
		{
			sendBroadcast(new Intent("com.bridetra.activity.orderpaymentfinish"));
		}
		super.onResume();
	}

	private void initData() {
		orderSn = getIntent().getStringExtra("order_sn");
		// Prefixing "" turns a missing extra into the text "null", so the pay-type comparisons
		// never see null and a missing type matches neither "offlinepay" nor "pointpay".
		mPayType = "" + getIntent().getStringExtra("payType");
		// 是否来之我的订单
		mIsFromMyOrder = getIntent().getBooleanExtra("fromMyOrder", false);
	}

	private void initView() {
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("支付成功");

		mflBack = (FrameLayout) findViewById(R.id.titlebar_fl_back);
		tv_pay_order_sn = (TextView) findViewById(R.id.tv_pay_order_sn);
		btn_pay_finished = (Button) findViewById(R.id.btn_pay_finished);

		tv_pay_order_sn.setText("订单编号：" + orderSn);

		mflBack.setOnClickListener(this);
		btn_pay_finished.setOnClickListener(this);
	}
	
	/**
	 * 完成订单，如果从订单列表过来要刷新订单列表
	 */
	private void finishOrder()
	{
		if(mIsFromMyOrder)
		{
			//如果从指定订单访问，接到订单要刷新列表
			sendBroadcast(new Intent("com.bridetra.order.refesh"));
		}
		
		//如果是积分支付，要返回首页
		if("pointpay".equals(mPayType))
		{
			// Asks the main screen to switch to the home tab, passed as the vid extra.
			Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
			intent.putExtra("vid",R.id.tab_home);
			sendBroadcast(intent);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Routes back through finishOrder so its broadcasts are not skipped; the finish() call
		// there closes the screen.
		finishOrder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_fl_back:
			finishOrder();
			break;

		case R.id.btn_pay_finished:
			finishOrder();
			break;
		}
	}

}
