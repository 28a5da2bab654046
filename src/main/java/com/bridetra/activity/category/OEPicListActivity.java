/*
 * Shows the assembly-diagram list for one vehicle and part category. It reads the category id,
 * VIN, model, brand image and category name from the launching intent and shows them in the
 * header, then requests the list with the VIN and category id. GetListCallBack fills the shared
 * mDataList that the adapter displays. Tapping a row opens OEPartsActivity with the same extras
 * plus the tapped bean, and a loading dialog covers the request from start to end.
 */
package com.bridetra.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.OEPicListAdapter;
import com.bridetra.bean.querymaster.oep.OEPicListBean;
import com.bridetra.bean.querymaster.oep.OEPicListRsp;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 装配图列表
 */
public class OEPicListActivity extends BaseActivityNew {

	private Titlebar mTitlebar;
	private TextView mTvCarModel, mTvCarVin;
	private ImageView mIvBrand;
	private TextView mTvCateName;
	private ListView mListView;
	private OEPicListAdapter mListAdapter;
	private List<OEPicListBean> mDataList;
	/**
	 * Copied from the launching intent in initView; these values feed both the request URL and the
	 * extras forwarded to OEPartsActivity.
	 */
	private String mCateId, mVin, mCateName, mCarModel, mBrandImage;
	/**
	 * Created in onStart of each request and dismissed in onSuccess or onFailure; it stays null
	 * until the first request starts.
	 */
	private CustomDialog mLoadingDailog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oepic_list);
		// mHttp must be set before initView, because initView ends by calling getList, which uses
		// it.
		mHttp = new MyHttpUtils(this);
		initView();
	}

	private void initView() {
		mTitlebar = (Titlebar)findViewById(R.id.titlebar);
		mTitlebar.setTitle("装配图");
		mTvCarModel = (TextView)findViewById(R.id.tv_car_info);
		mTvCarVin = (TextView)findViewById(R.id.tv_car_vin);
		mIvBrand = (ImageView)findViewById(R.id.iv_brand);
		mTvCateName = (TextView)findViewById(R.id.tv_cate_name);
		mListView = (ListView)findViewById(R.id.listview);

		Intent intent = getIntent();
		mCateId = StringUtils.isEmptyInit(intent.getStringExtra("cateId"));
		mVin = StringUtils.isEmptyInit(intent.getStringExtra("vin"));
		mCarModel = StringUtils.isEmptyInit(intent.getStringExtra("carModel"));
		mBrandImage = StringUtils.isEmptyInit(intent.getStringExtra("brandImage"));
		mCateName = StringUtils.isEmptyInit(intent.getStringExtra("cateName"));
		mTvCarModel.setText(mCarModel);
		mTvCarVin.setText(mVin);
		mTvCateName.setText(mCateName);
		// The brand logo is loaded only when a URL was passed; otherwise the image view keeps its
		// layout content.
		if(!StringUtils.isEmpty(mBrandImage)){
			Picasso.get().load(mBrandImage).into(mIvBrand);
		}
		// The adapter is built over this list, and GetListCallBack clears and refills the same
		// object in place and then notifies the adapter, so the list is never replaced.
		mDataList = new ArrayList<>();
		mListAdapter = new OEPicListAdapter(this, mDataList);
		mListView.setAdapter(mListAdapter);
		
		// The listener is registered before getList starts the request, so it is in place by the
		// time rows arrive.
		initListener();
		getList();
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {

		mListAdapter.setListener(new OEPicListAdapter.IPicClickListener() {
			@Override
			public void onPicItemClick(int position) {
				// position indexes mDataList, the list the adapter was built over.
				OEPicListBean bean = mDataList.get(position);
				if(bean != null){
					Intent intent = new Intent(OEPicListActivity.this, OEPartsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cateId", mCateId);
					bundle.putString("cateName", mCateName);
					bundle.putString("cateName", mCateName);
					bundle.putString("vin", mVin);
					bundle.putString("carModel", mCarModel);
					bundle.putString("brandImage", mBrandImage);
					// The bean travels as a Serializable extra, so OEPicListBean must stay
					// Serializable.
					bundle.putSerializable("oePicBean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	

	
	private void getList() {
		// The VIN is appended directly to GET_OEPIC, followed by partId; for example, VIN ABC and
		// category 12 give GET_OEPIC + "ABC&partId=12".
		String url = URLConstants.GET_OEPIC + mVin + "&partId=" + mCateId;
		mHttp.doGet(url, new GetListCallBack());
	}

	class GetListCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(OEPicListActivity.this,
					true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			// An empty body shows a toast, and a body that parses to null shows nothing. Status 1
			// replaces the list, and any other status shows the server message.
			if (!StringUtils.isEmpty(t)) {
				OEPicListRsp rsp = JSONObject.parseObject(t, OEPicListRsp.class);
				if (rsp != null) {
					if (rsp.getStatus() == 1) {
						mDataList.clear();
						List<OEPicListBean> data = rsp.getData();
						// When status is 1 but data is empty, the list is still cleared and the
						// adapter notified, which leaves an empty list on screen.
						if (!ListUtils.isListEmpty(data)) {
							mDataList.addAll(data);
						}
						mListAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.shortToast(OEPicListActivity.this, rsp.getMsg());
					}
				}
			} else {
				ToastUtils.shortToast(OEPicListActivity.this, "未获取到装配图");
			}
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A failed request only closes the dialog; no message is shown and the list keeps its
			// current rows.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

	}
}
