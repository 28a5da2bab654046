/*
 * Loads the paged coupon list and claims single coupons over HTTP, reporting every result through
 * the activity interface. getCouponList sends a GET whose ResultCallBack carries its own page
 * number and loading flag, and uses the response to set the list footer, empty view, total page
 * count and load-more switch. couponGet posts the user and coupon ids, and its callback returns
 * the list position to the activity on success. Both callbacks write the one shared mLoadingDailog
 * field, so a callback always dismisses the dialog that was created most recently.
 */
package com.bridetra.presenter.coupons;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.coupons.LCouponListBean;
import com.bridetra.bean.coupons.LCouponsListRsp;
import com.bridetra.interfaces.coupons.LCouponsListActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class LCouponsListP {

	// 当前activity运行接口
	private LCouponsListActivityI mActivityI;
	// 上下文
	private Context mContext;
	// 加载dailog
	private CustomDialog mLoadingDailog;
	// http访问
	protected MyHttpUtils mHttp;
	
	public LCouponsListP(LCouponsListActivityI iInterface, Context pContext) {
		super();
		
		// 赋值
		mActivityI = iInterface;
		mContext = pContext;
		
		// 实例化Http
		mHttp = new MyHttpUtils(mContext);
	}
	
	/**
	 * 获取优惠劵列表
	 */
	public void getCouponList(int curPage, boolean isShowLoading) {
		// A guest is sent as user id 0, and the page size is fixed at 10.
		String url = URLConstants.L_COUPONS_LIST + (UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0");
		url += "&page=" + curPage;
		url += "&pageSize=10";
		mHttp.doGet(url, new ResultCallBack(curPage, isShowLoading));
	}
	
	/**
	 * 获取优惠劵列表回调
	 */
	class ResultCallBack extends MyHttpCallback {
		
		// 当前页
		private int curPage;
		//是否加载过渡
		private boolean mIsShowLoading;

		public ResultCallBack(int pcurPage, boolean pIsShowLoading) {
			super();
			this.curPage = pcurPage;
			this.mIsShowLoading = pIsShowLoading;
		}

		@Override
		public void onStart() {
			// Only the first page may show the dialog, and it resets the footer with -1; later
			// pages pass 1 instead.
			if (curPage == 1) {
				if (mIsShowLoading) {
					mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
					mLoadingDailog.show();
				}
				// 初始化底部显示
				mActivityI.refreshListViewFoot(-1);
			} else {
				mActivityI.refreshListViewFoot(1);
			}
			// 缺省页面不显示了
			mActivityI.showListViewOrEmpty(false);
		}
		
		@Override
		public void onSuccess(String pResult) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// This runs before any parsing, so the activity ends its loading state even when the
			// body is empty or the status is not 1.
			mActivityI.onLoadingFinish();
			if (!StringUtils.isEmpty(pResult)) {
				LCouponsListRsp rsp = JSON.parseObject(pResult, LCouponsListRsp.class);
				if (rsp != null) {
					if (rsp.getStatus() == 1) {
						LCouponsListRsp.DataBean data = rsp.getData();
						if (data != null) {
							List<LCouponListBean> resultList = data.getList();
							// A lastPage of 0 or below is reported as 1 total page, so the
							// activity never receives 0.
							int lastPage = data.getLastPage();
							// 设置总页数
							mActivityI.setTotalPage(lastPage > 0 ? lastPage : 1);
							// 处理列表
							if (!ListUtils.isListEmpty(resultList)) {
								// 显示数据
								mActivityI.showCouponsList(resultList, curPage);
								// 底部加载更多
								if (lastPage <= 1) {
									// Only lastPage is checked, not curPage. With lastPage 1 the
									// footer is set to 4 and load-more is turned off; with
									// lastPage 5, load-more stays on for every page that returns
									// items.
									mActivityI.refreshListViewFoot(4);
									mActivityI.refreshLoadMoreStatus(false);
								} else {
									mActivityI.refreshListViewFoot(-1);
									mActivityI.refreshLoadMoreStatus(true);
								}
							} else {
								// 初始化显示
								if (lastPage == 0 || curPage == 1) {
									// An empty first page, or a response with lastPage 0, clears
									// the list by showing an empty one and switches to the empty
									// view. An empty later page only sets footer 4, and in both
									// cases load-more is turned off.
									ArrayList<LCouponListBean> resultList1 = new ArrayList<>();
									mActivityI.showCouponsList(resultList1, curPage);
									mActivityI.refreshListViewFoot(-1);
									mActivityI.showListViewOrEmpty(true);
								}
								else {
									mActivityI.refreshListViewFoot(4);
								}
								mActivityI.refreshLoadMoreStatus(false);
							}
						}
					} else {
						// 错误提示
						ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
					}
				}
			}
		}
		
		@Override
		public void onFailure(Throwable pThrowable) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			mActivityI.onLoadingFinish();
		}
	}
	
	/**
	 * 领取优惠劵
	 */
	public void couponGet(String couponId, int position) {
		// An empty userId falls back to 0. The position travels in the callback so the activity
		// can update that row.
		String url = URLConstants.COUPONS_GET;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", StringUtils.isEmptyDefault(UserInfo.getInstance().getUserId(), "0"));
		params.addBodyParameter("couponId", couponId);
		mHttp.doPost(url, params, new CouponGetCallBack(position));
	}
	
	/**
	 * 领取优惠劵 回调
	 */
	class CouponGetCallBack extends MyHttpCallback {

		// 列表中的位置
		private int mPosition;
		
		public CouponGetCallBack(int pPosition) {
			super();
			// 赋值
			this.mPosition = pPosition;
		}

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onFailure(Throwable arg0) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// Unlike the list callback, the body is parsed with no empty check, and status 1 alone
			// means success; any other status toasts the server's msg.
			JSONObject jSonObject = JSON.parseObject(result);
			String msg = jSonObject.getString("msg");
			int status = jSonObject.getIntValue("status");
			if (status == 1) {
				mActivityI.onGetCouponSuccess(mPosition);
			} else {
				ToastUtils.shortToast(mContext, msg);
			}
		}
	}
}
