/*
 * Shows the logged-in user's shopping cart as seller groups of goods and keeps it in step with the
 * server. Each selection, quantity, delete or checkout action is posted through mHttp. The result
 * is applied to the static mDatas list and the total price label only inside the matching
 * callback's onSuccess, so totals always come from the server. Methods that start a request first
 * store mParentPos, mChildPos, mSelectType or mGoodsItemNum, and the callback reads those fields
 * back, so they must still describe the same item when the response arrives. Checkout asks the
 * server for order data and then opens order submission or, when several sellers are involved, a
 * popup to pick one seller.
 */
package com.bridetra.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridetra.R;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.address.AddressAddActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.order.OrderSubmitActivity;
import com.bridetra.adapter.list.CartListAdapter;
import com.bridetra.adapter.list.OrderCompanyListAdapter;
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
import com.teltetra.fg.IFGFragmentListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Acts as its own listener for the cart adapter's per-row actions and for the seller popup's pay
 * button, so row taps come back here as calls carrying a group index and an item index.
 */
public class CartlFragment extends BaseFragment implements
		View.OnClickListener, CartListAdapter.IOnCartListAdapterListener,
		OrderCompanyListAdapter.OnPayClickListener {

	/**
	 * Inflated once and kept across onCreateView calls; see onCreateView.
	 */
	private View view;
	private Titlebar mTitlebar;
	private RelativeLayout rl_root, rl_check_all, rl_empty_cart;
	private ImageView iv_check_all;
	private TextView tv_vip_total_price;
	private Button btn_buy, btn_go_around;
	private FrameLayout fl_car_pay;
	private ListView mCarListView;
	private CartListAdapter mAdapter;
	private PullToRefreshListView prlvCarList;
	private CustomDialog mLoadingDailog = null;
	/**
	 * Only decides whether the title bar shows its back icon when the view is first built.
	 */
	private boolean isFromDetail;
	/**
	 * 购物车条目
	 */
	public static List<CartItem> mDatas;
	/**
	 * Group index into mDatas and item index into that group's goods list. Each row action stores
	 * them, and the callbacks read them to find the item to update or remove.
	 */
	private int mParentPos, mChildPos;
	private Dialog mDeleteDailog;
	/**
	 * 刷新购物车回调
	 */
	private GetCartListCallBack mGetCartCallBack;
	/**
	 * 删除购物车回调
	 */
	private DeleteCarItemCallBack mDeleteCallBack;
	/**
	 * 改变商品数量回调
	 */
	private ChangeGoodsNumCallBack mChangeCallBack;
	/**
	 * 控制全选是否可点
	 */
	private boolean isCheckall = false, isCanCheck = true;
	/**
	 * 选择类型（全选、全不选、单个）
	 */
	private int mSelectType = 0;
	/**
	 * 商品选择数
	 */
	private int mGoodsItemNum = 0;
	/**
	 * 商品数量编辑对话框
	 */
	private AlertDialog mEditNumDailog;

	/**
	 * 公司订单列表
	 */
	private List<OrderCompanyBean> mOrderCompanyList;
	/**
	 * 选择公司窗口
	 */
	private SelectCompanyPopWindow companyPopWindow;
	/**
	 * 商家id
	 */
	private String mSellerId;
	
	/**
	 * Set by addGoodsNum and subGoodsNum. Cleared by ChangeGoodsNumCallBack on every outcome, or
	 * by subGoodsNum itself when it sends nothing.
	 */
	private boolean isAddOrSubCarCount;//购物车增加减少商品数量时，防止在网络请求中时被重复点击

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and shared callbacks are built here, before onCreateView, because
		// onCreateView binds mAdapter to the list view.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on each return so a plain checkout passes no seller id to OrderSubmitActivity;
		// only companyPay sets it again.
		mSellerId = "";
		// Any failure reaching MainActivity or its listener is printed and ignored, so the cart
		// still loads.
		try {
			IFGFragmentListener popBackListener = MainActivity.getInstance()
					.getPopBackListener();
			if (popBackListener != null) {
				popBackListener.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cart is reloaded from the server on every resume; a logged-out user sees only the
		// empty-cart panel.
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
	 * 初始化数据
	 */
	private void initData() {
		mHttp = new MyHttpUtils(getActivity());
		mDatas = new ArrayList<CartItem>();
		mAdapter = new CartListAdapter(getActivity(), mDatas);
		mAdapter.setListener(this);
		mGetCartCallBack = new GetCartListCallBack();
		mDeleteCallBack = new DeleteCarItemCallBack();
		mChangeCallBack = new ChangeGoodsNumCallBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only on the first call; later calls reuse it with its list, adapter
		// and listeners intact.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_cart, null);
			rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
			mTitlebar = (Titlebar) view.findViewById(R.id.titlebar);
			mTitlebar.setTitle("购物车");
			if (isFromDetail) {
				mTitlebar.showBackIcon(true);
			} else {
				mTitlebar.showBackIcon(false);
			}
			/*底部结算栏*/
			rl_check_all = (RelativeLayout) view.findViewById(R.id.rl_check_all);
			iv_check_all = (ImageView) view.findViewById(R.id.iv_check_all);
			rl_empty_cart = (RelativeLayout) view
					.findViewById(R.id.rl_empty_cart);
			fl_car_pay = (FrameLayout) view.findViewById(R.id.fl_car_pay);
			tv_vip_total_price = (TextView) view
					.findViewById(R.id.tv_vip_total_price);
			btn_buy = (Button) view.findViewById(R.id.btn_buy);
			btn_buy.setOnClickListener(this);
			rl_check_all.setOnClickListener(this);
			/*购物车商品*/
			prlvCarList = (PullToRefreshListView) view
					.findViewById(R.id.cart_listview);
			mCarListView = prlvCarList.getRefreshableView();
			prlvCarList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置刷新模式
			mCarListView.setAdapter(mAdapter);
			// A pull-down refetches the whole cart; GetCartListCallBack ends the refresh animation
			// on success and on failure.
			prlvCarList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					getCarList();
				}
			});
			btn_go_around = (Button) view.findViewById(R.id.btn_go_around);
			btn_go_around.setOnClickListener(this);
		} else {
			// A reused view may still be attached to the container from an earlier call. Android
			// refuses to add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * 获取购物车
	 */
	private void getCarList() {
		// The user id is appended directly to CART_URL, so the request is a plain GET with no
		// body.
		String url = URLConstants.CART_URL;
		if (UserInfo.getInstance().isLogin()) {
			url = url + UserInfo.getInstance().getUserId();
			mHttp.doGet(url, mGetCartCallBack);
		} else {
			rl_empty_cart.setVisibility(View.VISIBLE);
			prlvCarList.setVisibility(View.GONE);
			mCarListView.setVisibility(View.GONE);
			fl_car_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * 对购物车进行初始化
	 * 
	 * @param response
	 */
	private void initCarList(String response) {
		// Status 1 rebuilds mDatas from data.agentList, one CartItem per seller group holding its
		// goods as CartChildItem entries. Statuses 42170 to 42173 send the user to log in again.
		// Any other status leaves the screen as it was.
		JSONObject json = JSON.parseObject(response);
		int status = json.getIntValue("status");
		if (status == 1) {
			JSONObject jsonObject = json.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("agentList");
			// An empty or absent agentList switches to the empty-cart panel and still clears
			// mDatas, so the adapter shows nothing.
			if (StringUtils.isEmpty(jsonArray)) {
				rl_empty_cart.setVisibility(View.VISIBLE);
				prlvCarList.setVisibility(View.GONE);
				mCarListView.setVisibility(View.GONE);
				fl_car_pay.setVisibility(View.GONE);
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
			} else {
				// Cleared before refilling so a refresh replaces the rows rather than appending to
				// them.
				mDatas.clear();
				rl_empty_cart.setVisibility(View.GONE);
				prlvCarList.setVisibility(View.VISIBLE);
				mCarListView.setVisibility(View.VISIBLE);
				fl_car_pay.setVisibility(View.VISIBLE);
				for (int i = 0; i < jsonArray.size(); i++) {
					CartItem item = new CartItem();
					JSONObject companyJson = jsonArray.getJSONObject(i);
					item.setCompanyName(companyJson.getString("companyName"));
					item.setUserId(companyJson.getString("userId"));// 代理id
					item.setSellerId(companyJson.getString("sellerId"));// 供应商id
					List<CartChildItem> list = new ArrayList<CartChildItem>();
					JSONArray goodsArray = companyJson.getJSONArray("goods");
					// A group with no goods array keeps an empty goods list rather than null.
					if (!StringUtils.isEmpty(goodsArray)) {
						for (int j = 0; j < goodsArray.size(); j++) {
							CartChildItem childItem = new CartChildItem();
							JSONObject goodsJson = goodsArray.getJSONObject(j);
							childItem.setCartId(goodsJson.getString("cartId"));
							childItem.setGoodsId(goodsJson.getString("goodsId"));
							childItem.setGoodsImage(goodsJson
									.getString("goodsImage"));
							childItem.setGoodsName(goodsJson
									.getString("goodsName"));
							childItem.setIs_check(goodsJson
									.getBoolean("is_check"));
							childItem.setPrice(goodsJson.getString("price"));
							childItem.setQuantity(goodsJson
									.getIntValue("quantity"));
							childItem.setOverSku(goodsJson.getIntValue("overSku"));
							childItem.setGoodsAgentSku(goodsJson.getIntValue("goodsAgentSku"));
							childItem.setGoodsAgentStatus(goodsJson.getIntValue("goodsAgentStatus"));
							childItem.setGoodsStandardId(goodsJson
									.getString("goodsStandardId"));
							childItem.setGoodsStandardName(goodsJson
									.getString("goodsStandardName"));
							// These three ints set the step size in addGoodsNum and subGoodsNum;
							// fastjson's getIntValue reads a missing key as 0.
							childItem.setIs_order_multiple(goodsJson.getIntValue("is_order_multiple"));
							childItem.setLeast_order_number(goodsJson.getIntValue("least_order_number"));
							childItem.setSour_order_multiple(goodsJson.getIntValue("sour_order_multiple"));
							list.add(childItem);
						}
					}
					item.setGoodsList(list);
					mDatas.add(item);
				}
				mAdapter.notifyDataSetChanged();
				// The total shown is the server's selectTotalPrice; nothing is summed locally.
				String total = jsonObject.getString("selectTotalPrice");// 总价格
				tv_vip_total_price.setText("¥" + total);// 代理价格
				// The select-all icon follows the is_check flags just loaded.
				setAllCheckIcon(CarUtils.showAllCheck(mDatas));
			}
		} else if (status == 42170
				|| status == 42171
				|| status == 42172
				|| status == 42173) { // 需要重新登录
			LoginUtils.loginAgain(getActivity(), true);
		}
	}

	/**
	 * Overwrites the total label with goods_price from the given JSON, apart from the cart's own
	 * requests.
	 */
	public void showGoodTotalPriceAndPay(JSONObject json) {
		String goodsPrice = json.getString("goods_price");// 代理价格
		tv_vip_total_price.setText("¥" + goodsPrice);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_buy:// 去结算
				// Checkout goes ahead only when CarUtils.isNoneCheck returns true and
				// CarUtils.isCarCheckItemOverSku finds no selected item past its stock; otherwise
				// a toast explains why.
				if (CarUtils.isNoneCheck(mDatas)) {// 购物车其中有一个是选中的
					if (!CarUtils.isCarCheckItemOverSku(mDatas, true)) {
						getOrderInfo();
					} else {
						Utils.toast(getActivity(), "当前库存不足，请修改购买数量");
					}
				} else {
					Utils.toast(getActivity(), "您还没有选中宝贝哦！");
				}
				break;
			case R.id.rl_check_all:
				// isCanCheck blocks further taps until SelectCartItemCallBack resets it on success
				// or failure.
				if (isCanCheck) {
					// isCheckall is recomputed from mDatas on every tap; when neither helper
					// matches, it keeps its previous value.
					if (CarUtils.isNoneOrMoreCheck(mDatas)) {// 如果没有选中或者选中一些为全选
						isCheckall = false;
					}
					if (CarUtils.isAllCheck(mDatas)) {// 全都选中
						isCheckall = true;
					}
					isCanCheck = false;
					// The icon switches at once, and SelectCartItemCallBack sets it again from the
					// data after the server answers. Type 3 unselects every item and type 2
					// selects every item; the "0" cart id is not sent for these types.
					if (isCheckall) {// 全部不选中
						iv_check_all
								.setBackgroundResource(R.drawable.circle_select_normal);
						selectGoodsItem(3, "0");
					} else {// 全部选中
						iv_check_all
								.setBackgroundResource(R.drawable.circle_select_pressed);
						selectGoodsItem(2, "0");
					}
				}
				break;
			case R.id.btn_go_around:
				// Does not start an activity. It broadcasts this action with the home tab id in
				// the extra vid, so a receiver registered for that action can act on it.
				Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
				intent.putExtra("vid", R.id.tab_home);
				getActivity().sendBroadcast(intent);
				break;
		}
	}
	
	@Override
	public void showGoodsDetail(int parentPos, int childPos) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		String goodsId = mDatas.get(parentPos).getGoodsList().get(childPos)
				.getGoodsId();
		// Rows without a goods id open nothing.
		if (!Utils.isNull(goodsId)) {
			intent.putExtra("goods_id", goodsId);// 商品id
			startActivity(intent);
		}
	}
	
	@Override
	public void editGoodsNum(int mParentPos, int mChildPos) {
		// Stored so ChangeGoodsNumCallBack writes the new quantity back to this row.
		this.mParentPos = mParentPos;
		this.mChildPos = mChildPos;
		final CartChildItem cartChildItem = mDatas.get(mParentPos).getGoodsList()
				.get(mChildPos);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), R.layout.dlg_goods_num_edit, null);
		final EditText et_num = (EditText) view.findViewById(R.id.et_goods_num);
		// The starting quantity is kept to decide later whether the request is an increase or a
		// decrease.
		final int tempQuantity = cartChildItem.getQuantity();
		et_num.setText(tempQuantity + "");// 设置数量默认为当前商品的值
		et_num.setSelection(et_num.length());
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// A typed value above goodsAgentSku is replaced with that stock count. For
				// example, typing 120 with a stock of 100 shows 100 and a toast.
				String num = et_num.getText().toString().trim();
				if (!StringUtils.isEmpty(num)) {
					int itemNum = Integer.parseInt(num);
					int goodsAgentSku = cartChildItem.getGoodsAgentSku();
					if(itemNum > goodsAgentSku){
						et_num.setText(goodsAgentSku+"");
						Utils.toast(getActivity(), "亲，库存不足了");
						et_num.setSelection(et_num.getText().toString().trim().length());
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A lone 0 is cleared, and a leading zero is dropped from longer text. Because
				// setText runs this watcher again, 007 becomes 07 and then 7.
				if (s.length() == 1) {
					if (s.toString().equals("0")) {
						et_num.setText("");
					}
				} else if (s.length() > 1) {
					String string = s.toString();
					if (string.startsWith("0")) {
						string = string.substring(string.indexOf("0") + 1);
						et_num.setText(string);
					}
				}
			}
		});
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast and leaves the dialog open.
				String numStr = et_num.getText().toString();
				if (StringUtils.isEmpty(numStr)) {
					ToastUtils.shortToast(getActivity(), R.string.good_no_number);
				} else {
					mGoodsItemNum = Integer.valueOf(numStr);
					String quantityType = "1";
					// Type 2 (decrease) is sent only when the new number is below the starting
					// one; an equal number goes as type 1. For example, 5 to 3 sends type 2, while
					// 5 to 8 or 5 to 5 sends type 1.
					if(tempQuantity > mGoodsItemNum){
						quantityType = "2";
					}
					String goodsStandardId = cartChildItem.getGoodsStandardId();
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", UserInfo.getInstance()
							.getUserId());
					params.addBodyParameter("goodsId",
							cartChildItem.getGoodsId());
					params.addBodyParameter("quantity", mGoodsItemNum + "");
					// Reads the seller through the stored field, which editGoodsNum set to this
					// row's group.
					params.addBodyParameter("sellerId", mDatas
							.get(CartlFragment.this.mParentPos).getSellerId()
							+ "");
					params.addBodyParameter("type", quantityType);// 1：增加；2：减少
					if (!StringUtils.isEmpty(goodsStandardId)) {
						params.addBodyParameter("goodsStandardId",
								goodsStandardId);
					}
					mHttp.doPost(URLConstants.CART_COUNT_UPDATE, params,
							mChangeCallBack);
					// The dialog closes at once; the row and total change only when
					// ChangeGoodsNumCallBack gets status 1.
					mEditNumDailog.dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditNumDailog.dismiss();
			}
		});
		ImageView btn_add = (ImageView) view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {// 添加商品数量
			@Override
			public void onClick(View v) {
				String num = et_num.getText().toString();
				// An empty field counts as 0, so plus then shows 1; the stock cap in the watcher
				// still applies to the new text.
				int count = 0;
				if (!StringUtils.isEmpty(num)) {
					count = Integer.valueOf(num);
				}
				count++;
				et_num.setText(count + "");
				et_num.setSelection(et_num.length());
			}
		});
		ImageView btn_sub = (ImageView) view.findViewById(R.id.btn_sub);
		btn_sub.setOnClickListener(new View.OnClickListener() {// 减少商品数量
			@Override
			public void onClick(View v) {
				String num = et_num.getText().toString();
				int count = 0;
				if (!StringUtils.isEmpty(num)) {
					count = Integer.valueOf(num);
				}
				// Minus stops at 1. An empty field stays empty, because the 0 written here is
				// cleared again by the watcher.
				if (count > 1) {
					count--;
				}
				et_num.setText(count + "");
				et_num.setSelection(et_num.length());
			}
		});
		// A new dialog is built on each call and kept in mEditNumDailog so the button handlers can
		// dismiss it.
		mEditNumDailog = mBuilder.create();
		mEditNumDailog.setView(view, 0, 0, 0, 0);
		mEditNumDailog.show();
	}
	
	@Override
	public void deleteGoods(final int mParentPos, final int mChildPos) {
		this.mParentPos = mParentPos;
		this.mChildPos = mChildPos;
		// The delete dialog is built once and reused. Its click handler reads mParentPos and
		// mChildPos from the fields rather than from this call's parameters, so each later call's
		// positions are the ones used.
		if (mDeleteDailog == null) {
			mDeleteDailog = DialogUtils.getDeleteDialog(getActivity(),
					getString(R.string.dlg_delete_cart),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mDeleteDailog.dismiss();
							String cartId = mDatas.get(CartlFragment.this.mParentPos)
									.getGoodsList()
									.get(CartlFragment.this.mChildPos)
									.getCartId();
							RequestParams params = new RequestParams();
							params.addBodyParameter("userId", UserInfo
									.getInstance().getUserId());
							params.addBodyParameter("cartId", cartId);// 购物车条目id
							mHttp.doPost(URLConstants.CART_ITEM_DELETE, params,
									mDeleteCallBack);
						}
					});
		}
		mDeleteDailog.show();
	}
	
	@Override
	public void addGoodsNum(int mParentPos, int mChildPos) {
		// Taps are ignored while a quantity change is in flight; ChangeGoodsNumCallBack clears the
		// flag.
		if (isAddOrSubCarCount) {//不可重复点击
			return;
		}
		isAddOrSubCarCount = true;
		this.mParentPos = mParentPos;
		this.mChildPos = mChildPos;
		CartChildItem item = mDatas.get(mParentPos).getGoodsList()
				.get(mChildPos);
		// The new quantity is held in mGoodsItemNum until ChangeGoodsNumCallBack copies it into
		// the row.
		mGoodsItemNum = item.getQuantity();
		int least = item.getLeast_order_number();
		int multiple = item.getIs_order_multiple();
		// A least order number of 0 or below is treated as 1.
		if (least <= 0) {
			least = 1;
		}
		// With is_order_multiple 1 the quantity steps by least; for example, quantity 10 with
		// least 5 gives 15. Otherwise it steps by 1.
		if (multiple == 1) {//按筹计算
			mGoodsItemNum = mGoodsItemNum + least;
		} else {//不按筹计算
			mGoodsItemNum++;
		}
		String goodsStandardId = item.getGoodsStandardId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("goodsId", item.getGoodsId());
		params.addBodyParameter("quantity", mGoodsItemNum + "");
		params.addBodyParameter("sellerId", mDatas.get(mParentPos).getSellerId()
				+ "");
		params.addBodyParameter("type", "1");// 1：增加；2：减少
		// The multiple rule is sent to the server only when it applies to this item.
		if(multiple == 1){
			params.addBodyParameter("least_order_number",least + "");
			params.addBodyParameter("is_order_multiple",multiple + "");
		}
		if (!StringUtils.isEmpty(goodsStandardId)) {
			params.addBodyParameter("goodsStandardId", goodsStandardId);
		}
		mHttp.doPost(URLConstants.CART_COUNT_UPDATE, params, mChangeCallBack);
	}

	@Override
	public void subGoodsNum(int mParentPos, int mChildPos) {
		if (isAddOrSubCarCount) {//不可重复点击
			return;
		}
		isAddOrSubCarCount = true;
		this.mParentPos = mParentPos;
		this.mChildPos = mChildPos;
		CartChildItem item = mDatas.get(mParentPos).getGoodsList()
				.get(mChildPos);
		mGoodsItemNum = item.getQuantity();
		int least = item.getLeast_order_number();
		int multiple = item.getIs_order_multiple();
		if (least <= 0) {
			least = 1;
		}
		if (multiple == 1) {//按筹计算
			mGoodsItemNum = mGoodsItemNum - least;
		} else {//不按筹计算
			mGoodsItemNum--;
		}
		// Below 1, nothing is sent and the flag is released here, because no callback will run.
		// For example, quantity 5 with least 5 gives 0, so the row stays at 5.
		if (mGoodsItemNum < 1) {
			mGoodsItemNum = 1;
			isAddOrSubCarCount = false;
			return;
		}
		String goodsStandardId = item.getGoodsStandardId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		params.addBodyParameter("goodsId", item.getGoodsId());
		params.addBodyParameter("quantity", mGoodsItemNum + "");
		params.addBodyParameter("sellerId", mDatas.get(mParentPos).getSellerId()
				+ "");
		params.addBodyParameter("type", "2");// 1：增加；2：减少
		if(multiple == 1){
			params.addBodyParameter("least_order_number",least + "");
			params.addBodyParameter("is_order_multiple",multiple + "");
		}
		if (!StringUtils.isEmpty(goodsStandardId)) {
			params.addBodyParameter("goodsStandardId", goodsStandardId);
		}
		mHttp.doPost(URLConstants.CART_COUNT_UPDATE, params, mChangeCallBack);
	}

	/**
	 * 全选。全部不选。单个其中一个条目
	 * 
	 * @param selectNum
	 *            ：1-单个其中一个条目；2-全选；3-全部不选
	 * @param cartId
	 *            ：购物车id，没有为0
	 */
	private void selectGoodsItem(int selectNum, String cartId) {
		// Stored so SelectCartItemCallBack knows how to apply the server's answer locally.
		mSelectType = selectNum;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
		// Only single-item selection names a cart entry; types 2 and 3 act on the whole cart.
		if (selectNum == 1) {
			params.addBodyParameter("cartId", cartId);// 购物车条目id
		}
		params.addBodyParameter("type", selectNum + "");
		// A new callback is made for each request, unlike the shared callbacks built in initData.
		mHttp.doPost(URLConstants.SELECT_CAR_ITEM, params,
				new SelectCartItemCallBack());
	}

	@Override
	public void checkGoodsItem(View view, int mParentPos, int mChildPos) {
		// Stored so SelectCartItemCallBack can flip this row's flag once the server accepts.
		this.mParentPos = mParentPos;
		this.mChildPos = mChildPos;
		selectGoodsItem(1,
				mDatas.get(mParentPos).getGoodsList().get(mChildPos)
						.getCartId());
	}

	/**
	 * 全选图片背景切换
	 * 
	 * @param isAll :全选表示true
	 */
	private void setAllCheckIcon(boolean isAll) {
		if (isAll) {
			iv_check_all
					.setBackgroundResource(R.drawable.circle_select_pressed);
		} else {
			iv_check_all.setBackgroundResource(R.drawable.circle_select_normal);
		}
	}

	/**
	 * Checkout without a seller parameter. OrderHandlerCallBack still passes whatever mSellerId
	 * holds when it opens order submission.
	 */
	private void getOrderInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getUserId());// 用户id
		mHttp.doPost(URLConstants.ORDER_SHOW, params,
				new OrderHandlerCallBack());
	}

	@Override
	  public void companyPay (String sellerId) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", UserInfo.getInstance().getUserId());// 用户id
			params.addBodyParameter("sellerId", sellerId);// 供应商id
			mSellerId = sellerId;
			mHttp.doPost(URLConstants.ORDER_SHOW, params,
					new OrderHandlerCallBack());
	  }
	  
	// ---------------------------------------全部公司弹窗------------------------------------------------------------------
	/**
	 * 选择公司弹出窗口
	 */
	class SelectCompanyPopWindow extends PopupWindow {
		/**
		 * Inflated when the popup object is created, so each new popup gets a fresh layout.
		 */
		private View contentView = View.inflate(getActivity(),
				R.layout.popup_order_company, null);
		private ListView companyListView;

		public SelectCompanyPopWindow() {
			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			// A translucent dark backdrop covers the full-screen popup window; the list panel sits
			// inside it.
			setBackgroundDrawable(new ColorDrawable(0x88000000));
			setOutsideTouchable(false);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			RelativeLayout layout = (RelativeLayout) contentView
					.findViewById(R.id.popup_layout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
					.getLayoutParams();
			// Integer division runs first: a 1920 pixel window gives 1920 / 5 = 384, times 3 =
			// 1152 pixels.
			params.height = BaseUtils.getWindowHeight(getActivity())
					/ (5 ) * 3;// 这里设置高度为屏幕高度的3/5
			layout.setLayoutParams(params);
			companyListView = (ListView) contentView.findViewById(R.id.lv_order_company);
			// The adapter takes mOrderCompanyList as it is now, which is why OrderHandlerCallBack
			// builds a new popup each time the list is fetched.
			OrderCompanyListAdapter adapter = new OrderCompanyListAdapter(
					getActivity(), mOrderCompanyList);
			companyListView.setAdapter(adapter);
			// Pay taps in the list call companyPay on the fragment.
			adapter.setOnPayClickListener(CartlFragment.this);
			contentView.findViewById(R.id.tv_order_compay_close)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
		}
	}

	/**
	 * Handles the ORDER_SHOW response for both getOrderInfo and companyPay.
	 */
	class OrderHandlerCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			// Each callback replaces the shared mLoadingDailog with its own dialog in onStart and
			// dismisses it in onSuccess or onFailure.
			mLoadingDailog = CustomDialog.createDialog(getActivity(), true,
					"正在加载...");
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
			// Status 1 with data opens order submission with the raw data string, after closing
			// any seller popup from an earlier step.
			if (status == 1) {
				String dataStr = json.getString("data");
				if (StringUtils.isEmpty(dataStr)) {
					Utils.toast(getActivity(),"订单有误");
				} else {
					if(companyPopWindow != null){
						companyPopWindow.dismiss();
					}
					Intent intent=new Intent(getActivity(), OrderSubmitActivity.class);
					intent.putExtra("buyNow", false);
					intent.putExtra("sellerId", mSellerId);
					intent.putExtra("data", dataStr);
					CartlFragment.this.startActivity(intent);
				}
			} else if(status == 2){//多个公司
				mOrderCompanyList = new ArrayList<OrderCompanyBean>();
				String dataStr = json.getString("data");
				if(!StringUtils.isEmpty(dataStr)){
					mOrderCompanyList = JSON.parseArray(dataStr, OrderCompanyBean.class);
					if(!StringUtils.isEmpty(mOrderCompanyList)){//显示选公司
						companyPopWindow = new SelectCompanyPopWindow();//每次显示先刷新数据
						companyPopWindow.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			} else {
				// These four statuses ask for a new login; any other status shows the server's
				// msg.
				if (status == 42170
						|| status == 42171
						|| status == 42172
						|| status == 42173) { // 需要重新登录
					LoginUtils.loginAgain(getActivity(), true);
				} else {
					Utils.toast(getActivity(), msg);
				}
			}
		}

		@Override
		public void onFailure(Throwable ex) {
			// On network failure only the loading dialog closes; no message is shown.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
	
	class OrderInfoHandlerCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(getActivity(), true,
					"正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject json = JSON.parseObject(result);
			String status = json.getString("status");
			String msg = json.getString("msg");
			if ("1".equals(status)) {
				Intent intent=new Intent(getActivity(), OrderSubmitActivity.class);
				startActivity(intent);
			}else if ("-2".equals(status)) {
				Intent intent = new Intent(getActivity(), AddressAddActivity.class);//地址文件为空时，去添加地址
				intent.putExtra("From", "isOrderSumbit");
				startActivity(intent);
			}else {
				ToastUtils.shortToast(getActivity(), msg);
			}
		}

		@Override
		public void onFailure(Throwable ex) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 选择购物车条目回调
	 */
	class SelectCartItemCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(getActivity(), true,
					"正在提交...");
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
			if (status == 1) {
				JSONObject jsonObject = json.getJSONObject("data");
				// The total and the local flags change only when data is present.
				if (!StringUtils.isEmpty(jsonObject)) {
					String total = jsonObject.getString("selectTotalPrice");// 总价格
					tv_vip_total_price.setText("¥" + total);// 代理价格
					// Type 1 flips the stored row's flag instead of reading it from the response,
					// so mParentPos and mChildPos must still point at the tapped row.
					if (mSelectType == 1) {// 其中一个条目选择
						CartChildItem item = mDatas.get(mParentPos)
								.getGoodsList().get(mChildPos);
						if (item.isIs_check()) {
							item.setIs_check(false);
						} else {
							item.setIs_check(true);
						}
					} else if (mSelectType == 2) {// 全选
						CarUtils.setAllOrNoneCheck(mDatas, true);
					} else if (mSelectType == 3) {// 全部不选
						CarUtils.setAllOrNoneCheck(mDatas, false);
					}
					mAdapter.notifyDataSetChanged();
					// The select-all icon is recomputed from the updated flags, replacing the icon
					// set early in onClick.
					setAllCheckIcon(CarUtils.showAllCheck(mDatas));
				}
			} else {
				if (status == 42170
						|| status == 42171
						|| status == 42172
						|| status == 42173) { // 需要重新登录
					LoginUtils.loginAgain(getActivity(), true);
				} else {
					ToastUtils.shortToast(getActivity(), msg);
				}
			}
			// Re-enables the select-all control for every server answer, errors included.
			isCanCheck = true;
		}

		@Override
		public void onFailure(Throwable ex) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			isCanCheck = true;
		}
	}

	/**
	 * 加减购物车商品数量
	 */
	class ChangeGoodsNumCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(getActivity(), true,
					"正在提交...");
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
			if (status == 1) {
				// If CarUtils.isCarCheckItemOverSku flags an item, the whole cart is reloaded.
				// Otherwise only the stored row takes mGoodsItemNum, and the total is taken from
				// data.
				if (CarUtils.isCarCheckItemOverSku(mDatas, false)) {
					getCarList();
				} else {
					JSONObject jsonObject = json.getJSONObject("data");
					mDatas.get(mParentPos).getGoodsList().get(mChildPos)
							.setQuantity(mGoodsItemNum);//处理添加或减少 商品数
					mAdapter.notifyDataSetChanged();
					String total = jsonObject.getString("selectTotalPrice");// 总价格
					tv_vip_total_price.setText("¥" + total);// 代理价格
				}
			} else {
				if (status == 42170
						|| status == 42171
						|| status == 42172
						|| status == 42173) { // 需要重新登录
					LoginUtils.loginAgain(getActivity(), true);
				} else {
					ToastUtils.shortToast(getActivity(), msg);
				}
			}
			// Released for every server answer so the plus and minus buttons work again.
			isAddOrSubCarCount = false;
		}

		@Override
		public void onFailure(Throwable ex) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			isAddOrSubCarCount =false;
		}
	}

	class DeleteCarItemCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(getActivity(), true,
					"正在提交...");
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
				JSONObject jsonObject = json.getJSONObject("data");
				if (!StringUtils.isEmpty(jsonObject)) {
					String total = jsonObject.getString("selectTotalPrice");// 总价格
					tv_vip_total_price.setText("¥" + total);// 代理价格
					// The item is removed by the indices stored in deleteGoods, then its group too
					// if no goods are left. For example, deleting the only item of group 2 removes
					// group 2 and shifts later groups down by one.
					mDatas.get(mParentPos).getGoodsList().remove(mChildPos);
					if (StringUtils.isEmpty(mDatas.get(mParentPos)
							.getGoodsList())) {
						mDatas.remove(mParentPos);
					}
					mAdapter.notifyDataSetChanged();
					// With no groups left, the empty-cart panel replaces the list.
					if (StringUtils.isEmpty(mDatas)) {
						mDatas.clear();
						rl_empty_cart.setVisibility(View.VISIBLE);
						prlvCarList.setVisibility(View.GONE);
						mCarListView.setVisibility(View.GONE);
						fl_car_pay.setVisibility(View.GONE);
					}
				}
			} else {
				if (status == 42170
						|| status == 42171
						|| status == 42172
						|| status == 42173) { // 需要重新登录
					LoginUtils.loginAgain(getActivity(), true);
				} else {
					// Other failures show a fixed message rather than the server's msg.
					ToastUtils.shortToast(getActivity(), "抱歉，删除失败");
				}
			}
		}

		@Override
		public void onFailure(Throwable ex) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 获取购物车回调
	 */
	class GetCartListCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(getActivity(), true,
					"正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// The pull-to-refresh spinner is stopped on both outcomes, even when the load came
			// from onResume rather than a pull.
			prlvCarList.onRefreshComplete();
			// All parsing and view switching happen in initCarList.
			initCarList(result);
		}

		@Override
		public void onFailure(Throwable ex) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			prlvCarList.onRefreshComplete();
		}
	}
}
