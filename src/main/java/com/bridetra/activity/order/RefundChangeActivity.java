/*
 * Collects an after-sale request for one ordered item: exchange (301) or return (201), a reason,
 * and a quantity. It then posts the request to the order update endpoint. onCreate calls init
 * before initData because initData toggles views that init looks up. The Intent's isExchange and
 * isRefund flags decide which options are shown and which one is preselected, while goodsQuantity
 * caps the quantity. The quantity field is kept in range by its TextWatcher and by the +/-
 * buttons. RefundChangeCallBack closes the screen with RESULT_OK on status 1 and sends the user to
 * log in again on the login-expired codes.
 */
package com.bridetra.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import org.xutils.http.RequestParams;

public class RefundChangeActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar mTitlebar;

    private EditText etRufundReason; // 申请原因
    private ImageView ivRefundAdd; // 退货数量添加
    private ImageView ivRefundSub; // 退货数量减少
    private EditText etRefundNum; // 退货数量;
    private RelativeLayout rlChange; // 申请换货
    private RelativeLayout rlRefund; // 申请退货
    private ImageView ivChange; // 申请换货选中
    private ImageView ivRefund; // 申请退货选中

    private String mOrderNo; // 订单号
    private String mGoodsId; // 需要操作的商品id
    /**
     * Stays 0 until initData or a tap picks a type, and doRefundChange will not send while it is
     * 0.
     */
    private int mRefundType; // 201 退货，301 换货
    /**
     * This is the upper bound for the quantity field, and it is -1 when the extra is absent.
     */
    private int mGoodsQuantity; // 商品的购买数量
    /**
     * A value of 1 means allowed. Any other value, including the -1 default, hides the matching
     * option.
     */
    private int mIsRefund; // 商品是否可退货
    private int mIsExChange; // 商品是否可以换货

    private TextView btnRefundChange;
    private TextView tvRefundTypeTip;
    private TextView tvRefundReasonTip;
    private TextView tvRefundQuantityTip;

    public final int REFUND_CHANGE_RESULT = 10;

    private CustomDialog mLoadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund_change);
        mHttp = new MyHttpUtils(this);

        init();
        initData();
    }

    private void init() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("申请售后");

        rlChange = (RelativeLayout) findViewById(R.id.rl_change);
        rlRefund = (RelativeLayout) findViewById(R.id.rl_refund);
        ivChange = (ImageView) findViewById(R.id.iv_change);
        ivRefund = (ImageView) findViewById(R.id.iv_refund);
        etRufundReason = (EditText) findViewById(R.id.et_refund_reason);
        ivRefundAdd = (ImageView) findViewById(R.id.iv_refund_add);
        ivRefundSub = (ImageView) findViewById(R.id.iv_refund_sub);
        etRefundNum = (EditText) findViewById(R.id.et_refund_num);

        // 给tip中的 * 变成红色
        tvRefundTypeTip = (TextView) findViewById(R.id.tv_change_type_tip);
        tvRefundReasonTip = (TextView) findViewById(R.id.tv_change_reason_tip);
        tvRefundQuantityTip = (TextView) findViewById(R.id.tv_change_quantity_tip);

        SpannableStringBuilder insTypeTip = new SpannableStringBuilder(tvRefundTypeTip.getText().toString());
        SpannableStringBuilder insReasonTip = new SpannableStringBuilder(tvRefundReasonTip.getText().toString());
        SpannableStringBuilder insQuantityTip = new SpannableStringBuilder(tvRefundQuantityTip.getText().toString());

        // The asterisk sits at index 5 in the type and reason tips and at index 6 in the quantity
        // tip, so each span covers exactly that one character. If the tip strings change, these
        // ranges must move with them.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        insTypeTip.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insReasonTip.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insQuantityTip.setSpan(redSpan, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRefundTypeTip.setText(insTypeTip);
        tvRefundReasonTip.setText(insReasonTip);
        tvRefundQuantityTip.setText(insQuantityTip);

        btnRefundChange = (TextView) findViewById(R.id.btn_refund_change);

        btnRefundChange.setOnClickListener(this);
        rlChange.setOnClickListener(this);
        rlRefund.setOnClickListener(this);
        ivRefundAdd.setOnClickListener(this);
        ivRefundSub.setOnClickListener(this);

        // onTextChanged clamps values above the purchased quantity, and afterTextChanged fixes
        // empty or leading-zero text. Each setText inside fires this watcher again, which is how a
        // correction that needs several steps completes.
        etRefundNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. For example, with mGoodsQuantity at 3, typing "5"
                // resets the text to "3" and moves the cursor to its end.
                String numString = etRefundNum.getText().toString().trim();
                if (!StringUtils.isEmpty(numString)) {
                    int num = Integer.parseInt(numString);

                    if (num > mGoodsQuantity) {
                        etRefundNum.setText(mGoodsQuantity + "");
                        etRefundNum.setSelection(etRefundNum.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text is replaced by "1", so clearing the field never leaves it blank.
                if (StringUtils.isEmpty(s.toString())) {
                    etRefundNum.setText("1");
                } else {

                    if (s.length() == 1) {
                        if (s.toString().equals("0")) {
                            etRefundNum.setText("1");
                        }
                    } else if (s.length() > 1) {
                        String str = s.toString();
                        // Removes one leading zero per pass. Because setText re-enters the
                        // watcher, "007" becomes "07" and then "7".
                        if (str.startsWith("0")) {
                            str = str.substring(str.indexOf("0") + 1);
                            etRefundNum.setText(str);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mOrderNo = intent.getStringExtra("orderNo");
        mGoodsId = intent.getStringExtra("goodsId");
        mGoodsQuantity = intent.getIntExtra("goodsQuantity", -1);
        mIsRefund = intent.getIntExtra("isRefund", -1);
        mIsExChange = intent.getIntExtra("isExchange", -1);

        if (mIsExChange == 1) {
            rlChange.setVisibility(View.VISIBLE);
        } else {
            rlChange.setVisibility(View.GONE);
        }

        if (mIsRefund == 1) {
            rlRefund.setVisibility(View.VISIBLE);
        } else {
            rlRefund.setVisibility(View.GONE);
        }

        // Exchange wins when both options are allowed: both rows show, but 301 is preselected with
        // the exchange hint. If neither flag is 1, mRefundType stays 0 and submitting does
        // nothing.
        if (mIsExChange == 1) {
            ivChange.setVisibility(View.VISIBLE);
            mRefundType = 301; // 说明是换货

            etRufundReason.setHint(R.string.is_change_reason_hint);
        } else if (mIsRefund == 1) {
            ivRefund.setVisibility(View.VISIBLE);
            mRefundType = 201; // 说明是退货

            etRufundReason.setHint(R.string.is_refund_reason_hint);
        }
    }

    // 申请换货
    private void exChange() {
        // The other checkmark is hidden first so that only one option looks selected. mRefundType
        // is the value the request actually sends.
        ivRefund.setVisibility(View.GONE);
        ivChange.setVisibility(View.VISIBLE);
        mRefundType = 301; // 说明是换货

        etRufundReason.setHint(R.string.is_change_reason_hint);
    }

    // 申请退货
    private void refund() {
        ivChange.setVisibility(View.GONE);
        ivRefund.setVisibility(View.VISIBLE);
        mRefundType = 201; // 说明是退货

        etRufundReason.setHint(R.string.is_refund_reason_hint);
    }

    // 数量增加
    private void refundQuantityAdd() {
        // An empty field counts as 1 and is then incremented. A non-empty value at or above
        // mGoodsQuantity returns unchanged; for example, with a limit of 3, "2" becomes "3" and
        // "3" stays "3".
        String qualityText = etRefundNum.getText().toString().trim();
        int quality = 1;

        if (!StringUtils.isEmpty(qualityText)) {
            quality = Integer.valueOf(qualityText);

            if (quality >= mGoodsQuantity) {
                return;
            }
        }
        etRefundNum.setText((++quality) + "");
        etRefundNum.setSelection(etRefundNum.length());
    }

    // 数量减少
    private void refundQuantitySub() {
        String qualityText = etRefundNum.getText().toString().trim();
        int quality = 1;
        if (!StringUtils.isEmpty(qualityText)) {
            quality = Integer.valueOf(qualityText);
        }

        // The quantity never goes below 1: "1" stays "1" and "3" becomes "2". The cursor is then
        // placed at the end of the text.
        if (quality > 1) {
            --quality;
        }

        etRefundNum.setText(quality + "");
        etRefundNum.setSelection(etRefundNum.length());
    }

    // 提交换货或退货申请
    private void doRefundChange() {
        String numString = etRefundNum.getText().toString().trim();

        // If the order number, goods id, a chosen type or a non-zero quantity is missing, the
        // method returns without showing any message.
        if (!StringUtils.isEmpty(mOrderNo) && !StringUtils.isEmpty(mGoodsId) && mRefundType != 0
                && (!StringUtils.isEmpty(numString) && !"0".equals(numString))) {

            // A missing reason produces a toast whose wording matches the selected type, and no
            // request is sent.
            if (StringUtils.isEmpty(etRufundReason.getText().toString().trim())) {
                String msg = "";
                if (mRefundType == 201) {
                    msg = getString(R.string.is_refund_reason_tip);
                } else if (mRefundType == 301) {
                    msg = getString(R.string.is_change_reason_tip);
                }
                ToastUtils.shortToast(this, msg);
            } else {
                // The quantity and reason are sent as the trimmed text of their fields, and opType
                // is the 201 or 301 code converted to a string.
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
                params.addBodyParameter("orderNo", mOrderNo);
                params.addBodyParameter("opType", mRefundType + ""); // 退货或换货
                params.addBodyParameter("goodsId", mGoodsId); // 需要操作的商品
                params.addBodyParameter("refundQuantity", numString); // 退货数量
                params.addBodyParameter("refundReason", etRufundReason.getText().toString().trim()); // 申请原因

                // The response goes to RefundChangeCallBack, which owns the loading dialog for
                // this request.
                mHttp.doPost(URLConstants.ORDER_UPDATE, params, new RefundChangeCallBack());
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_refund_change: // 提交退换货申请
            doRefundChange();
            break;
        case R.id.iv_refund_add: // 商品数量增加
            refundQuantityAdd();
            break;
        case R.id.iv_refund_sub: // 商品数量减少
            refundQuantitySub();
            break;
        case R.id.rl_change: // 点击申请换货
            exChange();
            break;
        case R.id.rl_refund: // 点击申请退货
            refund();
            break;
        }
    }

    /**
     * 退换货申请回调
     */
    class RefundChangeCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // The dialog is kept in a field so that onSuccess and onFailure can both dismiss it.
            mLoadingDailog = CustomDialog.createDialog(RefundChangeActivity.this, true, "正在提交...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject resultJson = JSON.parseObject(result);
            // fastjson's getIntValue yields 0 when status is absent, and 0 falls through to the
            // toast branch.
            int status = resultJson.getIntValue("status");
            String msg = resultJson.getString("msg");
            if (status == 1) {
                // Only the result code is set, with no extras, before the screen closes.
                setResult(RESULT_OK);
                finish();
            } else if (status == 42170
                    || status == 42171
                    || status == 42172
                    || status == 42173) {
                // 登录失效，需要重新登录
                LoginUtils.loginAgain(RefundChangeActivity.this, true);
            } else {
                ToastUtils.shortToast(RefundChangeActivity.this, StringUtils.isEmptyInit(msg));
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // On a transport failure the dialog closes and the form stays open as filled in, with
            // no message shown.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

}
