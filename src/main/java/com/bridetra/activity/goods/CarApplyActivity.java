/*
 * Shows the car models a goods item applies to, fetched by the goodsId passed in the intent.
 * onCreate builds the views and adapter before starting the request, because the callback writes
 * into mDatas and toggles the list against ll_common_car. A status-1 reply whose data is a JSON
 * array fills the list; a status-1 reply with empty data shows ll_common_car instead.
 */
package com.bridetra.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.ApplyCarListViewAdapter;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品适用车型
 * 
 */
public class CarApplyActivity extends BaseActivity {

	private Titlebar mTitlebar;
	private ListView lv_apply_car;
	private LinearLayout ll_common_car;
	private String mGoodsId;
	private ApplyCarListViewAdapter mAdapter;
	private List<String> mDatas;
	private CustomDialog mLoadingDailog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply_car);
		mHttp = new MyHttpUtils(this);
		mGoodsId = getIntent().getStringExtra("goodsId");
		initView();
		// No request is made when goodsId is empty, which leaves both views in their layout state.
		getCarApply();
	}

	private void getCarApply() {
		if (!StringUtils.isEmpty(mGoodsId)) {
			mHttp.doGet(URLConstants.CAR_APPLY + "?goodsId=" + mGoodsId,
					new CarApplyCallBack());
		}
	}

	class CarApplyCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CarApplyActivity.this,
					true, "正在加载..");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			// The dialog is closed before parsing, so it goes away whatever the reply contains.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jo = JSON.parseObject(t);
			// A body that parses to null yields status 0 and a null message, and nothing further
			// happens.
			int status = jo == null ? 0 : jo.getIntValue("status");
			String msg = jo == null ? null : jo.getString("msg");
			if (!StringUtils.isEmpty(jo)) {
				if (status == 1) {
					String data = jo.getString("data");
					if (!StringUtils.isEmpty(data)) {
						parseDataArray(data);
					} else {
						ll_common_car.setVisibility(View.VISIBLE);
						lv_apply_car.setVisibility(View.GONE);
					}
				} else if (status == 42170 || status == 42171
						|| status == 42172 || status == 42173) {
					LoginUtils.loginAgain(CarApplyActivity.this, true);
				} else {
					Utils.toast(CarApplyActivity.this, msg);
				}
			}
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 解析适用车型
	 */
	private void parseDataArray(String t) {
		// Cleared first so each reply replaces the previous list rather than adding to it.
		mDatas.clear();
		if (!StringUtils.isEmpty(t)) {
			JSONArray ja = JSONObject.parseArray(t);
			// When StringUtils.isEmpty treats the parsed array as empty, ll_common_car is shown in
			// place of the list.
			if (!StringUtils.isEmpty(ja)) {
				for (int i = 0; i < ja.size(); i++) {
					// Prefixing "" turns each element into text; a null element becomes the string
					// "null".
					String item = "" + ja.getString(i);
					mDatas.add(item);
				}
				ll_common_car.setVisibility(View.GONE);
				lv_apply_car.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			} else {
				ll_common_car.setVisibility(View.VISIBLE);
				lv_apply_car.setVisibility(View.GONE);
			}
		}
	}

	private void initView() {
		lv_apply_car = (ListView) findViewById(R.id.lv_apply_car);
		ll_common_car = (LinearLayout) findViewById(R.id.ll_common_car);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("适用车型");
		mDatas = new ArrayList<String>();
		mAdapter = new ApplyCarListViewAdapter(this, mDatas);
		lv_apply_car.setAdapter(mAdapter);
	}
}
