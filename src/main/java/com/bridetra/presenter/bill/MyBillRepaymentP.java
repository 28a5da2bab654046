/*
 * Drives the network calls for the bill-repayment screen. It fetches the amount owed, creates a
 * repayment order, and supplies callbacks that turn payment-gateway replies into calls on the
 * screen interface. Each request goes through the MyHttpUtils instance built in the constructor.
 * Its callback shows a loading dialog in onStart, dismisses it in onSuccess or onFailure, then
 * parses the JSON reply. Every callback is an inner class that writes the one shared
 * mLoadingDailog field, so the dialog dismissed is whichever was created most recently. Results
 * reach the screen only through mActivityI, and a failure just closes the dialog.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.BillCreateRepaymentResp;
import com.bridetra.bean.bill.BillRepaymentResp;
import com.bridetra.interfaces.MyBillRepaymentActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import org.xutils.http.RequestParams;

public class MyBillRepaymentP {
    private Context mContext;
    private MyBillRepaymentActivityI mActivityI;
    protected MyHttpUtils mHttp;
    /**
     * Shared by all five callbacks: each onStart replaces it with a new dialog, and each dismissal
     * is guarded by a null check.
     */
    private CustomDialog mLoadingDailog;


    /**
     * The same context is used for the HTTP helper and for the dialogs and toasts created in the
     * callbacks.
     */
    public MyBillRepaymentP(MyBillRepaymentActivityI activityI, Context mContext) {
        this.mActivityI = activityI;
        this.mContext = mContext;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getRepayAmount() {
        // The user id from the UserInfo singleton is appended with no separator, so it forms the
        // tail of the request path.
        String url = URLConstants.MY_REPAY_AMOUNT + UserInfo.getInstance().getUserId();
        mHttp.doGet(url, new GetRepayAmountCallBack());
    }

    /**
     * tak is sent unchanged as payCreditAmount, while payMode is turned into decimal text, so 2 is
     * posted as "2".
     */
    public void createRepayment(String tak, int payMode) {
        String url = URLConstants.CREATE_REPAY_ORDER;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("payCreditAmount", tak);
        params.addBodyParameter("payType", payMode + "");
        mHttp.doPost(url, params, new CreateRepaymentCallBack());
    }

    //正在提交的请求数据
    class CreateRepaymentCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在提交...");
            mLoadingDailog.show();
        }

        /**
         * The reply is mapped onto BillCreateRepaymentResp; if parsing yields null, for example on
         * an empty body, the screen receives no call.
         */
        @Override
        public void onSuccess(String info) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            BillCreateRepaymentResp result = JSONObject.parseObject(info, BillCreateRepaymentResp.class);
            if (result != null) {
                mActivityI.onCreateRepaymentResult(result);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class GetRepayAmountCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String info) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // Follows the same pattern as the create-order reply, but forwards the parsed
            // BillRepaymentResp to onResultData.
            BillRepaymentResp result = JSONObject.parseObject(info, BillRepaymentResp.class);
            if (result != null) {
                mActivityI.onResultData(result);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Expects a reply shaped like {"status":1,"data":{"gateway":{"signOrderString":"..."}}} and
     * hands the signOrderString text to onAlipayResult.
     */
    public class OrderPaymentCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在支付...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String info) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            //返回
            JSONObject beans = JSON.parseObject(info);
            // fastjson's getIntValue yields 0 when status is absent, so only an explicit 1 goes
            // on; any other value just leaves the dialog closed.
            int status = beans.getIntValue("status");
            if (status == 1) {
                JSONObject object = beans.getJSONObject("data");
                JSONObject gateway = object.getJSONObject("gateway");
                String sign = gateway.getString("signOrderString");
                mActivityI.onAlipayResult(sign);
            }
        }


        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Reads the same status/data/gateway path as the callback above, but checks gateway for null
     * and pulls four fields from it.
     */
    public class JdPaymentCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在支付...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String info) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            //返回
            JSONObject beans = JSON.parseObject(info);
            int status = beans.getIntValue("status");
            if (status == 1) {
                JSONObject object = beans.getJSONObject("data");
                JSONObject gateway = object.getJSONObject("gateway");
                if (gateway != null) {
                    String sign = gateway.getString("signOrderString");
                    String orderId = gateway.getString("orderId");
                    String appId = gateway.getString("appId");
                    String merchant = gateway.getString("merchant");
                    // The arguments are passed in a different order from the reads above:
                    // merchant, appId, sign, then orderId.
                    mActivityI.onJdpayResult(merchant, appId, sign, orderId);
                }
            }
        }


        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Here signOrderString is a nested JSON object rather than text, and its seven fields are
     * handed to onWxpayResult.
     */
    public class WxPaymentCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在支付...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String info) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            try {
                //返回
                JSONObject beans = JSON.parseObject(info);
                int status = beans.getIntValue("status");
                if (status == 1) {
                    JSONObject object = beans.getJSONObject("data");
                    JSONObject gateway = object.getJSONObject("gateway");

                    JSONObject signOrderString = gateway.getJSONObject("signOrderString");
                    // Concatenating "" makes a missing key come out as the text "null" rather than
                    // a null reference.
                    String appid = signOrderString.getString("appid") + "";
                    String noncestr = signOrderString.getString("noncestr") + "";
                    String packageX = signOrderString.getString("package") + "";
                    String partnerid = signOrderString.getString("partnerid") + "";
                    String prepayid = signOrderString.getString("prepayid") + "";
                    String sign = signOrderString.getString("sign") + "";
                    String timestamp = signOrderString.getString("timestamp") + "";
                    // An empty appid shows a long toast and returns without calling the screen.
                    if (StringUtils.isEmpty(appid)) {
                        ToastUtils.longtToast(mContext, "获取微信支付参数错误");
                        return;
                    }
                    mActivityI.onWxpayResult(appid, partnerid, packageX, prepayid, noncestr, timestamp, sign);
                }
            } catch (Exception e) {
                // Any exception raised while walking the nested objects, such as a missing data or
                // gateway object, is caught here and shown as a short toast.
                ToastUtils.shortToast(mContext, "获取微信支付参数错误");
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
