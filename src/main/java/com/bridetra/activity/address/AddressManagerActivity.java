/*
 * Shows the current user's saved addresses in a pull-to-refresh list and lets the user add, edit,
 * delete or mark one as default. Add and edit open AddressAddActivity, while delete and
 * set-default post to the server from here. Adapter callbacks record the tapped row in
 * mCurrentPos, and the delete and default response handlers later act on that same index in
 * mDatas. Returning from another screen with RESULT_OK reloads the whole list. When started with
 * the isSelectAddress extra, tapping a row hands its fields back to the caller and closes the
 * screen.
 */
package com.bridetra.activity.address;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.AddressListAdapter;
import com.bridetra.bean.AddressBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class AddressManagerActivity extends BaseActivity implements AddressListAdapter.IAddressListener, MyListView.MyListViewListener {

	private AddressListAdapter mAdapter;
	private List<AddressBean> mDatas;

	private DefaultAddressCallBack mDefAddrCallBack;

	private DeleteAddressCallBack mDelAddrCallBack;
	/**
	 * Index into mDatas that the adapter callbacks set and the delete and default response
	 * handlers later read, so it holds whichever row was tapped most recently.
	 */
	private int mCurrentPos;

	/**
	 * Built once and reused: its click handler reads mCurrentPos when clicked, not the position at
	 * creation, so one dialog serves every row.
	 */
	private Dialog mDelAlertDialog;

	private MyListView mListView;
	private Titlebar mTitlebar;
	private Button mBtnAddAddr;

	private RelativeLayout rlAddressNull;

	/**
	 * Request codes checked in onActivityResult, where each one leads to a full reload.
	 */
	private final int REQUEST_ADD_ADDR = 0X01;
	private final int REQUEST_EDIT_ADDR = 0X02;
	private final int REQUEST_ADDRESS_LOGIN = 0X03;

	/**
	 * Shared by all three callbacks: each onStart replaces it, and success or failure dismisses
	 * it.
	 */
	private CustomDialog mLoadingDailog = null;
	private boolean isSelectAddress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addr_manager);
		initData();
		initView();
		getAddressList();
		// Only the row click handler reads this flag, and rows cannot be tapped before onCreate
		// returns, so reading it after the load has started is enough.
		isSelectAddress = getIntent().getBooleanExtra("isSelectAddress", false);
	}

	private void getAddressList() {
		mHttp.doGet(URLConstants.ADDRESS_LIST + UserInfo.getInstance().getUserId(), new GetAddrDataCallBack());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoadingDailog != null) {
			mLoadingDailog.dismiss();
		}
	}

	private void initData() {
		mHttp = new MyHttpUtils(this);
		mDatas = new ArrayList<AddressBean>();
		mAdapter = new AddressListAdapter(mContext, mDatas);
		mAdapter.setListener(this);
		mDefAddrCallBack = new DefaultAddressCallBack();
		mDelAddrCallBack = new DeleteAddressCallBack();
	}

	private void initView() {
		rlAddressNull = (RelativeLayout) findViewById(R.id.rl_address_null);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("地址管理");
		mListView = (MyListView) findViewById(R.id.listview);
		// Only pull-to-refresh is enabled, so onLoadMore has nothing to do.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);

		// The footer is set to state -1 here and again in onRefresh before each reload.
		changeFooterViewState(-1);
		mListView.setMyListViewListenerAndDownloadID(this, 0);

		mBtnAddAddr = (Button) findViewById(R.id.btn_add_addr);

		mBtnAddAddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddressAddActivity.class);
				startActivityForResult(intent, REQUEST_ADD_ADDR);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside select mode a row tap does nothing; edit, delete and default go through
				// the adapter callbacks instead.
				if (isSelectAddress) {
					// the list header takes position 0
					AddressBean bean = mDatas.get(position - 1);
					// Reuses the launching intent as the result, so the caller gets its own extras
					// back along with the address fields.
					Intent intent = getIntent();
					intent.putExtra("addressId", bean.getAddressId());
					intent.putExtra("addressName", bean.getRecipient());
					intent.putExtra("addressPhone", bean.getRecipientMobile());
					intent.putExtra("addressArea", bean.getPcdName());
					intent.putExtra("addressDetail", bean.getAddress());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onSetDefaultAddress(int position) {
		mCurrentPos = position;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		// Adapter callbacks pass an index straight into mDatas, unlike the row click handler,
		// which subtracts one for the header.
		params.addBodyParameter("addressId", mDatas.get(position).getAddressId());
		mHttp.doPost(URLConstants.ADDRESS_DEFAULT, params, mDefAddrCallBack);

	}

	@Override
	public void onEditAddress(int position) {
		Intent intent = new Intent(mContext, AddressAddActivity.class);
		// Passed as an intent extra, so AddressBean must be Serializable or Parcelable for this
		// overload to compile.
		intent.putExtra("bean", mDatas.get(position));
		intent.putExtra("isEdit", true);
		startActivityForResult(intent, REQUEST_EDIT_ADDR);

	}

	@Override
	public void onDeleteAddress(int position) {
		mCurrentPos = position;
		if (mDelAlertDialog == null) {
			mDelAlertDialog = DialogUtils.getDeleteDialog(mContext, "确定删除该地址?", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
					params.addBodyParameter("addressId", mDatas.get(mCurrentPos).getAddressId());
					mDelAlertDialog.dismiss();
					mHttp.doPost(URLConstants.ADDRESS_DELETE, params, mDelAddrCallBack);
				}
			});
		}
		mDelAlertDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, for example from pressing back, leaves the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_ADDR) {

				getAddressList();

			} else if (requestCode == REQUEST_EDIT_ADDR) {

				getAddressList();

			} else if (requestCode == REQUEST_ADDRESS_LOGIN) {

				getAddressList();

			}
		}
	}

	@Override
	public void onRefresh(int downloadID) {
		changeFooterViewState(-1);
		getAddressList();
	}

	private void changeFooterViewState(int state) {
		MyListViewFooter mMyListViewFooter = mListView.getMyListViewFooter();
		if (mMyListViewFooter != null) {
			mMyListViewFooter.setState(state);
		}
	}

	/**
	 * Left empty because pull-load is disabled in initView.
	 */
	@Override
	public void onLoadMore(int downloadID) {

	}

	class DeleteAddressCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(AddressManagerActivity.this, true, "正在删除...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsObj = JSON.parseObject(result);
			String status = jsObj.getString("status");
			if (status.equals("1")) {
				// Removes the row locally instead of reloading; if three rows become zero after
				// repeated deletes, the empty-state layout replaces the list.
				mDatas.remove(mCurrentPos);
				mAdapter.notifyDataSetChanged();
				if (StringUtils.isEmpty(mDatas)) {
					rlAddressNull.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				ToastUtils.shortToast(mContext, "删除成功");
			} else {
				ToastUtils.shortToast(mContext, "删除失败");
			}
		}

		@Override
		public void onFailure(Throwable error) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

	}

	class DefaultAddressCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(AddressManagerActivity.this, true, "正在设置...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			JSONObject jsObj = JSON.parseObject(result);
			int status = jsObj.getIntValue("status");
			if (status == 1) {
				// Example: with flags ["1","0","0"] and mCurrentPos 1, the loop gives
				// ["0","1","0"]. The chosen row changes only when its flag is "0", and every other
				// row is forced to "0".
				for (int i = 0; i < mDatas.size(); i++) {
					if (i == mCurrentPos) {
						if ("0".equals(mDatas.get(i).getIsDefault())) {
							mDatas.get(i).setIsDefault("1");
						}

					} else {
						mDatas.get(i).setIsDefault("0");
					}
				}
				mAdapter.notifyDataSetChanged();
				ToastUtils.shortToast(mContext, "设置成功");

			}
			else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
				LoginUtils.loginAgain(AddressManagerActivity.this, true);
			}
			else {
				ToastUtils.shortToast(mContext, "设置失败");
			}
		}

		@Override
		public void onFailure(Throwable error) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

	}

	class GetAddrDataCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(AddressManagerActivity.this, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// The same two messages are also sent in onFailure, so the list's handler receives
			// them however the request ends.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			JSONObject object = JSON.parseObject(t);
			String msg = object.getString("msg");
			int status = object.getIntValue("status");
			if (status == 1) {
				// A non-empty data string replaces mDatas completely, so a refresh never
				// duplicates rows.
				String data = object.getString("data");
				if (!StringUtils.isEmpty(data)) {
					List<AddressBean> datas = JSON.parseArray(data, AddressBean.class);
					// If data parses to an empty array, mDatas is cleared but the visibility of
					// the list and the empty-state layout is left as it was.
					if (!StringUtils.isEmpty(datas)) {
						rlAddressNull.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
					mDatas.clear();
					mDatas.addAll(datas);
					mAdapter.notifyDataSetChanged();
				} else {
					// With no data at all, the empty-state layout replaces the list, but the old
					// mDatas contents stay in the adapter.
					rlAddressNull.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
			else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
				LoginUtils.loginAgain(AddressManagerActivity.this, true);
			}
			else {
				// For any other status, the server's own msg text is shown.
				ToastUtils.shortToast(mContext, msg);
			}

		}

		@Override
		public void onFailure(Throwable error) {
			// A failed load keeps the current rows, dismissing the loading dialog without any
			// toast.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
}
