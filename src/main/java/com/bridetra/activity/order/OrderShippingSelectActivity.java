/*
 * Lets the user pick a shipping method from a list passed in as a JSON array string. initData
 * parses the "shippingStr" extra into ShippingBean items, keeps several other order values from
 * the Intent, and builds the adapter with the current "shippingId" so the adapter knows the
 * existing choice. initView then attaches the adapter. A row tap only stores the chosen bean in
 * mBean. The inner HTTP callback later reads mBean and returns shipping_id and shipping_name,
 * together with the server's data, to the caller through setResult.
 */
package com.bridetra.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.OrderShippingSelectAdapter;
import com.bridetra.bean.ShippingBean;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.List;

public class OrderShippingSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Titlebar mTitlebar;
	private ListView mListView;
	private OrderShippingSelectAdapter mAdapter;
	private List<ShippingBean> mDatas;
	private ShippingBean mBean;
	private CustomDialog mLoadingDailog = null;
	private String region_id;
	private String coin_money;
	private String coin;
	private String coupons;
	private String surplus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_shipping);
        // mHttp is a field inherited from BaseActivity, and it is created here before either init
        // step runs.
        mHttp = new MyHttpUtils(this);
        // initData must run before initView, because initView hands the adapter created in
        // initData to the ListView.
        initData();
        initView();
    }

    /**
     * 初始化Data
     */
    private void initData(){
		// Every value arrives as a string extra. region_id, coin_money, coin, the "coupon" extra
		// and surplus are kept in fields alongside the list.
		String shippingStr = getIntent().getStringExtra("shippingStr");
		String shippingId = getIntent().getStringExtra("shippingId");
		region_id = getIntent().getStringExtra("region_id");
		coin_money = getIntent().getStringExtra("coin_money");
		coin = getIntent().getStringExtra("coin");
		coupons = getIntent().getStringExtra("coupon");
		surplus = getIntent().getStringExtra("surplus");
		
		mDatas = JSON.parseArray(shippingStr, ShippingBean.class);
		mAdapter = new OrderShippingSelectAdapter(mContext, mDatas, shippingId);
		
		// The toast runs after the adapter is built, so the screen still opens when no shipping
		// list was supplied.
		if (StringUtils.isEmpty(shippingStr)) {
			ToastUtils.shortToast(mContext, "当前收货地址暂不支持配送，请重新设置!");
		} 
    }
    
    /**
     * 初始化view
     */
    private void initView(){
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("选择快递方式");
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
    }

	/**  
	 * 点击-列表项
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This only records the selection. The callback below reads mBean when a successful
		// response arrives, so a row must have been tapped by then.
		mBean = mDatas.get(position);
	}

	/**
	 * Wraps the shipping update request in a loading dialog that is shown on start and dismissed
	 * on both success and failure.
	 */
	class ShippingUpdateHandlerCallBack extends MyHttpCallback {
	        @Override
	        public void onStart() {
	    		mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在提交...");
	    		mLoadingDailog.show();
	        }

	        @Override
	        public void onSuccess(String result) {

	        	if (mLoadingDailog!=null) {
					mLoadingDailog.dismiss();
				}
	        	// Status is compared as a string, so only "1" counts as success. For any other
	        	// status, the server's msg is shown and the screen stays open.
	        	String status = JSON.parseObject(result).getString("status");
	        	String msg = JSON.parseObject(result).getString("msg");
	        	
	            if (status.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("result", JSON.parseObject(result).getString("data"));
					intent.putExtra("shipping_id", mBean.getShipping_id());
					intent.putExtra("shipping_name", mBean.getShipping_name());
					// RESULT_OK carries the data JSON string plus the chosen shipping id and name
					// back to the activity that started this one for a result.
					setResult(Activity.RESULT_OK,intent);
					((Activity)mContext).finish();
				}else {
	                ToastUtils.shortToast(mContext, msg);
				}
	        }

	        @Override
	        public void onFailure(Throwable error) {

	        	if (mLoadingDailog!=null) {
					mLoadingDailog.dismiss();
				}
	        }

	    }
}
