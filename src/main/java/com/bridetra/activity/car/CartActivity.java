/*
 * Shows the logged-in user's shopping cart, grouped by seller, and keeps it in step with the
 * server through HTTP calls. Each user action (select, check all, change quantity, delete, buy)
 * posts a request and records its target in fields such as mParentPos, mChildPos, mSelectType,
 * mGoodsItemNum and mSellerId. The matching inner callback class reads those fields back when the
 * response arrives, then patches mDatas, the total price and the check-all icon. The cart is
 * reloaded on every resume and on pull-to-refresh. Checkout asks ORDER_SHOW: a single-seller reply
 * opens OrderSubmitActivity directly, while a multi-seller reply opens a popup where picking a
 * seller repeats the request with that seller's id.
 */
package com.bridetra.activity.car;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.order.OrderSubmitActivity;
import com.bridetra.adapter.list.CartListAdapter;
import com.bridetra.adapter.list.CartListAdapter.IOnCartListAdapterListener;
import com.bridetra.adapter.list.OrderCompanyListAdapter;
import com.bridetra.adapter.list.OrderCompanyListAdapter.OnPayClickListener;
import com.bridetra.bean.CartChildItem;
import com.bridetra.bean.CartItem;
import com.bridetra.bean.OrderCompanyBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.CarUtils;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 购物车
 *
 */
