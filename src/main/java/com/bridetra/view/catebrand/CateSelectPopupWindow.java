/*
 * Shows a right-anchored popup for choosing a goods category, with a Ysj tab backed by YsjCateView
 * and an all-categories tab backed by AllCateView. AllCateView selections are written into the
 * caller's GoodListFilterBean as filter "cate_id" with an id and a space-joined display name.
 * YsjCateView receives the bean itself and reports only a name. Both paths end in setListener,
 * which notifies the host and closes the popup. The cancel button steps back inside YsjCateView
 * while it can, and otherwise closes the popup.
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
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.utils.PopupWindowUtils;
import com.bridetra.utils.Utils;

/**
 * 分类筛选菜单 popupwindow
 */
public class CateSelectPopupWindow extends PopupWindow {
    private View contentView;
    private Activity mContext;

    /**
     * Caller-owned filter; AllCateView selections are written into it here.
     */
    private GoodListFilterBean cateFilterBean;

    private TextView tv_cate_name;

    public CateSelectPopupWindow(Context mContext, GoodListFilterBean cateFilterBean) {
        this.mContext = (Activity) mContext;
        contentView = View.inflate(mContext, R.layout.act_category_pwindow, null);
        setContentView(contentView);
        this.cateFilterBean = cateFilterBean;
        tv_cate_name = (TextView) contentView.findViewById(R.id.tv_cate_name);
        tv_cate_name.setText("配件分类");
        ll_cate_layout = (LinearLayout) contentView.findViewById(R.id.ll_cate_layout);
        // The tab bar view, passed to YsjCateView through setPopupRootView.
        mViewLocation = contentView.findViewById(R.id.ll_cate_tab);
        // Top padding equal to the status bar height keeps the content below the status bar.
        ll_cate_layout.setPadding(0, Utils.getStatusHeight(this.mContext), 0, 0);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvUnitYsj = (TextView) contentView.findViewById(R.id.tv_unit_ysj);
        mTvUnitAll = (TextView) contentView.findViewById(R.id.tv_unit_all);
        mYsjCateView = (YsjCateView) contentView.findViewById(R.id.ysjCateView);
        mYsjCateView.setPopupRootView(mViewLocation);
        initYsjCateListener();
        mYsjCateView.setCateFilterBean(cateFilterBean);
        mAllCateView = (AllCateView) contentView.findViewById(R.id.allCateView);
        initAllCateListener();

        // mCurrentPosition still holds its default 0 here, so the popup opens on the Ysj tab.
        changeTab(mCurrentPosition);
        mTvUnitYsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(0);
            }
        });
        mTvUnitAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(1);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the Ysj tab, a true result from doCancelOper means the view handled a back
                // step, so only the title resets; false closes the popup. The other tab always
                // closes.
                if (mCurrentPosition == 0) {
                    if (mYsjCateView.doCancelOper())
                        tv_cate_name.setText("配件分类");
                    else
                        dismiss();
                } else {
                    dismiss();
                }
            }
        });
        PopupWindowUtils.initPopopWindow(this, this.mContext, false);
    }

    /**
     * 易损件监听
     */
    private void initYsjCateListener() {
        mYsjCateView.setYsjCateListener(new YsjCateView.YsjCateListener() {
            @Override
            public void refreshCate(String cateName) {
                // A Ysj selection goes straight to setListener and does not touch cateFilterBean
                // here.
                setListener(cateName);
            }

            @Override
            public void refreshTitle(String title) {
                // Lets YsjCateView replace the header text while the user moves through its
                // levels.
                tv_cate_name.setText(title);
            }
        });
    }

    /**
     * 所有分类监听
     */
    private void initAllCateListener() {
        mAllCateView.setAllCateListener(new AllCateView.SelectAllCateListener() {
            @Override
            public void onAllCateSelected(AllCategoryBean cateBean, int level) {
                // 一级分类
                if (level == 1) {
                    // Acts only on level 1; a leaf reported with any other level is ignored and
                    // the popup stays open.
                    cateFilterBean.setFilterId(cateBean.getCategoryId());
                    cateFilterBean.setFilter("cate_id");
                    cateFilterBean.setFilterName(cateBean.getCategoryName());
                    setListener(cateBean.getCategoryName());
                }
            }

            @Override
            public void onAllSecondCateSelected(AllCategoryBean secondBean, int pos, String firstCateId, String firstCateName) {
                // 二级分类
                if (pos == 2) {
                    // Acts only when the reported position equals 2. The title joins the first-
                    // and second-level names with a space, so "A" and "B" give "A B".
                    cateFilterBean.setFilterId(secondBean.getCategoryId());
                    cateFilterBean.setFilter("cate_id");
                    String title = firstCateName + " " + secondBean.getCategoryName();
                    cateFilterBean.setFilterName(title);
                    setListener(title);
                }

            }

            @Override
            public void onAllThirdCateSelected(AllCategoryBean thirdBean, String firstCateId, String firstCateName, String secondCateId, String secondCateName,int positon) {
                // 三级分类
                if (positon == 3) {
                    // Acts only when the position equals 3. The stored id is the third-level one,
                    // and the title joins all three names, for example "A B C".
                    cateFilterBean.setFilterId(thirdBean.getCategoryId());
                    cateFilterBean.setFilter("cate_id");
                    String title = firstCateName + " " + secondCateName + " " + thirdBean.getCategoryName();
                    cateFilterBean.setFilterName(title);
                    setListener(title);
                }
            }
        });
    }

    private YsjCateView mYsjCateView;
    private AllCateView mAllCateView;

    private int mCurrentPosition;

    /**
     * Every tab switch resets the title to 配件分类 and swaps the selected state and text colors.
     * Position 0 shows the Ysj view, and any other value shows the all-categories view.
     */
    private void changeTab(int position) {
        mCurrentPosition = position;
        tv_cate_name.setText("配件分类");
        if (position == 0) {
            mTvUnitYsj.setSelected(true);
            mTvUnitAll.setSelected(false);
            mTvUnitYsj.setTextColor(mContext.getResources().getColor(R.color.white));
            mTvUnitAll.setTextColor(mContext.getResources().getColor(R.color.main_orange));
            mYsjCateView.setVisibility(View.VISIBLE);
            mAllCateView.setVisibility(View.GONE);
        } else {
            mTvUnitYsj.setSelected(false);
            mTvUnitAll.setSelected(true);
            mTvUnitYsj.setTextColor(mContext.getResources().getColor(R.color.main_orange));
            mTvUnitAll.setTextColor(mContext.getResources().getColor(R.color.white));
            mYsjCateView.setVisibility(View.GONE);
            mAllCateView.setVisibility(View.VISIBLE);
        }
    }

    private TextView tv_cancel;// 取消按钮
    private TextView mTvUnitYsj; // 易损件
    private TextView mTvUnitAll; // 所有
    private LinearLayout ll_cate_layout;


    /**
     * 展示分类筛选
     *
     * @param rootView
     */
    public void showPopupWindow(View rootView) {
        // Does nothing if the popup is already showing; otherwise it is placed at the right edge
        // of the window holding rootView.
        if (!isShowing()) {
            showAtLocation(rootView, Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Notifies the host and dismisses only when a listener is set. Without one, a selection is
     * neither reported nor closes the popup.
     */
    private void setListener(String cateName) {
        if (mCateSelectPopupListener != null) {
            mCateSelectPopupListener.refreshCate(cateName);
            dismiss();
        }
    }

    private View mViewLocation;

    private CateSelectPopupListener mCateSelectPopupListener;

    public void setCateSelectPopupListener(CateSelectPopupListener cateSelectPopupListener) {
        this.mCateSelectPopupListener = cateSelectPopupListener;
    }

    public interface CateSelectPopupListener {
        void refreshCate(String cateName);
    }
}
