/*
 * Shows one good that can be redeemed with credit points and lets the user redeem it. onCreate
 * reads the store type, agent id, goods id and goods code from the intent and binds the views,
 * then getGoodsDetail fetches the detail JSON. Its callback fills the detail view and caches the
 * unit point price, the stock and the user's point balance. Only after that does it make the
 * redeem button clickable. Redeeming starts from the button or from the popup callbacks, checks
 * login, quantity and balance against those cached fields, and posts to the buy URL; that callback
 * opens the order submit screen. A login started here comes back through onActivityResult, which
 * reloads the detail so the user id and balance are current.
 */
package com.bridetra.activity.jfshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.car.CartActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.bean.GoodStoreBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.jfshop.CreditsGoodsDetailView;
import com.bridetra.view.jfshop.SelectCreditsGoodsAttrPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CreditGoodDetailActivity extends BaseActivity implements View.OnClickListener, SelectCreditsGoodsAttrPopupWindow.IOnPopupWindowListener, Titlebar.ITitleBarListener {

    /**
     * Store source from the "type" extra: 0 builds the CREDITS_GOODS_DETIAL URL with agentId, and
     * any other value builds the QPMALL_CREDITS_GOODS_DETAIL URL without it.
     */
    private int mType;
    private int mAgentId;
    /**
     * Sent as goodsId in the buy request and passed on to the order screen; the detail lookup uses
     * goodsCode instead.
     */
    private int goodsId;
    private String goodsCode;

    private Titlebar mTitlebar;
    private CreditsGoodsDetailView scrollView;
    private TextView tv_change_goods, tv_plus, tv_minus;
    private EditText et_credit_number;
    /**
     * Last parsed detail response; it is also handed to the attribute popup when that popup is
     * first built.
     */
    private JSONObject resultObj;
    private RelativeLayout rl_number;
    private LinearLayout ll_goods_price_coin;
    private TextView tv_price_coin;
    private CustomDialog mLoadingDailog = null;

    private SelectCreditsGoodsAttrPopupWindow proAttPopupWindow;
    /**
     * Stock from the detail's goods.sku. It caps the plus button and blocks redeeming when it is
     * 0.
     */
    private int mTotalStock;
    /**
     * Reset to 0 on each detail load. A value of 0 selects the quantity-field branch in the
     * layout, in changeGoodsWithCredits and in dispatchKeyEvent; any other value selects the
     * price-row and popup branch.
     */
    private int mSpec_qty;
    private final int REQUEST_LOGIN = 1;
    public static int mStoreCount;
    private List<GoodStoreBean> mStoreList;
    private int mUserCanUseCoin = 0; //当前登录客户的可用积分
    /**
     * Points per unit, from goods.point. The cost checks multiply it by the quantity: 50 points ×
     * 3 = 150 against a balance of 120 is refused.
     */
    private int mGoodsSingleCoin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credits_shop_goods_detail);
        mHttp = new MyHttpUtils(this);
        mType = getIntent().getIntExtra("type", 0); //0是代理店， 1是骑配商城
        mAgentId = getIntent().getIntExtra("agentId", 0);
        goodsId = getIntent().getIntExtra("goodsId",0);
        goodsCode = getIntent().getStringExtra("goodsCode");

        // initData must create mStoreList before the detail callback calls clear() on it, so it
        // has to run before getGoodsDetail.
        initView();
        initData();
        getGoodsDetail();
    }

    private void initView() {
        findViewById();
        mTitlebar.setTitle("积分购");
        mTitlebar.showBackIcon(true);
        mTitlebar.showHomeIcon(true);
        mTitlebar.setListener(this);
        tv_change_goods.setOnClickListener(this);
        tv_plus.setOnClickListener(this);
        tv_minus.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable again; the
        // button stays disabled until a detail load succeeds.
        tv_change_goods.setClickable(false);
        scrollView.initView();

    }

    private void initData() {
        mStoreList = new ArrayList<GoodStoreBean>();
    }

    private void findViewById() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        scrollView = (CreditsGoodsDetailView) findViewById(R.id.goods_detail_view);
        tv_change_goods = (TextView) findViewById(R.id.tv_change_goods);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        ll_goods_price_coin = (LinearLayout) findViewById(R.id.ll_goods_price_coin);
        tv_price_coin = (TextView) findViewById(R.id.tv_price_coin);
        tv_plus = (TextView) findViewById(R.id.tv_credit_plus);
        et_credit_number = (EditText) findViewById(R.id.et_credit_number);
        tv_minus = (TextView) findViewById(R.id.tv_credit_minus);

    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {

        // A guest is sent as userId "0". After a login started from this screen, onActivityResult
        // repeats the call with the real id.
        String userId = "0";
        if (UserInfo.getInstance().isLogin()) {
            userId = UserInfo.getInstance().getUserId();
        }
        String requestUrl ;

        if (mType == 0) { //代理店
            requestUrl = URLConstants.CREDITS_GOODS_DETIAL + "?userId=" + userId + "&agentId=" + mAgentId + "&goodsCode=" + goodsCode;
        }else {
            requestUrl = URLConstants.QPMALL_CREDITS_GOODS_DETAIL + "?userId=" + userId +"&goodsCode=" + goodsCode;
        }

        mHttp.doGet(requestUrl, new GetGoodsDetailCallBack());
    }





    class GetGoodsDetailCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // The dialog is created on each start and dismissed in both onSuccess and onFailure.
            mLoadingDailog = CustomDialog.createDialog(CreditGoodDetailActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String responseInfo) {
            try {
                mStoreList.clear();
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
                resultObj = JSON.parseObject(responseInfo);
                String status = resultObj.getString("status");
                String msg = resultObj.getString("msg");
                // Status is compared as a string here; any value other than "1" shows the server's
                // msg as a toast.
                if ("1".equals(status)) {
                    JSONObject dataObj = resultObj.getJSONObject("data");
                    JSONObject proObj = dataObj.getJSONObject("goods");
                    mSpec_qty = 0;
                    String goodsCoint = "" + proObj.getString("point");
                    if (!StringUtils.isEmpty(goodsCoint)) {
                        // Integer.parseInt needs a plain integer string such as "50".
                        mGoodsSingleCoin = Integer.parseInt(goodsCoint);
                    }

                    // With mSpec_qty just reset to 0, this shows the quantity stepper and hides
                    // the point price row.
                    if (mSpec_qty == 0) {
                        rl_number.setVisibility(View.VISIBLE);
                        ll_goods_price_coin.setVisibility(View.GONE);
                    } else {
                        rl_number.setVisibility(View.GONE);
                        ll_goods_price_coin.setVisibility(View.VISIBLE);
                        String marketPrice = proObj.getString("marketPrice");
                        String goodsPriceCoin = proObj.getString("point");
                        tv_price_coin.setText(goodsPriceCoin);
                    }
                    mTotalStock = proObj.getIntValue("sku");
                    scrollView.setViewData(resultObj);
                    // Redeeming is enabled only after a detail load with status "1".
                    tv_change_goods.setClickable(true);

                    JSONObject pointObj = dataObj.getJSONObject("point");
                    // The user's available points, from data.point.balancePoint. The value is
                    // cached for guests too, but redeeming asks for login first.
                    mUserCanUseCoin = pointObj.getIntValue("balancePoint");

                } else {
                    ToastUtils.shortToast(mContext, msg);
                }

            } catch (Exception e) {

            }

        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_goods: { //积分购买
                changeGoodsWithCredits();
                break;
            }
            // Decrement stops at 1: "3" becomes "2" and "1" stays. Empty text is reset to "1"
            // while number stays 0, so no decrement happens.
            case R.id.tv_credit_minus: {
                String numStr = et_credit_number.getText().toString();
                int number = 0;
                if (!StringUtils.isEmpty(numStr)) {
                    number = Integer.parseInt(numStr);
                }else {
                    et_credit_number.setText(String.valueOf(1));
                }
                if (number > 1) {
                    number--;
                    et_credit_number.setText(String.valueOf(number));
                    et_credit_number.setSelection(et_credit_number.length());
                }

                break;
            }
            case R.id.tv_credit_plus: {
                String numStr = et_credit_number.getText().toString();
                int number = 0;
                if (!StringUtils.isEmpty(numStr)) {
                    number = Integer.parseInt(numStr);
                }
                // Increment stops at the stock: with mTotalStock 5, "4" becomes "5" and "5" stays.
                // Empty text counts as 0 and becomes "1" when stock is positive.
                if (number < mTotalStock){
                    number++;
                    et_credit_number.setText(String.valueOf(number));
                    et_credit_number.setSelection(et_credit_number.length());
                }

                break;
            }
        }
    }

    /**
     * 积分购
     */
    private void changeGoodsWithCredits() {
        if (mSpec_qty == 0) {
            // For guests, the cached credentials are cleared and login starts with REQUEST_LOGIN,
            // so a successful login reloads the detail.
            if (!UserInfo.getInstance().isLogin()) {
                UserInfo.getInstance().setUserName(null);
                UserInfo.getInstance().setLogin(false);
                UserInfo.getInstance().setUserId(null);
                UserInfo.getInstance().setPassword(null);
                Intent iLogin = new Intent(mContext, LoginActivity.class);
                iLogin.putExtra("isFromDetail", true);
                startActivityForResult(iLogin, REQUEST_LOGIN);
            } else if (mTotalStock == 0) {
                ToastUtils.shortToast(mContext, "亲，不好意思，库存不足了");
            } else {
                String numStr = et_credit_number.getText().toString().trim();
                // Empty text or "0" is refused; any other text goes straight to Integer.parseInt.
                if (StringUtils.isEmpty(numStr) || numStr.equals("0")) {
                    ToastUtils.shortToast(mContext, R.string.good_no_number);
                    return;
                }
                // Cost is unit points times quantity. The refusal toast names the count only when
                // the quantity is not 1.
                if (mUserCanUseCoin < mGoodsSingleCoin * Integer.parseInt(numStr)){
                    if (Integer.parseInt(numStr) == 1){
                        ToastUtils.shortToast(mContext,"亲，您的积分不够兑换宝贝哦");
                    }else {
                        ToastUtils.shortToast(mContext,"亲，您的积分不够兑换" + numStr + "件宝贝哦");
                    }

                    return;
                }

                // Form body for the buy POST. sellerId carries the agent id, which is 0 when the
                // intent had no agentId.
                RequestParams params = new RequestParams();
                params.addBodyParameter("sellerId","" + mAgentId);
                params.addBodyParameter("userId",UserInfo.getInstance().getUserId());
                params.addBodyParameter("quantity",""+ numStr);
                params.addBodyParameter("goodsId",""+goodsId);

                mHttp.doPost(URLConstants.CREDITS_GOODS_BUY,params,new CreditBuyCallBack());
            }
        } else {
            // The popup is built once from the resultObj current at that moment and is reused on
            // later clicks.
            if (proAttPopupWindow == null) {
                proAttPopupWindow = new SelectCreditsGoodsAttrPopupWindow(mContext, resultObj);
                proAttPopupWindow.setListener(this);
                proAttPopupWindow.setFocusable(true);
                proAttPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                proAttPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            proAttPopupWindow.showAtLocation((View) findViewById(R.id.rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    /**
     * Popup callback carrying a spec id; both overloads pass their number to creditBuyGoods.
     */
    @Override
    public void onBuyGoods(int number, String specId) {
        creditBuyGoods(number,specId);
    }

    @Override
    public void onBuyGoods(int number) {
        creditBuyGoods(number,"");
    }

    /**
     * Runs the same quantity and point checks as the button path, but on the number the popup
     * reports. Each refusal also clears the popup's isAdding flag if the popup is showing.
     */
    private void creditBuyGoods(int number,String specId) {
        if (number <=0){
            ToastUtils.shortToast(mContext,R.string.good_no_number);
            if (proAttPopupWindow != null && proAttPopupWindow.isShowing()) {
                proAttPopupWindow.isAdding = false;
            }
            return;
        }

        if (mUserCanUseCoin < mGoodsSingleCoin * number){
            if (number == 1){
                ToastUtils.shortToast(mContext,"亲，您的积分不够兑换宝贝哦");
            }else {
                ToastUtils.shortToast(mContext,"亲，您的积分不够兑换" + number + "件宝贝哦");
            }
            if (proAttPopupWindow != null && proAttPopupWindow.isShowing()) {
                proAttPopupWindow.isAdding = false;
            }
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("sellerId","" + mAgentId);
        params.addBodyParameter("userId",UserInfo.getInstance().getUserId());
        params.addBodyParameter("quantity",""+ number);
        params.addBodyParameter("goodsId",""+goodsId);

        mHttp.doPost(URLConstants.CREDITS_GOODS_BUY,params,new CreditBuyCallBack());

    }

    /**
     * Same credential reset and login start as the guest branch of changeGoodsWithCredits.
     */
    @Override
    public void onGoToLogin() {
        UserInfo.getInstance().setUserName(null);
        UserInfo.getInstance().setLogin(false);
        UserInfo.getInstance().setUserId(null);
        UserInfo.getInstance().setPassword(null);
        Intent iLogin = new Intent(mContext, LoginActivity.class);
        iLogin.putExtra("isFromDetail", true);
        startActivityForResult(iLogin, REQUEST_LOGIN);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Title-bar cart icon: guests go to login with REQUEST_LOGIN, and logged-in users open the
     * cart.
     */
    @Override
    public void onCartIconClick() {
        if (!UserInfo.getInstance().isLogin()) {
            UserInfo.getInstance().setUserName(null);
            UserInfo.getInstance().setLogin(false);
            UserInfo.getInstance().setUserId(null);
            UserInfo.getInstance().setPassword(null);
            Intent iLogin = new Intent(mContext, LoginActivity.class);
            iLogin.putExtra("isFromDetail", true);
            startActivityForResult(iLogin, REQUEST_LOGIN);
        } else {
            Intent iCart = new Intent(mContext, CartActivity.class);
            iCart.putExtra("isFromDetail", true);
            startActivity(iCart);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the quantity-field branch, Enter is consumed and hides the soft keyboard while the
        // input method is active; other keys pass through.
        if (mSpec_qty == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (immm.isActive()) {
                    immm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.shortToast(mContext, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login started with REQUEST_LOGIN reloads the detail; any other result
        // leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    getGoodsDetail();
                    break;
            }
        }
    }

    /**
     * Handles the buy POST started from either redeem path.
     */
    class CreditBuyCallBack extends MyHttpCallback{
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(CreditGoodDetailActivity.this,true,"正在兑换...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String responseInfo) {

            if (mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }

            JSONObject resultObj = JSON.parseObject(responseInfo);
            // Status is read as an int here, unlike the string check in the detail callback.
            int status = resultObj.getIntValue("status");
            String msg = resultObj.getString("msg");
            if (status == 1){
                // On success, the raw response goes to the order screen as "data", together with
                // goodsId, sellerId and the text of the quantity field.
                Intent intent = new Intent(CreditGoodDetailActivity.this,CreditOrderSubmitActivity.class);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("sellerId", mAgentId);
                intent.putExtra("quantity", et_credit_number.getText().toString().trim());
                intent.putExtra("data",responseInfo);
                startActivity(intent);

            }else {
                ToastUtils.shortToast(mContext,msg);
            }

            // After any parsed response, success or not, the popup's isAdding flag is cleared and
            // the popup is closed.
            if (proAttPopupWindow != null){
                proAttPopupWindow.isAdding = false;
                proAttPopupWindow.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // Only the loading dialog is dismissed here; the popup's state is left as it was.
            if (mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }
}
