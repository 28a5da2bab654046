/*
 * Shows a right-anchored popup for picking brands, with two tabs backed by YsjBrandView and
 * AllBrandView, and both receive the caller's GoodListFilterBean. The constructor wires the views,
 * opens on tab 0, and fires two GET requests whose callbacks pass the raw JSON to the matching
 * view. On confirm, the checked brands from both views are merged into comma-joined id and name
 * strings and written to the filter bean. The listener then receives the names and the popup
 * closes. The Context must be an Activity, as it is cast for padding, popup setup and isFinishing
 * checks.
 */
package com.bridetra.view.catebrand;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.BrandBean;
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.PopupWindowUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.vin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌筛选菜单 popupwindow
 */
public class BrandSelectPopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context mContext;
    private MyHttpUtils mHttp;

    /**
     * Filter object owned by the caller; this popup writes the joined brand ids and names into it.
     */
    private GoodListFilterBean brandFilterBean;

    public BrandSelectPopWindow(Context mContext, MyHttpUtils mHttp, GoodListFilterBean brandFilterBean) {
        this.mContext = mContext;
        this.mHttp = mHttp;

        contentView = View.inflate(mContext, R.layout.act_brand_pwindow, null);
        setContentView(contentView);
        this.brandFilterBean = brandFilterBean;

        ll_brand_popwindow = (LinearLayout) contentView.findViewById(R.id.ll_brand_popwindow);
        // Top padding equal to the status bar height keeps the content below the status bar.
        ll_brand_popwindow.setPadding(0, Utils.getStatusHeight((Activity) mContext), 0, 0);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_commit = (TextView) contentView.findViewById(R.id.tv_commit);
        mTvUnitYsj = (TextView) contentView.findViewById(R.id.tv_unit_ysj);
        mTvUnitAll = (TextView) contentView.findViewById(R.id.tv_unit_all);
        // Must exist before confirm can be pressed, since commitSelectedBrand clears and refills
        // it.
        mSelectedList = new ArrayList<>();


        mAllBrandView = (AllBrandView) contentView.findViewById(R.id.allBrandView);
        mAllBrandView.setBrandFilterBean(brandFilterBean);
        mYsjBrandView = (YsjBrandView) contentView.findViewById(R.id.ysjBrandView);
        mYsjBrandView.setBrandFilterBean(brandFilterBean);
        mTvUnitYsj.setOnClickListener(this);
        mTvUnitAll.setOnClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSelectedBrand();
            }
        });
        PopupWindowUtils.initPopopWindow(this, (Activity) mContext, false);
        // Opens on the Ysj tab.
        changeTab(0);

        // Only the Ysj callback shows and dismisses a loading dialog; the all-brands callback
        // shows none.
        mHttp.doGet(URLConstants.GET_BRAND_URL, new YsjCallBack());
        mHttp.doGet(URLConstants.MASTER2_GOODS_BRAND, new AllCallBack());

    }




    /**
     * 选择好品牌后点击确定按钮
     */
    private void commitSelectedBrand() {
        // Rebuilt on every confirm, so earlier selections do not pile up.
        mSelectedList.clear();

        List<BrandBean> ysjBrandList = mYsjBrandView.getSelectedList();
        if (!ListUtils.isListEmpty(ysjBrandList)) {
            mSelectedList.addAll(ysjBrandList);
        }

        List<BrandBean> allBrandList = mAllBrandView.getSelectedList();
        if (!ListUtils.isListEmpty(allBrandList)) {
            mSelectedList.addAll(allBrandList);
        }

        // A non-empty merged list does not guarantee a result, because only beans whose is_check
        // flag is true are joined, so ids and names can still come out empty.
        if (!ListUtils.isListEmpty(mSelectedList)) {
            String id = "";
            String name = "";
            for (int i = 0; i < mSelectedList.size(); i++) {
                Object object =  mSelectedList.get(i);
                if (object instanceof BrandBean) {
                    BrandBean bean = (BrandBean) object;
                    if(bean.isIs_check()){
                        // Joins with commas and leaves no trailing separator. For example, checked
                        // ids 3 and 7 give "3,7", and names A and B give "A,B".
                        if (id.equals(""))
                            id = bean.getBrand_id();
                        else
                            id = id +  "," + bean.getBrand_id();

                        if (name.equals(""))
                            name = bean.getBrand_name();
                        else
                            name = name +  "," + bean.getBrand_name();
                    }
                }
            }

            // The joined strings and the filter key "brandIds" are stored even when empty; an
            // empty name still reaches the bean unchanged.
            brandFilterBean.setFilterId(id);

            brandFilterBean.setFilterName(name);
            brandFilterBean.setFilter("brandIds");
            // Only the label sent to the listener falls back to the default 品牌 when no checked
            // bean contributed a name.
            if (StringUtils.isEmpty(name))
                name = "品牌";
            if (mOnBrandSelectedListener != null)
                mOnBrandSelectedListener.onBrandSelected(name);
            dismiss();
        } else {
            // Keeps the popup open when neither view returned any selected bean.
            ToastUtil.show(mContext, "请至少选择一个品牌");
        }
    }

    /**
     * Callback for the all-brands request; it hands non-empty JSON to AllBrandView for parsing.
     */
    class AllCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        @Override
        public void onSuccess(String json) {
            if (!StringUtils.isEmpty(json)) {
                mAllBrandView.refreshBrandList(json);
            }
        }

    }

    /**
     * Callback for the Ysj brand request. It shows a loading dialog unless the Activity is
     * finishing, and dismisses it on success or failure.
     */
    class YsjCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            if (!StringUtils.isEmpty(json)) {
                mYsjBrandView.refreshBrandList(json);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }

    /**
     * Tab 0 shows YsjBrandView and any other value shows AllBrandView. The selected state and the
     * white and orange text colors swap to mark the active tab. commitSelectedBrand reads both
     * views, so selections in the hidden tab still count.
     */
    private void changeTab(int position) {
        mCurPosition = position;
        if (position == 0) { // 易损件

            mTvUnitYsj.setSelected(true);
            mTvUnitAll.setSelected(false);
            mTvUnitYsj.setTextColor(mContext.getResources().getColor(R.color.white));
            mTvUnitAll.setTextColor(mContext.getResources().getColor(R.color.main_orange));
            mAllBrandView.setVisibility(View.GONE);
            mYsjBrandView.setVisibility(View.VISIBLE);
        } else { // 所有

            mTvUnitYsj.setSelected(false);
            mTvUnitAll.setSelected(true);
            mTvUnitYsj.setTextColor(mContext.getResources().getColor(R.color.main_orange));
            mTvUnitAll.setTextColor(mContext.getResources().getColor(R.color.white));
            mYsjBrandView.setVisibility(View.GONE);
            mAllBrandView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels use this handler; cancel and confirm have their own listeners.
        switch (v.getId()) {
            case R.id.tv_unit_ysj:
                changeTab(0);
                break;
            case R.id.tv_unit_all:
                changeTab(1);
                break;
        }
    }

    private List<BrandBean> mSelectedList;

    private TextView tv_cancel;// 取消按钮
    private TextView tv_commit;// 确定按钮
    private TextView mTvUnitYsj; // 易损件
    private TextView mTvUnitAll; // 所有
    private LinearLayout ll_brand_popwindow;

    // 易损件品牌的容器
    private YsjBrandView mYsjBrandView;
    private AllBrandView mAllBrandView;

    // 品牌数据请求
    private CustomDialog mLoadingDailog;

    // 当前选中的位置 0：易损件 1：所有
    private int mCurPosition;


    /**
     * 展示品牌分类筛选
     *
     * @param rootView
     */
    public void showPopupWindow(View rootView) {
        // A call while the popup is already open does nothing; otherwise it is placed at the right
        // edge of the window holding rootView.
        if (!isShowing()) {
            showAtLocation(rootView, Gravity.RIGHT, 0, 0);
        }
    }




    private OnBrandSelectedListener mOnBrandSelectedListener;

    public void setOnBrandSelectedListener(OnBrandSelectedListener brandSelectedListener) {
        this.mOnBrandSelectedListener = brandSelectedListener;
    }

    public interface OnBrandSelectedListener {
        void onBrandSelected(String brandName);
    }

}
