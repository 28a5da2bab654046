/*
 * Shows the signed-in user's orders as a paged list filtered by a status tab, and runs the actions
 * offered on each order. Each list request is a GET whose JSON response the shared CallBack
 * appends to mDatas, the list that backs the adapter. mCurrentPage moves forward after every
 * successful load, and a tab switch, refresh, broadcast or successful payment resets it to 1. Row
 * actions either post a status update (cancel with a reason from a popup, or confirm receipt) or
 * start payment. Online payment fetches gateway parameters, lets the user pick a gateway in
 * OnLinePayDialog, then hands off to Alipay on a worker thread, WeChat (SDK or H5), a loan H5 page
 * or the JD SDK. One shared loading dialog field serves every request.
 */
package com.bridetra.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.quanotor.author.JDPayAuthor;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.html5.WxH5Activity;
import com.bridetra.activity.loan.LoanPayH5Activity;
import com.bridetra.activity.pay.PaySuccessActivity;
import com.bridetra.adapter.list.OrderListAdapter;
import com.bridetra.bean.OrderGoodsBean;
import com.bridetra.bean.OrderItemBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.interfaces.DialogClickListener;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.PayH5Utils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.utils.pay.Result;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.OnLinePayDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 全部订单
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener,
		OrderListAdapter.IOnOrderListListener, MyListView.MyListViewListener {

	/**
	 * Each of these values is sent as the status query parameter by getOrderList; mType can also
	 * arrive as any int through the "type" intent extra.
	 */
	public static final int TYPE_ALL_ORDER = 0;
	public static final int TYPE_NO_PAY_ORDER = 1;
	public static final int TYPE_NO_SEND_ORDER = 2;
	public static final int TYPE_NO_RECE_ORDER = 3;
	public static final int TYPE_RECE_ORDER = 4;
	public static final int TYPE_CANCEL_ORDER = 6;
	public static final int TYPE_FINISH_ORDER = 7;

	private Titlebar mTitlebar;

	private TextView tv_all_order, tv_nopayment_order, tv_nosend_order,
			tv_receiver_order, tv_finish_order;
	private ImageView iv_all_order, iv_nopayment_order, iv_nosend_order,
			iv_receiver_order, iv_finish_order;
	private RelativeLayout rl_order_null;
	private MyListView mListView;
	/**
	 * The same list instance is handed to the adapter, so changes here appear only after a notify
	 * call; a request for page 1 clears it first.
	 */
	private List<OrderItemBean> mDatas;
	private OrderListAdapter mAdapter;
	/**
	 * mCommitDialog is kept in a field so the confirm button's listener, created before the dialog
	 * is assigned, can dismiss it.
	 */
	private Dialog mConfirmDialog, mCommitDialog;
	private LinearLayout ll_root;
	private ProgressDialog mProgressDialog;

	/**
	 * A single callback instance is reused for every list request, both first pages and later
	 * pages.
	 */
	private CallBack mCallBack;
	private OrderReceiver mReceiver;
	private int mType = TYPE_ALL_ORDER;
	/**
	 * Next page to request, starting at 1; CallBack increments it after each successful load that
	 * had data.
	 */
	private int mCurrentPage = 1;
	/**
	 * Filled from "totalPage" in the list response and 0 until then, so onLoadMore before any load
	 * sends message 999 instead of loading.
	 */
	private int mPageCount = 0;
	/**
	 * Holds the order passed to the latest updateOrderStatus call; the success callback removes
	 * this bean, not one captured per request.
	 */
	private OrderItemBean mCurrentBean;
	/**
	 * Shared by every request and the Alipay handler; each onStart replaces it, and each
	 * completion dismisses whatever dialog it holds at that moment.
	 */
	private CustomDialog mLoadingDailog = null;
	public final int MSG_UPDATE_ORDER = 1;
	/**
	 * Created on the UI thread, so messages run there. Message 999 ends paging: it posts 0 and 1
	 * to the list's cHandler, turns off pull-to-load and sets footer state 4.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_UPDATE_ORDER) {
				getOrderList(mCurrentPage);
			} else if (msg.what == 999) {
				mListView.cHandler.sendEmptyMessage(0);
				mListView.cHandler.sendEmptyMessage(1);
				mListView.setPullLoadEnable(false);
				changeFooterViewState(4);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order);
		// The HTTP helper must exist before getOrderList runs below.
		mHttp = new MyHttpUtils(this);
		// initData comes first because initView attaches the adapter it creates, and getOrderList
		// needs both the list and the tab views.
		initData();
		initView();
		getOrderList(mCurrentPage);

		// The receiver goes in after the first load is requested; any broadcast with this action
		// reloads page 1 of the current tab.
		mReceiver = new OrderReceiver();
		IntentFilter filter = new IntentFilter("com.bridetra.order.refesh");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset stop a second unregister, which would throw for a receiver that
		// is no longer registered.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	class OrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resetting the page makes getOrderList clear the list before it fetches, so the
			// reload replaces the rows instead of appending to them.
			mCurrentPage = 1;
			getOrderList(mCurrentPage);
		}
	}

	private void initData() {
		mDatas = new ArrayList<OrderItemBean>();
		// With no extra the screen opens on the all-orders tab (0).
		mType = getIntent().getIntExtra("type", 0);
		mCallBack = new CallBack();
		mAdapter = new OrderListAdapter(mContext, mDatas);
		mAdapter.setListener(this);
	}

	private void initView() {
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("全部订单");
		tv_all_order = (TextView) findViewById(R.id.tv_all_order);
		tv_nopayment_order = (TextView) findViewById(R.id.tv_nopayment_order);
		tv_nosend_order = (TextView) findViewById(R.id.tv_nosend_order);
		tv_receiver_order = (TextView) findViewById(R.id.tv_receiver_order);
		tv_finish_order = (TextView) findViewById(R.id.tv_finish_order);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);

		tv_all_order.setOnClickListener(this);
		tv_nopayment_order.setOnClickListener(this);
		tv_nosend_order.setOnClickListener(this);
		tv_receiver_order.setOnClickListener(this);
		tv_finish_order.setOnClickListener(this);

		iv_all_order = (ImageView) findViewById(R.id.iv_all_order);
		iv_nopayment_order = (ImageView) findViewById(R.id.iv_nopayment_order);
		iv_nosend_order = (ImageView) findViewById(R.id.iv_nosend_order);
		iv_receiver_order = (ImageView) findViewById(R.id.iv_receiver_order);
		iv_finish_order = (ImageView) findViewById(R.id.iv_finish_order);

		rl_order_null = (RelativeLayout) findViewById(R.id.rl_order_null);
		mListView = (MyListView) findViewById(R.id.order_list);
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.default_bg)));
		mListView.setDividerHeight(BaseUtils.dp2px(mContext, 16));

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// The list id passed here comes back in onRefresh and onLoadMore, and both ignore it.
		mListView
				.setMyListViewListenerAndDownloadID(OrderActivity.this, TYPE_ALL_ORDER);
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		// The footer starts in state 1 before any data arrives.
		changeFooterViewState(1);
	}

	/**
	 * Turns exactly the tab that matches mType red with its indicator visible, and greys the rest.
	 * INVISIBLE keeps their space so the layout does not shift. For example, mType 3 highlights
	 * only the receiver tab, while mType 6 or 7 highlights none.
	 */
	private void resetTabView() {
		if (mType == 0) {
			tv_all_order.setTextColor(getResources().getColor(R.color.red));
			iv_all_order.setVisibility(View.VISIBLE);
		} else {
			tv_all_order.setTextColor(getResources().getColor(
					R.color.font_common));
			iv_all_order.setVisibility(View.INVISIBLE);
		}

		if (mType == TYPE_NO_PAY_ORDER) {
			tv_nopayment_order
					.setTextColor(getResources().getColor(R.color.red));
			iv_nopayment_order.setVisibility(View.VISIBLE);
		} else {
			tv_nopayment_order.setTextColor(getResources().getColor(
					R.color.font_common));
			iv_nopayment_order.setVisibility(View.INVISIBLE);
		}

		if (mType == TYPE_NO_SEND_ORDER) {
			tv_nosend_order.setTextColor(getResources().getColor(R.color.red));
			iv_nosend_order.setVisibility(View.VISIBLE);
		} else {
			tv_nosend_order.setTextColor(getResources().getColor(
					R.color.font_common));
			iv_nosend_order.setVisibility(View.INVISIBLE);
		}

		if (mType == TYPE_NO_RECE_ORDER) {
			tv_receiver_order.setTextColor(getResources().getColor(R.color.red));
			iv_receiver_order.setVisibility(View.VISIBLE);
		} else {
			tv_receiver_order.setTextColor(getResources().getColor(
					R.color.font_common));
			iv_receiver_order.setVisibility(View.INVISIBLE);
		}

		if (mType == TYPE_RECE_ORDER) {
			tv_finish_order.setTextColor(getResources().getColor(R.color.red));
			iv_finish_order.setVisibility(View.VISIBLE);
		} else {
			tv_finish_order.setTextColor(getResources().getColor(
					R.color.font_common));
			iv_finish_order.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab reloads only when it differs from the current type, so tapping the active tab
		// does nothing. Note that tv_finish_order selects TYPE_RECE_ORDER (4).
		switch (v.getId()) {
		case R.id.tv_all_order:
			if (mType != 0) {
				mType = TYPE_ALL_ORDER;
				mCurrentPage = 1;
				getOrderList(mCurrentPage);
			}
			break;
		case R.id.tv_nopayment_order:
			if (mType != 1) {
				mType = TYPE_NO_PAY_ORDER;
				mCurrentPage = 1;
				getOrderList(mCurrentPage);
			}
			break;
		case R.id.tv_nosend_order:
			if (mType != 2) {
				mType = TYPE_NO_SEND_ORDER;
				mCurrentPage = 1;
				getOrderList(mCurrentPage);
			}
			break;
		case R.id.tv_receiver_order:
			if (mType != 3) {
				mType = TYPE_NO_RECE_ORDER;
				mCurrentPage = 1;
				getOrderList(mCurrentPage);
			}
			break;
		case R.id.tv_finish_order:
			if (mType != 4) {
				mType = TYPE_RECE_ORDER;
				mCurrentPage = 1;
				getOrderList(mCurrentPage);
			}
			break;

		default:
			break;
		}
		// Runs for every click, which turns load-more back on after message 999 disabled it at the
		// last page.
		mListView.setPullLoadEnable(true);
	}

	/**
	 * 获取数据
	 * 
	 * @param currentPage
	 */
	private void getOrderList(int currentPage) {
		// Only a first-page request empties the list and invalidates the adapter, so rows from the
		// previous tab vanish before the response arrives.
		if (currentPage == 1) {
			mDatas.clear();
			mAdapter.notifyDataSetInvalidated();
		}
		// The tab highlight is refreshed on every request, because mType may have just changed.
		resetTabView();
		// Page size is fixed at 10; for example, status 1 and page 2 give
		// "?userId=<id>&status=1&page=2&pageSize=10".
		String url = URLConstants.ORDER_LIST + "?userId="
				+ UserInfo.getInstance().getUserId() + "&status=" + mType
				+ "&page=" + currentPage + "&pageSize=10";
		mHttp.doGet(url, mCallBack);
	}

	/**
	 * 更新订单状态
	 * 
	 * @param type
	 *            4 确认收货 6 取消
	 */
	private void updateOrderStatus(OrderItemBean bean, String type,
			String reason, final String notice, final String success) {
		// Posts opType together with userId and orderNo; only a cancel ("6") adds the reason as
		// "remark". The loading dialog shows notice, and on success the toast shows success.
		mCurrentBean = bean;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("orderNo", bean.getOrderNo());
		params.addBodyParameter("opType", type);
		if ("6".equals(type)) {
			params.addBodyParameter("remark", reason);
		}
		mHttp.doPost(URLConstants.ORDER_UPDATE, params, new MyHttpCallback() {
			@Override
			public void onStart() {
				mLoadingDailog = CustomDialog.createDialog(OrderActivity.this,
						true, notice);
				mLoadingDailog.show();
			}

			@Override
			public void onSuccess(String result) {
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
				JSONObject json = JSON.parseObject(result);
				int status = json.getIntValue("status");
				String msg = json.getString("msg");
				// On success the order is dropped locally instead of reloading the list;
				// List.remove matches it by equals. If that empties the list, the empty view
				// replaces it.
				if (status == 1) {
					ToastUtils.shortToast(mContext, success);
					mDatas.remove(mCurrentBean);
					if (mDatas.size() == 0) {
						rl_order_null.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else if (status == 42170 || status == 42171
						|| status == 42172 || status == 42173) {
					// Statuses 42170 to 42173 send the user to log in again; any other status
					// shows the server's msg.
					LoginUtils.loginAgain(OrderActivity.this, true);
				} else {
					ToastUtils.shortToast(mContext, msg);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure only closes the dialog, and the list is left unchanged.
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
			}
		});
	}

	@Override
	public void onCancelOrder(final int position) {
		// The order is looked up by position when the row is tapped, and the popup keeps that bean
		// for its OK button.
		final OrderItemBean bean = mDatas.get(position);
		CancelOrderPopWindow popWindow = new CancelOrderPopWindow(mContext,
				bean);
		popWindow.showPopupWindow(ll_root);
	}

	/**
	 * 取消订单
	 */
	private class CancelOrderPopWindow extends PopupWindow {

		/**
		 * Popup with ten cancel-reason rows, each with a radio-style icon; the last row opens a
		 * free-text field. Only one row's icon is marked at a time.
		 */
		private View contentView;

		private Button btn_ok, btn_cancel;
		private RelativeLayout rl_no_buy, rl_high_price, rl_price_stand,
				rl_product_empty, rl_order_replace, rl_add_delete_product,
				rl_address_error, rl_send_long, rl_order_error, rl_other_reason;
		private TextView tv_no_buy, tv_high_price, tv_price_stand,
				tv_product_empty, tv_order_replace, tv_add_delete_product,
				tv_address_error, tv_send_long, tv_order_error,
				tv_other_reason;
		private ImageView iv_icon_1, iv_icon_2, iv_icon_3, iv_icon_4,
				iv_icon_5, iv_icon_6, iv_icon_7, iv_icon_8, iv_icon_9,
				iv_icon_10;
		private LinearLayout ll_other_reason_layout;
		private View view_other_reason;
		private EditText et_other_reason;

		/**
		 * Label of the most recently tapped reason row; null until a row is tapped, which makes OK
		 * show "请选择取消原因".
		 */
		private String cancelReason;

		/**
		 * Building the popup already dims the activity through initPopopWindow, before
		 * showPopupWindow is called.
		 */
		public CancelOrderPopWindow(Context context, final OrderItemBean bean) {
			contentView = View.inflate(context, R.layout.popup_cancel_order,
					null);
			setContentView(contentView);

			btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
			btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

			rl_no_buy = (RelativeLayout) contentView
					.findViewById(R.id.rl_no_buy);
			rl_high_price = (RelativeLayout) contentView
					.findViewById(R.id.rl_high_price);
			rl_price_stand = (RelativeLayout) contentView
					.findViewById(R.id.rl_price_stand);
			rl_product_empty = (RelativeLayout) contentView
					.findViewById(R.id.rl_product_empty);
			rl_order_replace = (RelativeLayout) contentView
					.findViewById(R.id.rl_order_replace);
			rl_add_delete_product = (RelativeLayout) contentView
					.findViewById(R.id.rl_add_delete_product);
			rl_address_error = (RelativeLayout) contentView
					.findViewById(R.id.rl_address_error);
			rl_send_long = (RelativeLayout) contentView
					.findViewById(R.id.rl_send_long);
			rl_order_error = (RelativeLayout) contentView
					.findViewById(R.id.rl_order_error);
			rl_other_reason = (RelativeLayout) contentView
					.findViewById(R.id.rl_other_reason);

			tv_no_buy = (TextView) contentView.findViewById(R.id.tv_no_buy);
			tv_high_price = (TextView) contentView
					.findViewById(R.id.tv_high_price);
			tv_price_stand = (TextView) contentView
					.findViewById(R.id.tv_price_stand);
			tv_product_empty = (TextView) contentView
					.findViewById(R.id.tv_product_empty);
			tv_order_replace = (TextView) contentView
					.findViewById(R.id.tv_order_replace);
			tv_add_delete_product = (TextView) contentView
					.findViewById(R.id.tv_add_delete_product);
			tv_address_error = (TextView) contentView
					.findViewById(R.id.tv_address_error);
			tv_send_long = (TextView) contentView
					.findViewById(R.id.tv_send_long);
			tv_order_error = (TextView) contentView
					.findViewById(R.id.tv_order_error);
			tv_other_reason = (TextView) contentView
					.findViewById(R.id.tv_other_reason);

			iv_icon_1 = (ImageView) contentView.findViewById(R.id.iv_icon_1);
			iv_icon_2 = (ImageView) contentView.findViewById(R.id.iv_icon_2);
			iv_icon_3 = (ImageView) contentView.findViewById(R.id.iv_icon_3);
			iv_icon_4 = (ImageView) contentView.findViewById(R.id.iv_icon_4);
			iv_icon_5 = (ImageView) contentView.findViewById(R.id.iv_icon_5);
			iv_icon_6 = (ImageView) contentView.findViewById(R.id.iv_icon_6);
			iv_icon_7 = (ImageView) contentView.findViewById(R.id.iv_icon_7);
			iv_icon_8 = (ImageView) contentView.findViewById(R.id.iv_icon_8);
			iv_icon_9 = (ImageView) contentView.findViewById(R.id.iv_icon_9);
			iv_icon_10 = (ImageView) contentView.findViewById(R.id.iv_icon_10);

			ll_other_reason_layout = (LinearLayout) contentView
					.findViewById(R.id.ll_other_reason_layout);
			view_other_reason = contentView.findViewById(R.id.view_other_reason);
			et_other_reason = (EditText) contentView
					.findViewById(R.id.et_other_reason);

			// 确定
			btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A visible free-text layout means "other reason" was chosen, so the typed
					// text replaces the row label. If the user taps that row and leaves the field
					// blank, a toast appears and the popup stays open.
					if (ll_other_reason_layout.getVisibility() == View.VISIBLE) {
						cancelReason = et_other_reason.getText().toString()
								.trim();
						if (StringUtils.isEmpty(cancelReason)) {
							ToastUtils.shortToast(OrderActivity.this, "请输入取消原因");
						} else {
							updateOrderStatus(bean,
									"6", cancelReason,
									"取消订单中...", "取消成功");
							// Dismissing here triggers the dismiss listener, which restores the
							// activity's alpha while the request is running.
							dismiss();
						}
					} else {
						if (!StringUtils.isEmpty(cancelReason)) {
							updateOrderStatus(bean,
									"6", cancelReason,
									"取消订单中...", "取消成功");
							dismiss();
						} else {
							ToastUtils.shortToast(OrderActivity.this, "请选择取消原因");
						}
					}
				}
			});

			// Each reason row does three things: it hides the free-text field, marks only its own
			// icon and stores its label as the reason.
			rl_no_buy
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(1);
							cancelReason = tv_no_buy.getText().toString()
									.trim();
						}
					});

			rl_high_price
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(2);
							cancelReason = tv_high_price.getText().toString()
									.trim();
						}
					});

			rl_price_stand
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(3);
							cancelReason = tv_price_stand.getText().toString()
									.trim();
						}
					});

			rl_product_empty
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(4);
							cancelReason = tv_product_empty.getText()
									.toString().trim();
						}
					});

			rl_order_replace
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(5);
							cancelReason = tv_order_replace.getText()
									.toString().trim();
						}
					});

			rl_add_delete_product
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(6);
							cancelReason = tv_add_delete_product.getText()
									.toString().trim();
						}
					});

			rl_address_error
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(7);
							cancelReason = tv_address_error.getText()
									.toString().trim();
						}
					});

			rl_send_long
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(8);
							cancelReason = tv_send_long.getText().toString()
									.trim();
						}
					});

			rl_order_error
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showOtherReasonLayout(false);
							iconSelect(9);
							cancelReason = tv_order_error.getText().toString()
									.trim();
						}
					});

			// 其它原因
			rl_other_reason
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The label is stored here too, but OK reads the edit text instead
							// while this layout is visible.
							showOtherReasonLayout(true);
							iconSelect(10);
							cancelReason = tv_other_reason.getText().toString()
									.trim();
						}
					});

			// 取消
			btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			// This runs for every dismissal (OK, cancel or a touch outside) and undoes the 0.5
			// dimming.
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					Utils.backgroundAlpha((Activity) mContext, 1.0f);
				}
			});

			initPopopWindow(this, true);
		}

		/**
		 * GONE collapses the field and its divider so the list of rows closes up.
		 */
		private void showOtherReasonLayout(boolean isShow) {
			if (isShow) {
				ll_other_reason_layout.setVisibility(View.VISIBLE);
				view_other_reason.setVisibility(View.VISIBLE);
			} else {
				ll_other_reason_layout.setVisibility(View.GONE);
				view_other_reason.setVisibility(View.GONE);
			}
		}

		/**
		 * Every icon is reset first, so only the chosen one ends up pressed; a value outside 1 to
		 * 10 leaves all ten unmarked.
		 */
		private void iconSelect(int type) {
			iv_icon_1.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_2.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_3.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_4.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_5.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_6.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_7.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_8.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_9.setBackgroundResource(R.drawable.circle_select_normal);
			iv_icon_10.setBackgroundResource(R.drawable.circle_select_normal);
			switch (type) {
			case 1:
				iv_icon_1.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 2:
				iv_icon_2.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 3:
				iv_icon_3.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 4:
				iv_icon_4.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 5:
				iv_icon_5.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 6:
				iv_icon_6.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 7:
				iv_icon_7.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 8:
				iv_icon_8.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 9:
				iv_icon_9.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			case 10:
				iv_icon_10
						.setBackgroundResource(R.drawable.circle_select_pressed);
				break;
			default:
				break;
			}
		}

		/**
		 * 显示PopupWindow
		 * 
		 * @param parent
		 */
		private void showPopupWindow(View parent) {
			// The isShowing guard stops a repeat call from showing the popup twice; it is placed
			// centered in the window of parent.
			if (!this.isShowing()) {
				int[] location = new int[2];
				parent.getLocationInWindow(location);
				this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 设置popWindow相关属性
	 */
	private void initPopopWindow(PopupWindow populWindow, boolean isCancelable) {
		// Sizes the popup, sets a translucent background and dims the activity to half alpha. A
		// background plus focusable and outside-touchable lets a touch outside the popup dismiss
		// it.
		populWindow.setWidth(LayoutParams.WRAP_CONTENT);
		populWindow.setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable colorDrawable = new ColorDrawable(0x88000000);
		Utils.backgroundAlpha((Activity) mContext, 0.5f);
		populWindow.setBackgroundDrawable(colorDrawable);
		populWindow.setFocusable(true);
		populWindow.setOutsideTouchable(true);
		populWindow.update();
	}

	/**
	 * 点击商品进入详情
	 * 
	 * @param goodId
	 */
	@Override
	public void onGoodsDetail(String goodId) {
		// 进入商品详情
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("goods_id", goodId);
		startActivity(intent);
	}

	/**
	 * 点击查看订单详细
	 * 
	 */
	@Override
	public void onShowOrderDetail(String orderNo) {
		// An empty order number is ignored, so no detail screen opens.
		if (!StringUtils.isEmpty(orderNo)) {
			showOrderDetail(orderNo);
		}
	}

	/**
	 * 去支付
	 * 
	 * @param position
	 */
	@Override
	public void onPayOrder(int position) {
		// Maps the stored payType code to the gateway name OrderPayActivity expects: 1 gives
		// alipay, 5 wxpay, 8 ljlpay and 9 jdpay. Any other code keeps the "alipay" default, so
		// code 5 gives "wxpay" and code 3 gives "alipay".
		OrderItemBean bean = mDatas.get(position);
		Intent intent = new Intent(mContext, OrderPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMyOrder", true);
		// 支付方式，默认为alipay，其他为：wxpay，ljlpay，jdpay
		String payType = "alipay";
		if (bean.getPayType() == 1) {
			payType = "alipay";
		} else if (bean.getPayType() == 5) {
			payType = "wxpay";
		} else if (bean.getPayType() == 8) {
			payType = "ljlpay";
		} else if (bean.getPayType() == 9) {
			payType = "jdpay";
		}
		bundle.putString("payType", payType);
		// The order number goes as paySn and the amount is passed through isEmptyInitPrice.
		bundle.putString("paySn", bean.getOrderNo());
		bundle.putString("payAmount",
				StringUtils.isEmptyInitPrice(bean.getPayAmount()));
		bundle.putBoolean("useOrderSnParams", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 确认收货
	 * 
	 * @param position
	 */
	@Override
	public void onCommitOrder(final int position) {
		mCommitDialog = DialogUtils.getDeleteDialog(mContext, "您要确认收货吗",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order is looked up when the user confirms, not when the dialog
						// opens, so it uses whatever row sits at that position at that moment.
						OrderItemBean bean = mDatas.get(position);
						updateOrderStatus(bean, "4",
								"", "确认收货中...", "确认收货成功");
						mCommitDialog.dismiss();
					}
				});
		mCommitDialog.show();
	}

	class CallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			// A first page blocks the screen with a loading dialog and sets footer state -1, while
			// later pages only set footer state 1. The empty view is hidden while loading in both
			// cases.
			if (mCurrentPage == 1) {
				mLoadingDailog = CustomDialog.createDialog(OrderActivity.this,
						true, "正在加载...");
				mLoadingDailog.show();
				changeFooterViewState(-1);
			} else {
				changeFooterViewState(1);
			}
			rl_order_null.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// Messages 0 and 1 go to the list's cHandler after every response, as they also do on
			// failure and in message 999.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);

			JSONObject json = JSON.parseObject(result);
			int status = json.getIntValue("status");
			if (status == 1) {
				String data = json.getString("data");
				// A response with status 1 but empty data shows the empty view instead of the
				// list.
				if (StringUtils.isEmpty(data)) {
					rl_order_null.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					rl_order_null.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					JSONObject jsonData = JSON.parseObject(data);
					mPageCount = jsonData.getIntValue("totalPage");
					JSONArray array = JSON.parseArray(jsonData
							.getString("orders"));
					// Each order is mapped onto OrderItemBean, and its "orderGoods" array is
					// parsed separately into OrderGoodsBean items attached by setGoods.
					if (!StringUtils.isEmpty(array)) {
						for (int i = 0; i < array.size(); i++) {
							JSONObject jsonObj = array.getJSONObject(i);
							OrderItemBean bean = JSON.parseObject(
									jsonObj.toJSONString(), OrderItemBean.class);
							if (!StringUtils.isEmpty(jsonObj
									.getString("orderGoods"))) {
								JSONArray goodsArray = JSON.parseArray(jsonObj
										.getString("orderGoods"));
								List<OrderGoodsBean> goodsList = new ArrayList<OrderGoodsBean>();
								for (int j = 0; j < goodsArray.size(); j++) {
									OrderGoodsBean goodsBean = JSON
											.parseObject(goodsArray
													.getJSONObject(j)
													.toJSONString(),
													OrderGoodsBean.class);
									goodsList.add(goodsBean);
								}
								bean.setGoods(goodsList);
							}
							mDatas.add(bean);
						}
					}
					mAdapter.notifyDataSetChanged();

					// The check runs before the increment. With totalPage 3, loading page 3 sends
					// 999 and mCurrentPage becomes 4, so a later onLoadMore sees 4 > 3 and sends
					// 999 again without a request.
					if (mCurrentPage == mPageCount) {
						mHandler.sendEmptyMessage(999);
					}
					mCurrentPage++;
				}
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				// Other failing statuses leave the list as it is, with no message shown.
				LoginUtils.loginAgain(OrderActivity.this, true);
			}
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
		}
	}

	private void showOrderDetail(String orderSn) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orderNo", orderSn);
		startActivity(intent);
	}

	/**
	 * The footer may be absent; state changes are then ignored.
	 */
	private void changeFooterViewState(int state) {
		MyListViewFooter mFooterView = mListView.getMyListViewFooter();
		if (mFooterView != null) {
			mFooterView.setState(state);
		}
	}

	@Override
	public void onRefresh(int listViewID) {
		// Pull-to-load is turned back on because an earlier last page may have turned it off.
		mCurrentPage = 1;
		mListView.setPullLoadEnable(true);
		getOrderList(mCurrentPage);
	}

	@Override
	public void onLoadMore(int listViewID) {
		mListView.setPullLoadEnable(true);
		// Pages are requested until mCurrentPage passes mPageCount; after that only message 999 is
		// sent.
		if (mCurrentPage <= mPageCount) {
			getOrderList(mCurrentPage);
		} else {
			mHandler.sendEmptyMessage(999);
		}
	}

	/**
	 * 在线支付
	 * 
	 * @param position
	 */
	@Override
	public void onPayOnLine(int position) {
		OrderItemBean bean = mDatas.get(position);
		if (bean != null) {
			// The order number goes through isEmptyInit before the request.
			getOnlinePayParams(StringUtils.isEmptyInit(bean.getOrderNo()));
		}
	}

	/**
	 * Order number of the payment in progress; it is read by the Alipay and JD success paths and
	 * copied to BaseConstants.ORDER_SN for WeChat.
	 */
	private String mOrderSn;

	/**
	 * On success, a non-empty "gateways" value opens the gateway chooser with the amount and
	 * transaction id. The pay button then reaches payNow through mDialogClick.
	 */
	class OnlinePayCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(OrderActivity.this,
					true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject json = JSON.parseObject(result);
			int status = json.getIntValue("status");
			if (status == 1) {
				String data = json.getString("data");
				JSONObject jsonData = JSONObject.parseObject(data);
				if (!StringUtils.isEmpty(data)) {
					String transactionId = jsonData.getString("transactionId");
					String payAmount = jsonData.getString("payAmount");
					String gateways = jsonData.getString("gateways");
					if (!StringUtils.isEmpty(gateways)) {
						// 弹出支付类型选择框
						mOnLinePayDialog = new OnLinePayDialog(OrderActivity.this);
						mOnLinePayDialog.showPayType(gateways,
								StringUtils.isEmptyInit(payAmount),
								StringUtils.isEmptyInit(transactionId));
						mOnLinePayDialog.setCallBack(mDialogClick);
						mOnLinePayDialog.show();
					} else {
						ToastUtils.shortToast(OrderActivity.this, "未获取到支付参数");
					}
				} else {
					ToastUtils.shortToast(OrderActivity.this, "未获取到支付参数");
				}
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				LoginUtils.loginAgain(OrderActivity.this, true);
			} else {
				// For other statuses a toast appears only if the response has a "msg" key.
				if (json.containsKey("msg")) {
					String msg = json.getString("msg");
					ToastUtils.shortToast(OrderActivity.this,
							StringUtils.isEmptyInit(msg));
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

	private DialogClickListener mDialogClick = new DialogClickListener() {
		@Override
		public void onClick(int vId) {
			// Only the pay-now button reacts; other view ids in the dialog are ignored.
			if (vId == R.id.tv_pay_now) {
				payNow();
			}
		}
	};

	/**
	 * Starts payment for the gateway picked in the dialog, and each branch dismisses the dialog
	 * after starting. The WeChat branch returns early without dismissing when WeChat is not
	 * installed, so the user can still pick another gateway.
	 */
	private void payNow() {
		if (mOnLinePayDialog != null) {
			mPayType = mOnLinePayDialog.getPayType();
			if ("alipay".equals(mPayType)) {
				alipay(mOnLinePayDialog.getAlipayParams());
				mOnLinePayDialog.dismiss();
			} else if ("wxpay".equals(mPayType)) {
				// A new WeChat API instance is created for each payment and kept in wxApi for
				// weixinPay.
				wxApi = WXAPIFactory.createWXAPI(this, null);
				if (!wxApi.isWXAppInstalled()) {
					Utils.toast(this, "抱歉，您尚未安装微信");
					return;
				}
				String isH5Pay = mOnLinePayDialog.getIsRedirect();
				// A redirect flag of "1" selects the H5 flow through WxH5Activity; anything else
				// uses the native SDK with the fixed package value "Sign=WXPay".
				if (isH5Pay != null && "1".equals(isH5Pay)) {
					String h5PayParams = PayH5Utils
							.getPayParams(StringUtils
									.isEmptyInit(mOnLinePayDialog
											.getRedirectUrl()));
					Intent intent = new Intent(this, WxH5Activity.class);
					intent.putExtra("redirectUrl", StringUtils
							.isEmptyInit(h5PayParams));
					startActivity(intent);
				} else {
					weixinPay(mOnLinePayDialog.getWxAppId(),
							mOnLinePayDialog.getWxPartnerid(),
							"Sign=WXPay",
							mOnLinePayDialog.getWxPrepayid(),
							mOnLinePayDialog.getWxNoncestr(),
							mOnLinePayDialog.getWxTimestamp(),
							mOnLinePayDialog.getWxSign());
				}
				mOnLinePayDialog.dismiss();
			} else if ("ljlpay".equals(mPayType)) {
				ljlpay(StringUtils.isEmptyInit(mOnLinePayDialog
						.getLjlRedirectUrl()));
				mOnLinePayDialog.dismiss();
			} else if ("jdpay".equals(mPayType)) {
				// 京东支付
				String jdAppId = mOnLinePayDialog.getJdAppId();
				String jdMerchant = mOnLinePayDialog.getJdMerchant();
				String jdOrderId = mOnLinePayDialog.getJdOrderId();
				String jdSignData = mOnLinePayDialog.getJdSignData();
				// The argument order here differs from the order of the getters above; jdpay takes
				// order id, merchant, app id and sign data.
				jdpay(jdOrderId, jdMerchant, jdAppId, jdSignData);
				mOnLinePayDialog.dismiss();
			}
		}
	}

	/**
	 * These are message ids for mAlipayHandler; SDK_PAY_FLAG carries the result string from the
	 * Alipay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private String mPayType;
	private IWXAPI wxApi;
	private OnLinePayDialog mOnLinePayDialog;
	/**
	 * Receives the Alipay result on the UI thread. It parses the result and then reads the static
	 * Result.resultStatus. On success it reloads page 1 and opens PaySuccessActivity with the
	 * order number, gateway and fromMyOrder.
	 */
	private Handler mAlipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
				Result resultObj = new Result((String) msg.obj);
				resultObj.parseResult();
				String resultStatus = Result.resultStatus;
				// resultStatus 为"9000"代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					mCurrentPage = 1;
					getOrderList(mCurrentPage);
					Intent intent = new Intent(OrderActivity.this,
							PaySuccessActivity.class);
					intent.putExtra("order_sn", mOrderSn);
					intent.putExtra("payType", mPayType);
					intent.putExtra("fromMyOrder", true);
					startActivity(intent);
				} else {
					// "8000"表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Utils.toast(OrderActivity.this, "支付结果确认中");
					} else {
						// 其他值判断为支付失败
						Utils.toast(OrderActivity.this, "支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
				Utils.toast(OrderActivity.this, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * userId is appended straight onto the constant, so GET_OFFLINE_ONLINE_PAY must end where the
	 * userId value begins. mOrderSn is set here, before the request starts.
	 */
	private void getOnlinePayParams(String orderSn) {
		this.mOrderSn = orderSn;
		String url = URLConstants.GET_OFFLINE_ONLINE_PAY
				+ UserInfo.getInstance().getUserId() + "&orderNo=" + orderSn;
		mHttp.doGet(url, new OnlinePayCallBack());
	}

	/**
	 * 支付宝支付
	 * 
	 */
	private void alipay(final String signOrderString) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
		// result back. An empty result posts nothing, and the handler is never called.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderActivity.this);
				if (alipay != null) {
					String result = alipay.pay(signOrderString);
					if (!StringUtils.isEmpty(result)) {
						android.os.Message msg = new android.os.Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mAlipayHandler.sendMessage(msg);
					}
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 贷款H5支付
	 * 
	 */
	private void ljlpay(String redirectUrl) {
		Intent intent = new Intent(this, LoanPayH5Activity.class);
		// The URL is passed through isEmptyInit, so the H5 activity never gets a null extra.
		intent.putExtra("redirectUrl", StringUtils.isEmptyInit(redirectUrl));
		startActivity(intent);
	}

	/**
	 * 京东APP支付
	 * 
	 */
	private void jdpay(String jdOrderId, String jdMerchant,
			String jdAppId, String jdSignData) {
		// The JD SDK is started with this activity, and its outcome returns through
		// onActivityResult.
		JDPayAuthor jdpayAuthor = new JDPayAuthor();
		jdpayAuthor.author(OrderActivity.this,
				StringUtils.isEmptyInit(jdOrderId),
				jdMerchant, jdAppId, jdSignData);
	}

	/**
	 * 微信支付
	 * 
	 */
	private void weixinPay(String appId, String partnerId, String packageValue,
			String prepayId, String nonceStr, String timeStamp, String sign) {
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.packageValue = packageValue;
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		// The order number is stored globally so code outside this activity can read it when the
		// WeChat result comes back.
		BaseConstants.ORDER_SN = mOrderSn;
		request.sign = sign;
		// The app id is registered before sending, and sendReq hands the request to the WeChat
		// app.
		wxApi.registerApp(appId);
		wxApi.sendReq(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1024 with non-null data is handled, and the JSON comes from the
		// "jdpay_Result" extra. Success mirrors the Alipay path: reload page 1, then open
		// PaySuccessActivity.
		if (data != null) {
			if (1024 == resultCode) {
				String jdpay_result = data.getStringExtra("jdpay_Result");
				if (!StringUtils.isEmpty(jdpay_result)) {
					try {
						JSONObject jsonData = JSONObject
								.parseObject(jdpay_result);
						if (jsonData != null) {
							String payStatus = jsonData
									.getString("payStatus");
							if (!StringUtils.isEmpty(payStatus)) {
								if ("JDP_PAY_SUCCESS".equals(payStatus)) {
									// 支付成功
									mCurrentPage = 1;
									getOrderList(mCurrentPage);
									Intent intent = new Intent(OrderActivity.this,
											PaySuccessActivity.class);
									intent.putExtra("order_sn", mOrderSn);
									intent.putExtra("payType", mPayType);
									intent.putExtra("fromMyOrder", true);
									startActivity(intent);
								} else if ("JDP_PAY_CANCEL".equals(payStatus)) {
									// 用户取消支付
									ToastUtils.shortToast(OrderActivity.this,
											"支付已取消");
								} else if ("JDP_PAY_FAIL".equals(payStatus)) {
									// 支付失败
									ToastUtils.shortToast(OrderActivity.this,
											"支付失败");
								} else if ("JDP_PAY_NOTHING".equals(payStatus)) {
									// 支付无操作
									ToastUtils.shortToast(OrderActivity.this,
											"支付无操作");
								}
							}
						}
					} catch (Exception e) {
						// A malformed result string lands here and is shown as a failed payment;
						// an unrecognised payStatus shows nothing.
						e.printStackTrace();
						ToastUtils.shortToast(OrderActivity.this, "支付失败，请重试");
					}
				} else {
					ToastUtils.shortToast(OrderActivity.this, "支付失败，请重试");
				}
			}
		}
	}
}
