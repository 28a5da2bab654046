/*
 * Loads goods categories and goods brands for a UnitAllFragmentI view and hands the parsed lists
 * back to it. getAllCategory builds a GET URL from a depth and an optional categoryType and gives
 * its callback a flag, so the fragment can tell which kind of request produced the list.
 * getAllBrand fetches a JSON object whose keys each hold a brand array. Its callback sorts the
 * keys, joins the arrays in key order and passes on one flat list. Non-empty results go to the
 * refresh methods and empty ones to the empty methods.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.GoodCategoryRsp;
import com.bridetra.bean.querymaster.master_2.UnitGoodBrandBean;
import com.bridetra.interfaces.querymaster.master_2.UnitAllFragmentI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UnitAllCateBrandP {

    private CustomDialog mLoadingDailog;

    private UnitAllFragmentI mFragmentI;
    private Context mContext;
    protected MyHttpUtils mHttp;
    /**
     * Sorted keys of the latest brand reply; each brand onSuccess clears it first, so it never
     * mixes keys from two replies.
     */
    private List<String> mKeys;

    public UnitAllCateBrandP(UnitAllFragmentI mUnitAllFragmentI,Context mContext){
        this.mFragmentI = mUnitAllFragmentI;
        this.mContext = mContext;
        mKeys = new ArrayList<>();
        mHttp = new MyHttpUtils(this.mContext);
    }


    /**
     * 获取全部分类
     * @param depth
     */
    public void getAllCategory(int depth,String name){
        // The depth is appended straight onto the path, so depth 2 requests MASTER2_GOODS_CATEGORY
        // followed by "2".
        String url = URLConstants.MASTER2_GOODS_CATEGORY + depth;
        // Becomes true only when a non-empty name adds the categoryType query, and is passed to
        // refreshCateList unchanged.
        boolean isGetAll = false;
        if(!StringUtils.isEmpty(name)){
            url += ("?categoryType=" +name);
            isGetAll = true;
        }
        mHttp.doGet(url,new ResultCallBack(isGetAll));
    }

    class ResultCallBack extends MyHttpCallback {

        /**
         * Fixed per request, so each category load reports its own flag even if several are in
         * flight.
         */
        private boolean isGetAll = false;


        public ResultCallBack(boolean isGetAll){
            this.isGetAll = isGetAll;
        }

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
                GoodCategoryRsp mData = JSONObject.parseObject(result,GoodCategoryRsp.class);
                if(mData!=null){
                    if (mData.getStatus() == 1) {
                        List<AllCategoryBean> mDatas = mData.getData();
                        // A null or empty list in a status-1 reply goes to emptyCateList instead
                        // of refreshCateList.
                        if(!ListUtils.isListEmpty(mDatas)){
                            mFragmentI.refreshCateList(mDatas,isGetAll);
                        }else{
                            mFragmentI.emptyCateList();
                        }

                    } else {
                        // A non-1 status shows a fixed message rather than the server's msg.
                        ToastUtils.shortToast(mContext,"未获取到分类");
                    }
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
     * 获取品牌
     */
    public void getAllBrand(){
        String url = URLConstants.MASTER2_GOODS_BRAND;
        mHttp.doGet(url,new BrandResultCallBack());
    }



    /**
     * Uses no loading dialog. onStart and onFailure do nothing, so a failed brand request leaves
     * the fragment's list as it was.
     */
    class BrandResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {

            // Read as a generic JSONObject because data is an object whose keys are not fixed and
            // so cannot map onto a bean.
            JSONObject mObject = JSON.parseObject(result);
            int status = mObject.getIntValue("status");
            mKeys.clear();
            if(status == 1){
                String mData = mObject.getString("data");
                if(!StringUtils.isEmpty(mData)){
                    // A data value of exactly "{}" skips all processing, so neither
                    // refreshBrandList nor emptyBrandList is called.
                    if(!"{}".equals(mData)){
                        JSONObject mDataJSon = mObject.getJSONObject("data");
                        Set<String> keys =  mDataJSon.keySet();
                        Iterator<String> it = keys.iterator();
                        while (it.hasNext()){
                            String key = it.next();
                            mKeys.add(key);
                        }
                        // Sorts the keys in string order so the groups come out in a stable order.
                        // For example, keys B, A, C are handled as A, B, C, and A's brands come
                        // first in the flat list.
                        Collections.sort(mKeys);
                        List<UnitGoodBrandBean> mFinalDatas = new ArrayList<>();
                        for (int i = 0; i < mKeys.size(); i++) {
                            String key = mKeys.get(i);
                            String mKey = mDataJSon.getString(key);
                            // Each value is parsed as a JSON array of UnitGoodBrandBean; an empty
                            // value is skipped rather than parsed.
                            if (!StringUtils.isEmpty(mKey)) {//array
                                List<UnitGoodBrandBean> mBrandBeans
                                        = (List<UnitGoodBrandBean>) JSONObject.parseArray(mKey, UnitGoodBrandBean.class);
                                if (!ListUtils.isListEmpty(mBrandBeans)) {
                                    mFinalDatas.addAll(mBrandBeans);
                                }
                            }
                        }
                        // If every group was empty or missing, the fragment gets emptyBrandList.
                        if(!ListUtils.isListEmpty(mFinalDatas)){
                            mFragmentI.refreshBrandList(mFinalDatas);
                        }else{
                            mFragmentI.emptyBrandList();
                        }
                    }
                }
            }
        }


        @Override
        public void onFailure(Throwable t) {

        }
    }


}
