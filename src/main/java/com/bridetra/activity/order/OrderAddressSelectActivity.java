/*
 * Lists the signed-in user's shipping addresses so one can be picked for an order, then returns
 * the pick to the calling screen. onCreate builds the adapter and views, then fetches the list
 * with a GET request, and GetAddrDataCallBack fills mDatas in place. When the user taps an
 * address, a POST sets it as the default, and only on success does DefaultAddressCallBack put it
 * into the result and close the screen. Both callbacks share the mLoadingDailog field, and
 * onDestroy dismisses it.
 */
package com.bridetra.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.address.AddressAddActivity;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.OrderAddrSelectAdapter;
import com.bridetra.bean.AddressBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderAddressSelectActivity extends BaseActivity implements
		View.OnClickListener ,  OrderAddrSelectAdapter.IOrderAddressListener {
	
	/**
	 * Request codes passed to startActivityForResult so an add launch and an edit launch can be
	 * told apart by requestCode.
	 */
	private final int REQUEST_ADD_ADDR = 1;
	private final int REQUEST_EDIT_ADDR = 2;

	private Titlebar mTitleBar;
	private ListView listview;
	private Button btn_add_addr;
	private OrderAddrSelectAdapter mAdapter;
	private List<AddressBean> mDatas;
	/**
	 * Shared by both callbacks. Each onStart replaces it, so only the most recent dialog is
	 * dismissed here or in onDestroy.
	 */
	private CustomDialog mLoadingDailog = null;
	/**
	 * Starts as the caller's "addr_id" extra and is overwritten with the tapped address's id. The
	 * loaded list uses it to mark the default.
	 */
	private String addr_id;
	/**
	 * Bean of the tapped address, held until the default-setting POST succeeds and then handed
	 * back to the caller.
	 */
	private AddressBean mAddressBean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_addr_sel);
		mHttp = new MyHttpUtils(this);
		// initData must run first because initView attaches mAdapter to the ListView, and mAdapter
		// would still be null otherwise.
		initData();
		initView();
		// The user id is appended directly to the ADDRESS_LIST URL.
		mHttp.doGet(URLConstants.ADDRESS_LIST + UserInfo.getInstance().getUserId(), new GetAddrDataCallBack());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoadingDailog != null)
			mLoadingDailog.dismiss();
	}

	private void initData() {
		addr_id = getIntent().getStringExtra("addr_id");
		
		// The adapter gets this same list instance, so callbacks change it in place and call
		// notifyDataSetChanged rather than replacing it.
		mDatas = new ArrayList<>();
		mAdapter = new OrderAddrSelectAdapter(mContext, mDatas);
		mAdapter.setListener(this);
	}

	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("收货地址");
		listview = (ListView) findViewById(R.id.listview);
		btn_add_addr = (Button) findViewById(R.id.btn_add_addr);
		btn_add_addr.setOnClickListener(this);
		listview.setAdapter(mAdapter);
	}

	@Override
    public void onClick(View v) {
          switch (v.getId()) {
              case R.id.btn_add_addr:
                  Intent intent = new Intent(mContext, AddressAddActivity.class);
                  startActivityForResult(intent, REQUEST_ADD_ADDR);
                  break;

              default:
                  break;
          }
    }

	@Override
	public void onSelectAddress(int pos) {
		addr_id = mDatas.get(pos).getAddressId();
		mAddressBean = mDatas.get(pos);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("addressId", addr_id);
		// The selection takes effect only after the server confirms it, in DefaultAddressCallBack.
		mHttp.doPost(URLConstants.ADDRESS_DEFAULT, params, new DefaultAddressCallBack());
	}

	@Override
	public void onEditAddress(int pos) {
		Intent intent = new Intent(mContext, AddressAddActivity.class);
		// The tapped bean goes into the intent as an extra, with isEdit telling AddressAddActivity
		// to edit it rather than create one.
		intent.putExtra("bean", mDatas.get(pos));
		intent.putExtra("isEdit", true);
		startActivityForResult(intent, REQUEST_EDIT_ADDR);
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 设置收货地址，成功后返回所选地址
	 */
	class DefaultAddressCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(
					OrderAddressSelectActivity.this, true, "正在设置...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String response) {
			if (mLoadingDailog != null)
				mLoadingDailog.dismiss();
			String status = JSON.parseObject(response).getString("status");
			String msg = JSON.parseObject(response).getString("msg");
			// Only status "1" counts as success. Any other status shows the server's msg and keeps
			// this screen open.
			if (status.equals("1")) {
				String data = JSON.parseObject(response).getString("data");
				ToastUtils.shortToast(mContext, "设置成功");
				Intent intent = new Intent();
				// The caller receives the selected bean under "addrBean" and the raw "data" string
				// from the response under "result".
				intent.putExtra("addrBean", mAddressBean);
				intent.putExtra("result", data);
				setResult(RESULT_OK, intent);
				((Activity) mContext).finish();
			} else {
				ToastUtils.shortToast(mContext, msg);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A failed request only closes the dialog, with no message, so the user can tap again.
			if (mLoadingDailog != null)
				mLoadingDailog.dismiss();
		}

	}

	/**
	 * 获取用户收货地址
	 */
	class GetAddrDataCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(
					OrderAddressSelectActivity.this, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String response) {
			if (mLoadingDailog != null)
				mLoadingDailog.dismiss();
			JSONObject json = JSON.parseObject(response);
			String msg = json.getString("msg");
			String status = json.getString("status");
			if (status.equals("1")) {
				String data = json.getString("data");
				// An empty data field leaves the previously shown list unchanged.
				if (!StringUtils.isEmpty(data)) {
					List<AddressBean> addrs = JSON.parseArray(data,
							AddressBean.class);
					mDatas.clear();
					mDatas.addAll(addrs);
					// 将当前选中的地址标记为默认
					for (AddressBean bean:mDatas){
						if (addr_id.equals(bean.getAddressId())){
							bean.setIsDefault("1");
						}else{
							bean.setIsDefault("0");
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}else {
				ToastUtils.shortToast(mContext, msg);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// On failure the list keeps whatever it held before, which is empty on the first load.
			if (mLoadingDailog != null)
				mLoadingDailog.dismiss();
		}

	}
	

}