public class CartActivity extends BaseActivity implements OnClickListener,
		IOnCartListAdapterListener, OnPayClickListener {

	/**
	 * Cart groups, one CartItem per seller with its goods as CartChildItems. The adapter is built
	 * on this same list object, so callbacks change it in place and then call notifyDataSetChanged
	 * instead of replacing it.
	 */
	public static List<CartItem> mDatas;// 数据源

	/**
	 * Loading dialog shared by all request callbacks: each onStart replaces it with a new one, and
	 * onSuccess or onFailure dismisses whichever one is current.
	 */
	private CustomDialog mLoadingDailog = null;
	private Dialog mDeleteDailog;
	private AlertDialog mEditNumDailog;
	private ProgressDialog mProgressDialog;

	private PullToRefreshListView prlvCarList;
	private ListView mCarListView;
	private View view;
	private RelativeLayout rl_root;
	private RelativeLayout rl_check_all;
	private ImageView iv_check_all;
	private RelativeLayout rl_empty_cart;
	private FrameLayout fl_car_pay;
	private TextView tv_vip_total_price;

	private CartListAdapter mAdapter;

	private Button btn_buy;
	private Button btn_go_around;

	private GetCartListCallBack mGetCartCallBack;
	private DeleteCarItemCallBack mDeleteCallBack;
	private ChangeGoodsNumCallBack mChangeCallBack;

	private Titlebar mTitlebar;
	/**
	 * Set by addGoodsNum and subGoodsNum. It is cleared by ChangeGoodsNumCallBack on success or
	 * failure, or by the early return in subGoodsNum, so plus and minus taps are ignored while an
	 * update is in flight.
	 */
	private boolean isAddOrSubCarCount;

	/**
	 * Group and child index of the item last acted on. The callbacks and the shared delete dialog
	 * read these instead of their own parameters, so they must be set before each request is sent.
	 */
	private int mParentPos, mChildPos;
	/**
	 * Recomputed from CarUtils on each check-all tap; true means every item was checked, so the
	 * tap clears them all.
	 */
	private boolean isCheckall = false;
	/**
	 * Cleared when a check-all request is sent and restored by SelectCartItemCallBack, which
	 * blocks repeat check-all taps until the reply arrives.
	 */
	private boolean isCanCheck = true;
	private int mSelectType = 0;// 1 单选 2 全体选中 3 全体不选中
	/**
	 * Quantity sent in the last count-update request; ChangeGoodsNumCallBack copies it into the
	 * item on success.
	 */
	private int mGoodsItemNum = 0;
	private boolean isFromDetail;

	private List<OrderCompanyBean> mOrderCompanyList;
	private SelectCompanyPopWindow companyPopWindow;
	/**
	 * Seller chosen in the company popup. It is reset to empty on each resume, so the plain buy
	 * button passes an empty sellerId to OrderSubmitActivity.
	 */
	private String mSellerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_cart);

		// initData must run first, because initView hands mAdapter to the list view and the
		// adapter exists only after initData.
		initData();
		initView();
	}

	private void initData() {
		isFromDetail = getIntent().getBooleanExtra("isFromDetail", false);
		mHttp = new MyHttpUtils(this);
		mDatas = new ArrayList<>();

		mAdapter = new CartListAdapter(mContext, mDatas);
		mAdapter.setListener(this);

		mGetCartCallBack = new GetCartListCallBack();
		mDeleteCallBack = new DeleteCarItemCallBack();
		mChangeCallBack = new ChangeGoodsNumCallBack();
	}

	private void initView() {
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("购物车");
		// The back icon is shown only when the screen was opened with the isFromDetail extra set
		// to true.
		if (isFromDetail) {
			mTitlebar.showBackIcon(true);
		} else {
			mTitlebar.showBackIcon(false);
		}
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		rl_check_all = (RelativeLayout) findViewById(R.id.rl_check_all);
		iv_check_all = (ImageView) findViewById(R.id.iv_check_all);
		rl_empty_cart = (RelativeLayout) findViewById(R.id.rl_empty_cart);
		fl_car_pay = (FrameLayout) findViewById(R.id.fl_car_pay);
		tv_vip_total_price = (TextView) findViewById(R.id.tv_vip_total_price);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		rl_check_all.setOnClickListener(this);

		prlvCarList = (PullToRefreshListView) findViewById(R.id.cart_listview);
		mCarListView = prlvCarList.getRefreshableView();
		// Only pull-down refresh is enabled, and each refresh reloads the whole cart.
		prlvCarList.setMode(Mode.PULL_FROM_START);
		mCarListView.setAdapter(mAdapter);

		// 设置刷新监听
		prlvCarList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCarList();
			}
		});

		btn_go_around = (Button) findViewById(R.id.btn_go_around);
		btn_go_around.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mSellerId = "";

		// The cart is refetched on every resume, so changes made on other screens show up here.
		// Logged-out users get the empty-cart view and no request is sent.
		if (UserInfo.getInstance().isLogin()) {
			getCarList();
		} else {
			rl_empty_cart.setVisibility(View.VISIBLE);
			prlvCarList.setVisibility(View.GONE);
			mCarListView.setVisibility(View.GONE);
			fl_car_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取购物车列表
	 */
	private void getCarList() {
		String url = URLConstants.CART_URL;
		// The login check is repeated here because pull-to-refresh calls this method directly. The
		// user id is appended to CART_URL.
		if (UserInfo.getInstance().isLogin()) {
			url += UserInfo.getInstance().getUserId();
			mHttp.doGet(url, mGetCartCallBack);
		} else {
			rl_empty_cart.setVisibility(View.VISIBLE);
			prlvCarList.setVisibility(View.GONE);
			mCarListView.setVisibility(View.GONE);
			fl_car_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化购物车列表
	 *
	 * @param result
	 */
	private void initCarList(String result) {
		// Replaces mDatas with the seller groups in data.agentList, and an empty or missing array
		// switches to the empty-cart view. A status other than 1 or one of the four re-login codes
		// changes nothing on screen.
		JSONObject jsonObject = JSON.parseObject(result);
		int status = jsonObject.getIntValue("status");
		if (status == 1) {
			 jsonObject = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("agentList");
			if (StringUtils.isEmpty(jsonArray)) {
				rl_empty_cart.setVisibility(View.VISIBLE);
				prlvCarList.setVisibility(View.GONE);
				mCarListView.setVisibility(View.GONE);
				fl_car_pay.setVisibility(View.GONE);
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
			} else {
				// Cleared before refilling so a refresh never duplicates groups.
				mDatas.clear();
				rl_empty_cart.setVisibility(View.GONE);
				prlvCarList.setVisibility(View.VISIBLE);
				mCarListView.setVisibility(View.VISIBLE);
				fl_car_pay.setVisibility(View.VISIBLE);

				for (int i = 0; i < jsonArray.size(); i++) {
					CartItem cartItem = new CartItem();
					JSONObject company = jsonArray.getJSONObject(i);
					cartItem.setCompanyName(company.getString("companyName"));
					cartItem.setUserId(company.getString("userId"));
					cartItem.setSellerId(company.getString("sellerId"));

					List<CartChildItem> values = new ArrayList<>();
					JSONArray goods = company.getJSONArray("goods");
					// A seller with no goods still gets a group, with an empty goods list.
					if (!StringUtils.isEmpty(goods)) {
						for (int k = 0; k < goods.size(); k++) {
							CartChildItem childItem = new CartChildItem();
							JSONObject good = goods.getJSONObject(k);
							childItem.setCartId(good.getString("cartId"));
							childItem.setGoodsId(good.getString("goodsId"));
							childItem.setGoodsImage(good
									.getString("goodsImage"));
							childItem.setGoodsName(good.getString("goodsName"));
							childItem.setIs_check(good
									.getBoolean("is_check"));
							childItem.setPrice(good.getString("price"));
							childItem.setQuantity(good.getIntValue("quantity"));
							childItem.setOverSku(good.getIntValue("overSku"));
							childItem.setGoodsAgentSku(good
									.getIntValue("goodsAgentSku"));
							childItem.setGoodsAgentStatus(good
									.getIntValue("goodsAgentStatus"));
							childItem.setGoodsStandardId(good
									.getString("goodsStandardId"));
							childItem.setGoodsStandardName(good
									.getString("goodsStandardName"));
							childItem.setIs_order_multiple(good
									.getIntValue("is_order_multiple"));
							childItem.setLeast_order_number(good
									.getIntValue("least_order_number"));
							childItem.setSour_order_multiple(good
									.getIntValue("sour_order_multiple"));
							values.add(childItem);
						}
					}

					cartItem.setGoodsList(values);

					mDatas.add(cartItem);
				}
				mAdapter.notifyDataSetChanged();
				// The total for checked items comes from the server rather than being summed
				// locally. The check-all icon is then derived from the per-item is_check flags.
				String selectTotalPrice = jsonObject.getString("selectTotalPrice");
				tv_vip_total_price.setText("¥"+selectTotalPrice);
				boolean showAllCheck = CarUtils.showAllCheck(mDatas);
				setAllCheckIcon(showAllCheck);
			}
		} else if (status == 42170 || status == 42171 || status == 42172
				|| status == 42173) {
			// Any of these four status codes sends the user through LoginUtils.loginAgain, and no
			// toast is shown.
			LoginUtils.loginAgain(this, true);
		}
	}

	/**
	 * Shows goods_price from the given object, prefixed with the yuan sign, in the total-price
	 * field.
	 */
	public void showGoodTotalPriceAndPay(JSONObject jsonObject){
		String goodsPrice = jsonObject.getString("goods_price");
		tv_vip_total_price.setText("¥"+goodsPrice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_around:// 逛逛去
			// Broadcasts the change-view action with the home tab id under "vid"; this activity
			// itself is not finished.
			Intent intent = new Intent(
					"com.bridetra.activity.MainActivity.action.changeview");
			// 将要显示的视图的ID传给MainActivity
			intent.putExtra("vid",
					R.id.tab_home);
			this.sendBroadcast(intent);
			break;
		case R.id.rl_check_all:// 全选、不全选
			// A partial or empty selection sets isCheckall false and a full one sets it true; if
			// neither CarUtils test matches, the previous value stays. The icon is switched at
			// once and type 3 (all off) or type 2 (all on) is sent. The local item flags change
			// only when SelectCartItemCallBack succeeds.
			if (true == isCanCheck) {
				// 判断全选状态
				if (CarUtils.isNoneOrMoreCheck(mDatas)) {
					isCheckall = false;
				}
				if (CarUtils.isAllCheck(mDatas)) {
					isCheckall = true;
				}
				isCanCheck = false;
				if (isCheckall) {
					iv_check_all
							.setBackgroundResource(R.drawable.circle_select_normal);
					selectGoodsItem(3, "0");
				} else {
					iv_check_all
							.setBackgroundResource(R.drawable.circle_select_pressed);
					selectGoodsItem(2, "0");
				}
			}
			break;
		// The order request is sent only when CarUtils.isNoneCheck returns true and
		// CarUtils.isCarCheckItemOverSku(mDatas, true) returns false. The first test that fails
		// chooses the toast.
		case R.id.btn_buy:// 购买
			// 首先判断有没有选中的
			if (CarUtils.isNoneCheck(mDatas)) {
				//判断购物车中是否有库存不足的物品
				if(!CarUtils.isCarCheckItemOverSku(mDatas,true)){
					getOrderInfo();
				}else{
					Utils.toast(this, "当前库存不足，请修改购买数量");
				}
			} else {
				Utils.toast(this, "您还没有选中宝贝哦！");
			}
			break;
		}
	}

	/**
	 * Asks ORDER_SHOW for an order without a sellerId. OrderHandlerCallBack then decides between
	 * direct checkout and the seller picker.
	 */
	private void getOrderInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",UserInfo.getInstance().getUserId());
		mHttp.doPost(URLConstants.ORDER_SHOW,params,new OrderHandlerCallBack());
	}

	@Override
	public void showGoodsDetail(int parentPos, int childPos) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		String goodsId = mDatas.get(parentPos).getGoodsList().get(childPos)
				.getGoodsId();
		// The detail screen opens only when Utils.isNull(goodsId) returns false.
		if (!Utils.isNull(goodsId)) {
			intent.putExtra("goods_id", goodsId);
			startActivity(intent);
		}
	}

	/**
	 * Opens a dialog for typing a quantity. The watchers keep the text a usable number: a value
	 * above goodsAgentSku is clamped to that stock with a toast, and leading zeros are stripped.
	 * OK sends type 1 when the new value is not less than the old one and type 2 otherwise, e.g. 3
	 * to 5 sends type 1 and 5 to 2 sends type 2. The item itself is updated only in
	 * ChangeGoodsNumCallBack.
	 */
	@Override
	public void editGoodsNum(int parentPos, int childPos) {
		this.mParentPos = parentPos;
		this.mChildPos = childPos;

		final CartChildItem cartChildItem = mDatas.get(mParentPos).getGoodsList()
				.get(childPos);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dlg_goods_num_edit, null);
		final EditText et_num = (EditText) view.findViewById(R.id.et_goods_num);
		// Original quantity, captured so that OK can choose the update type.
		final int tempQuantity = cartChildItem.getQuantity();
		et_num.setText(tempQuantity + "");
		et_num.setSelection(et_num.length());
		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				String strNum = et_num.getText().toString().trim();
				if (!StringUtils.isEmpty(strNum)) {
					int num = Integer.parseInt(strNum);
					int cartGoodsNum = cartChildItem.getGoodsAgentSku();
					// The setText here re-enters this watcher with the clamped value, which then
					// passes the check, so the recursion stops after one round.
					if (num > cartGoodsNum) {
						et_num.setText(cartGoodsNum + "");
						Utils.toast(CartActivity.this, "亲，库存不足了");
						et_num.setSelection(et_num.getText().toString().trim()
								.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A lone "0" is cleared, and a longer text starting with 0 loses its first
				// character, e.g. "05" becomes "5". Because setText fires the watcher again, "007"
				// becomes "07" and then "7".
				if (editable.length() == 1) {
					if (editable.toString().equals("0")) {
						et_num.setText("");
					}
				} else if (editable.length() > 1) {
					String text = editable.toString();
					if (text.startsWith("0")) {
						String newText = text.substring(text.indexOf("0") + 1);
						et_num.setText(newText);
					}
				}
			}
		});
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strNum = et_num.getText().toString();
				// Empty text is rejected with a toast, and the dialog stays open.
				if (StringUtils.isEmpty(strNum)) {
					ToastUtils.shortToast(CartActivity.this,
							R.string.good_no_number);
				} else {
					// Stored in the field rather than a local because ChangeGoodsNumCallBack
					// writes it back into the item.
					mGoodsItemNum = Integer.valueOf(strNum);
					String type = "1";
					if (tempQuantity <= mGoodsItemNum) {// 增加
						type = "1";
					} else {// 减少
						type = "2";
					}
					String goodsStandardId = cartChildItem
							.getGoodsStandardId();

					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", UserInfo.getInstance()
							.getUserId());
					params.addBodyParameter("goodsId", cartChildItem.getGoodsId());
					params.addBodyParameter("quantity", mGoodsItemNum+"");
					params.addBodyParameter("sellerId", mDatas.get(mParentPos).getSellerId() + "");
					params.addBodyParameter("type", type);
					if (!StringUtils.isEmpty(goodsStandardId)) {
						params.addBodyParameter("goodsStandardId",
								goodsStandardId);
					}
					mHttp.doPost(URLConstants.CART_COUNT_UPDATE, params,
							mChangeCallBack);

					mEditNumDailog.dismiss();
				}
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mEditNumDailog.dismiss();
			}
		});
		ImageView btn_add = (ImageView) view.findViewById(R.id.btn_add);
		ImageView btn_sub = (ImageView) view.findViewById(R.id.btn_sub);
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strNum = et_num.getText().toString();
				int num = 0;
				if (!StringUtils.isEmpty(strNum)) {
					num = Integer.valueOf(strNum);
				}
				// Plus adds exactly one, whatever the order multiple; the text watcher then clamps
				// the result to stock.
				num++;
				et_num.setText(num + "");
				et_num.setSelection(et_num.length());
			}
		});
		btn_sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strNum = et_num.getText().toString();
				int num = 0;
				if (!StringUtils.isEmpty(strNum)) {
					num = Integer.valueOf(strNum);
				}
				// Minus stops at 1. An empty field is read as 0 and written back as "0", which
				// afterTextChanged then clears again.
				if (num > 1) {
					num--;
				}
				et_num.setText(num + "");
				et_num.setSelection(et_num.length());
			}
		});
		mEditNumDailog = builder.create();
		// No view spacing, so the custom layout fills the dialog.
		mEditNumDailog.setView(view, 0, 0, 0, 0);
		mEditNumDailog.show();
	}

	@Override
	public void deleteGoods(int parentPos, int childPos) {
		this.mParentPos = parentPos;
		this.mChildPos = childPos;

		// The dialog is built once and reused. Its click handler reads mParentPos and mChildPos at
		// click time, which is why they are stored above before the dialog is shown.
		if (mDeleteDailog == null) {
			mDeleteDailog = DialogUtils.getDeleteDialog(this,
					getString(R.string.dlg_delete_cart), new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDeleteDailog.dismiss();

							String cartId = mDatas.get(mParentPos)
									.getGoodsList().get(mChildPos).getCartId();

							RequestParams params = new RequestParams();
							params.addBodyParameter("userId", UserInfo.getInstance()
									.getUserId());
							params.addBodyParameter("cartId", cartId);
							mHttp.doPost(URLConstants.CART_ITEM_DELETE, params, mDeleteCallBack);
						}
					});
		}

		mDeleteDailog.show();

	}

	/**
	 * Raises the quantity by one, or by the least order number when is_order_multiple is 1; e.g.
	 * quantity 10 with least 5 gives 15. A least order number of 0 or less counts as 1. The new
	 * value goes to CART_COUNT_UPDATE with type 1, and the two multiple fields are sent only in
	 * multiple mode.
	 */
	@Override
	public void addGoodsNum(int parentPos, int childPos) {
		if (isAddOrSubCarCount) {
			return;
		}
		isAddOrSubCarCount = true;

		this.mParentPos = parentPos;
		this.mChildPos = childPos;
		CartChildItem item = mDatas.get(parentPos).getGoodsList().get(childPos);
		mGoodsItemNum = item.getQuantity();

		String goodsStandardId = item.getGoodsStandardId();
		// 按起订量的倍数增加
		int least_order_number = item.getLeast_order_number();
		int is_order_multiple = item.getIs_order_multiple();
		if (least_order_number <= 0) {
			least_order_number = 1;
		}
		if (is_order_multiple == 1) {
			mGoodsItemNum += least_order_number;
		} else {
			mGoodsItemNum++;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("goodsId", item.getGoodsId());
		params.addBodyParameter("quantity", mGoodsItemNum + "");
		params.addBodyParameter("sellerId", mDatas.get(mParentPos).getSellerId() + "");
		params.addBodyParameter("type", "1");
		if (is_order_multiple == 1) {
			params.addBodyParameter("least_order_number", least_order_number
					+ "");
			params.addBodyParameter("is_order_multiple", is_order_multiple
					+ "");
		}
		if (!StringUtils.isEmpty(goodsStandardId)) {
			params.addBodyParameter("goodsStandardId", goodsStandardId);
		}
		mHttp.doPost(URLConstants.CART_COUNT_UPDATE, params, mChangeCallBack);
	}

	/**
	 * Mirrors addGoodsNum with type 2, lowering by one or by the least order number, e.g. 10 with
	 * least 5 gives 5. If the result drops below 1 (3 with least 5 gives -2), no request is sent
	 * and the busy flag is cleared so the next tap still works.
	 */
	@Override
	public void subGoodsNum(int parentPos, int childPos) {
		if (isAddOrSubCarCount) {
			return;
		}
		isAddOrSubCarCount = true;

		this.mParentPos = parentPos;
		this.mChildPos = childPos;
		CartChildItem item = mDatas.get(parentPos).getGoodsList().get(childPos);
		mGoodsItemNum = item.getQuantity();

		// 按起订量的倍数减少
		int least_order_number = item.getLeast_order_number();
		int is_order_multiple = item.getIs_order_multiple();
		if (least_order_number <= 0) {
			least_order_number = 1;
		}
		if (is_order_multiple == 1) {
			mGoodsItemNum -= least_order_number;
		} else {
			mGoodsItemNum--;
		}
		if (mGoodsItemNum < 1) {
			mGoodsItemNum = 1;// 不能减少到零
			isAddOrSubCarCount = false;
			return;
		}
		String goodsStandardId = item.getGoodsStandardId();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("goodsId", item.getGoodsId());
		params.addBodyParameter("quantity", mGoodsItemNum + "");
		params.addBodyParameter("sellerId", mDatas.get(mParentPos).getSellerId() + "");
		params.addBodyParameter("type", "2");
		if (is_order_multiple == 1) {
			params.addBodyParameter("least_order_number", least_order_number
					+ "");
			params.addBodyParameter("is_order_multiple", is_order_multiple
					+ "");
		}
		if (!StringUtils.isEmpty(goodsStandardId)) {
			params.addBodyParameter("goodsStandardId", goodsStandardId);
		}
		mHttp.doPost(URLConstants.CART_COUNT_UPDATE, params, mChangeCallBack);
	}

	/**
	 * 改变购物车选中状态
	 */
	private void selectGoodsItem(int selectType, String cartId) {
		// The type is kept in mSelectType so SelectCartItemCallBack knows how to update the local
		// flags. Only type 1 carries a cartId; types 2 and 3 act on the whole cart, and the cartId
		// argument goes unused.
		mSelectType = selectType;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		if (selectType == 1) {
			params.addBodyParameter("cartId", cartId);
		}
		params.addBodyParameter("type",selectType+"");
		mHttp.doPost(URLConstants.SELECT_CAR_ITEM,params,new SelectCartItemCallBack());
	}

	/**
	 * Sends a single-item toggle. The refresh below runs before the reply arrives, so it shows no
	 * change yet; the flag flips in SelectCartItemCallBack.
	 */
	@Override
	public void checkGoodsItem(View v, int parentPos, int childPos) {
		this.mParentPos = parentPos;
		this.mChildPos = childPos;

		CartChildItem item = mDatas.get(mParentPos).getGoodsList()
				.get(childPos);
		String cartId = item.getCartId();

		selectGoodsItem(1, cartId);

		mAdapter.notifyDataSetChanged();
	}

	// Car总列表全选图标显示
	private void setAllCheckIcon(boolean show) {
		if (show) {
			iv_check_all
					.setBackgroundResource(R.drawable.circle_select_pressed);
		} else {
			iv_check_all.setBackgroundResource(R.drawable.circle_select_normal);
		}
	}

	/**
	 * Called from the seller popup's pay button. It sends the same ORDER_SHOW request as
	 * getOrderInfo, but for one seller. mSellerId is saved so OrderHandlerCallBack can pass it on
	 * and, on status 1, close the popup.
	 */
	@Override
	public void companyPay(String sellerId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",UserInfo.getInstance().getUserId());
		params.addBodyParameter("sellerId",sellerId);
		mSellerId = sellerId;
		mHttp.doPost(URLConstants.ORDER_SHOW,params,new OrderHandlerCallBack());
	}

	/**
	 * Applies a selection change after the server accepts it, using mSelectType and the stored
	 * positions. For type 1 it inverts the item's local flag rather than reading a value from the
	 * reply. isCanCheck is restored on every outcome, including errors and failures.
	 */
	class SelectCartItemCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CartActivity.this, true,
					"正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			JSONObject jsonObject = JSON.parseObject(result);
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			if (status == 1) {
				jsonObject = jsonObject.getJSONObject("data");
				if (!StringUtils.isEmpty(jsonObject)) {
					String selectTotalPrice = jsonObject.getString("selectTotalPrice");
					tv_vip_total_price.setText("¥"+selectTotalPrice);

					if (mSelectType == 1) {
						CartChildItem item = mDatas.get(mParentPos)
								.getGoodsList().get(mChildPos);
						if (item.isIs_check()) {
							item.setIs_check(false);
						} else {
							item.setIs_check(true);
						}
					} else if (mSelectType == 2) {
						CarUtils.setAllOrNoneCheck(mDatas, true);
					} else if (mSelectType == 3) {
						CarUtils.setAllOrNoneCheck(mDatas, false);
					}

					mAdapter.notifyDataSetChanged();
					boolean showAllCheck = CarUtils.showAllCheck(mDatas);
					setAllCheckIcon(showAllCheck);
				}
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				LoginUtils.loginAgain(CartActivity.this, true);
			} else {
				ToastUtils.shortToast(CartActivity.this, msg);
			}
			isCanCheck = true;
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			isCanCheck = true;
		}
	}

	/**
	 * On status 1 opens OrderSubmitActivity with buyNow false and empty data. Re-login codes and
	 * other errors are handled as in the other callbacks.
	 */
	class OrderInfoHandlerCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CartActivity.this, true,
					"正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsonObject = JSON.parseObject(result);
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			if (status == 1) {
				Intent intent = new Intent(CartActivity.this,
						OrderSubmitActivity.class);
				intent.putExtra("buyNow", false);
				intent.putExtra("data", "");
				startActivity(intent);
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				LoginUtils.loginAgain(CartActivity.this, true);
			} else {
				ToastUtils.shortToast(CartActivity.this, msg);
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
	 * Completes a quantity change from plus, minus or the edit dialog. When
	 * CarUtils.isCarCheckItemOverSku(mDatas, false) returns true, the whole cart is reloaded.
	 * Otherwise mGoodsItemNum is written into the item at mParentPos/mChildPos and the server's
	 * selectTotalPrice is shown. The busy flag is cleared on every outcome so plus and minus work
	 * again.
	 */
	class ChangeGoodsNumCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CartActivity.this, true,
					"正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			JSONObject jsonObject = JSON.parseObject(result);
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			if (status == 1) {

				if (CarUtils.isCarCheckItemOverSku(mDatas, false)) {
					getCarList();
				} else {
					jsonObject = jsonObject.getJSONObject("data");
					mDatas.get(mParentPos).getGoodsList().get(mChildPos)
							.setQuantity(mGoodsItemNum);
					mAdapter.notifyDataSetChanged();
					String selectTotalPrice = jsonObject.getString("selectTotalPrice");
					tv_vip_total_price.setText("¥"+selectTotalPrice);
				}
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				LoginUtils.loginAgain(CartActivity.this, true);
			} else {
				ToastUtils.shortToast(CartActivity.this, msg);
			}
			isAddOrSubCarCount = false;
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			isAddOrSubCarCount = false;
		}
	}

	/**
	 * 获取购物车列表回调
	 *
	 */
	class GetCartListCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CartActivity.this, true,
					"正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// onRefreshComplete runs on both success and failure, so the pull-to-refresh header
			// does not stay spinning.
			prlvCarList.onRefreshComplete();
			initCarList(result);
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			prlvCarList.onRefreshComplete();
		}
	}

	/**
	 * 删除购物车Item 回调
	 *
	 */
	class DeleteCarItemCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CartActivity.this, true,
					"正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsonObject = JSON.parseObject(result);
			int status = jsonObject.getIntValue("status");
			if (status == 1) {
				jsonObject = jsonObject.getJSONObject("data");
				if (!StringUtils.isEmpty(jsonObject)) {
					String selectTotalPrice = jsonObject.getString("selectTotalPrice");
					tv_vip_total_price.setText("¥"+selectTotalPrice);

					// The server's new total is shown first. Then the child is removed, then its
					// seller group if that left the group empty, and finally the empty-cart view
					// appears if no groups remain.
					mDatas.get(mParentPos).getGoodsList().remove(mChildPos);
					if(StringUtils.isEmpty(mDatas.get(mParentPos).getGoodsList())){
						mDatas.remove(mParentPos);
					}
					mAdapter.notifyDataSetChanged();
					if(StringUtils.isEmpty(mDatas)){
						mDatas.clear();
						rl_empty_cart.setVisibility(View.VISIBLE);
						prlvCarList.setVisibility(View.GONE);
						mCarListView.setVisibility(View.GONE);
						fl_car_pay.setVisibility(View.GONE);
					}
				}
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				LoginUtils.loginAgain(CartActivity.this, true);
			} else {
				// A fixed failure message is shown here rather than the server's msg.
				ToastUtils.shortToast(CartActivity.this, "抱歉，删除失败");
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
	 * 订单显示回调
	 */
	class OrderHandlerCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(CartActivity.this, true,
					"正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsonObject = JSON.parseObject(result);
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			Intent intent = null;
			// Status 1 means one seller: the data string and mSellerId go to OrderSubmitActivity,
			// and any open seller popup is closed. Status 2 means several sellers: the data is
			// parsed into mOrderCompanyList and the picker popup opens, and its pay buttons lead
			// back here through companyPay. Empty data gives an error toast on status 1 and no
			// reaction on status 2.
			if (status == 1) {
				//单家提交订单
				String data = jsonObject.getString("data");
				if(StringUtils.isEmpty(data)){
					Utils.toast(CartActivity.this,"订单有误");
				}else{
					if(companyPopWindow!=null){
						companyPopWindow.dismiss();
					}
					intent = new Intent(CartActivity.this, OrderSubmitActivity.class);
					intent.putExtra("buyNow", false);
					intent.putExtra("sellerId",mSellerId);
					intent.putExtra("data",data);
					startActivity(intent);
				}
			} else if(status == 2){
				//多家提交订单
				mOrderCompanyList = new ArrayList<>();
				String data = jsonObject.getString("data");
				if(!StringUtils.isEmpty(data)){
					// mOrderCompanyList must be filled before the popup is built, because the
					// popup's constructor hands it to the adapter.
					mOrderCompanyList = JSON.parseArray(data,OrderCompanyBean.class);
					if(!StringUtils.isEmpty(mOrderCompanyList)){
						companyPopWindow = new SelectCompanyPopWindow();
						companyPopWindow.showAtLocation(rl_root,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
					}
				}
			} else if (status == 42170 || status == 42171 || status == 42172
					|| status == 42173) {
				LoginUtils.loginAgain(CartActivity.this, true);
			} else{
				Utils.toast(CartActivity.this,msg);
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
	 * 选择公司的Popupwindow
	 *
	 */
	class SelectCompanyPopWindow extends PopupWindow {

		private ListView companyListView;
		private View contentView;

		/**
		 * Full-screen, focusable popup over a semi-transparent dark backdrop, with outside touches
		 * turned off. The close view dismisses it, and OrderHandlerCallBack also dismisses it
		 * after a status-1 reply.
		 */
		public SelectCompanyPopWindow() {
			contentView = View.inflate(CartActivity.this, R.layout.popup_order_company, null);
			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0x88000000);
			setBackgroundDrawable(dw);
			setOutsideTouchable(false);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			RelativeLayout popup_layout = (RelativeLayout) contentView.findViewById(R.id.popup_layout);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popup_layout.getLayoutParams();
			// The list panel is three fifths of the window height, with the division done first: a
			// 1920-pixel window gives 1920 / 5 = 384, times 3 = 1152.
			layoutParams.height = (BaseUtils.getWindowHeight(CartActivity.this) / 5) * 3;
			popup_layout.setLayoutParams(layoutParams);

			companyListView = (ListView) contentView.findViewById(R.id.lv_order_company);
			OrderCompanyListAdapter adapter = new OrderCompanyListAdapter(CartActivity.this, mOrderCompanyList);
			companyListView.setAdapter(adapter);

			// Pay clicks in the list call back into CartActivity.companyPay with a seller id.
			adapter.setOnPayClickListener(CartActivity.this);
			contentView.findViewById(R.id.tv_order_compay_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
