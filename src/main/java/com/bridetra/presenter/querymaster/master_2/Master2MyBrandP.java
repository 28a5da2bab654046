/*
 * Manages the user's followed brands: it loads the list with a GET and pins or unfollows brands
 * with POSTs, each keyed by the current UserInfo user id. Each request gets its own callback. That
 * callback shows a loading dialog in onStart, dismisses it through the shared mLoadingDailog field
 * in onSuccess or onFailure, and then reports to the activity interface. Unfollowing also posts a
 * Master2VinQuery event on the default EventBus so the VIN query home page reloads its data. A
 * non-success status is shown as a toast of the server message, and a network failure only closes
 * the dialog.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.CommonRsp;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.Master2MyBrandRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2MyBrandActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class Master2MyBrandP {
    private Context mContext;
    private Master2MyBrandActivityI mActivityI;
    /**
     * Shared by all three callbacks; each onStart replaces it and the matching onSuccess or
     * onFailure dismisses it.
     */
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public Master2MyBrandP(Master2MyBrandActivityI activityI, Context context) {
        mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    /**
     * 获取用户关注的品牌列表
     */
    public void getMyBrandList() {
        // The user id, passed through isEmptyInit, is appended directly onto MASTER2_MY_BRAND with
        // no key of its own.
        String url = URLConstants.MASTER2_MY_BRAND + StringUtils.isEmptyInit(UserInfo
                .getInstance().getUserId());

        mHttp.doGet(url, new ResultCallBack());
    }

    /**
     * 置顶品牌
     */
    public void topBrand(String brandId) {
        String url = URLConstants.MASTER2_TOP_BRAND;
        RequestParams params = new RequestParams();
        // For the form field the id goes through isEmptyDefault with "" as the fallback, whereas
        // the GET URL uses isEmptyInit.
        params.addBodyParameter("userId", StringUtils.isEmptyDefault(UserInfo.getInstance()
                .getUserId(), ""));
        // Each call pins exactly one brand.
        params.addBodyParameter("brandId", brandId);
        mHttp.doPost(url, params, new TopBrandCallBack());
    }

    /**
     * 取消关注品牌
     */
    public void cancelFocusBrand(String brandIds) {
        String url = URLConstants.MASTER2_CANCLE_BRAND;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", StringUtils.isEmptyDefault(UserInfo.getInstance()
                .getUserId(), ""));
        // brandIds is a single string sent as is. The callback keeps the same string and hands it
        // back to the activity unchanged on success.
        params.addBodyParameter("brandIds", brandIds);
        mHttp.doPost(url, params, new CancelBrandCallBack(brandIds));
    }


    class CancelBrandCallBack extends MyHttpCallback {
        private String mBrandIdStr;

        public CancelBrandCallBack(String brandIdStr) {
            mBrandIdStr = brandIdStr;
        }

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在取消...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // Status 1 is success. Any other status toasts msg directly, without the isEmptyInit
            // wrapping used by the list callback.
            CommonRsp rsp = JSONObject.parseObject(result, CommonRsp.class);
            if (rsp.getStatus() == 1) {
                // Order on success: the activity is updated first, then the home refresh event is
                // posted, then the toast is shown.
                mActivityI.cancelBrandSuccess(mBrandIdStr);
                //刷新VIN查询主页数据

                EventBus.getDefault().post(new AllEvent.Master2VinQuery());

                ToastUtils.shortToast(mContext, "已取消关注");
            } else {
                ToastUtils.shortToast(mContext, rsp.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class TopBrandCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            CommonRsp rsp = JSONObject.parseObject(result, CommonRsp.class);
            if (rsp.getStatus() == 1) {
                // No brand id is passed back; the activity is told only that pinning succeeded.
                mActivityI.topBrandSuccess();
                ToastUtils.shortToast(mContext, "品牌置顶成功！");
            } else {
                ToastUtils.shortToast(mContext, rsp.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class ResultCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            if (!StringUtils.isEmpty(result)) {
                Master2MyBrandRsp rsp = JSONObject.parseObject(result, Master2MyBrandRsp.class);
                // As in the other callbacks, a status other than 1 toasts the server msg, and an
                // empty body does nothing beyond closing the dialog.
                if (rsp.getStatus() == 1) {
                    Master2MyBrandRsp.DataBean data = rsp.getData();
                    if (data != null) {
                        List<Master2MyBrandRsp.DataBean.GoodsBrandBean> brandList = data
                                .getGoodsBrand();
                        // A missing goodsBrand array becomes an empty list, so whenever data
                        // exists the activity receives a non-null list.
                        if (brandList == null) {
                            brandList = new ArrayList<>();
                        }

                        mActivityI.showMyBrandList(brandList);
                    } else {
                        // Status 1 without a data object toasts msg instead of showing an empty
                        // list.
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }

                } else {
                    ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                }
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            // On failure the activity is not called, so the list it already shows stays as it was.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
