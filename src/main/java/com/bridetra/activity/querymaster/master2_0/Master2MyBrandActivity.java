/*
 * Lists the brands the user follows and lets the user pin one, or switch into an edit mode to
 * select several and unfollow them together. Master2MyBrandP does the network work: getMyBrandList
 * delivers the list to showMyBrandList. After a successful unfollow or pin, the list is fetched
 * again rather than edited locally. The adapter reads the shared mDatas list and its mIsEdit flag,
 * and cancelFocusBrand collects the per-bean check flags set in edit mode.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.Master2MyBrandAdapter;
import com.bridetra.bean.querymaster.master_2.Master2MyBrandRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2MyBrandActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2MyBrandP;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师助手-我关注的品牌
 */
public class Master2MyBrandActivity extends BaseActivityNew implements MyListView.MyListViewListener, Master2MyBrandAdapter.OnBrandItemClickListener, Master2MyBrandActivityI, View.OnClickListener {
    private Titlebar mTitlebar;
    private TextView mTvEditBrand;
    private TextView mTvCancleFocus;
    private LinearLayout mLlCancelFocus;

    private List<Master2MyBrandRsp.DataBean.GoodsBrandBean> mDatas;
    private MyListView mListView;
    private Master2MyBrandAdapter mAdapter;

    private Master2MyBrandP mMyBrandP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master2_my_brand);
        mDatas = new ArrayList<>();
        // initView runs first so the list view and mAdapter exist before the presenter can deliver
        // data to showMyBrandList.
        initView();
        initData();
    }


    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("我关注的品牌");
        //控件
        mTvEditBrand = (TextView) findViewById(R.id.tv_edit_brand);
        mTvCancleFocus = (TextView) findViewById(R.id.tv_cancel_focus);
        mLlCancelFocus = (LinearLayout) findViewById(R.id.ll_cancel_focus);
        //列表
        mListView = (MyListView) findViewById(R.id.listView);
        // Pull-to-refresh and load-more are both switched off, which is why onRefresh and
        // onLoadMore below are empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mAdapter = new Master2MyBrandAdapter(this, mDatas);
        mAdapter.setOnBrandItemClick(this);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        // The footer is set to state 1 here and to 888 once data is shown in showMyBrandList.
        changeFooterViewState(1);

        //事件
        mTvEditBrand.setOnClickListener(this);
        mTvCancleFocus.setOnClickListener(this);
    }

    //--------------------------------------
    //pulldownview的上拉下拉回调
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    private void initData() {
        mMyBrandP = new Master2MyBrandP(this,this);
        mMyBrandP.getMyBrandList();

    }

    /***编辑关注的品牌***/
    private void editMyBrand() {
        if (mAdapter != null) {
            boolean isEdit = mAdapter.mIsEdit;
            // The adapter reads mIsEdit directly, so the notifyDataSetChanged call below is what
            // redraws the rows in the new mode.
            mAdapter.mIsEdit = !isEdit;
            if (mAdapter.mIsEdit) {
                mTvEditBrand.setText("完成");
                mLlCancelFocus.setVisibility(View.VISIBLE);
            } else {
                mTvEditBrand.setText("编辑");
                mLlCancelFocus.setVisibility(View.GONE);
            }
            //刷新数据
            mAdapter.notifyDataSetChanged();
        }
    }

    /*****取消关注的品牌******/
    private void cancelFocusBrand() {
        if (ListUtils.isListEmpty(mDatas)) {
            return;
        }

        String ids = "";
        // The loop variable mDatas hides the field and holds a single bean. The IDs of checked
        // beans are joined with commas, so checked IDs 12 and 15 give "12,15".
        for (Master2MyBrandRsp.DataBean.GoodsBrandBean mDatas : mDatas) {
            if (mDatas.isCheck()) {
                if (StringUtils.isEmpty(ids))
                    ids = mDatas.getId();
                else {
                    ids = ids + "," + mDatas.getId();
                }
            }
        }
        // If no brand is checked, ids stays empty, so the user is prompted and no request is sent.
        if (StringUtils.isEmpty(ids)) {
            ToastUtils.shortToast(this, "请先选择品牌");
            return;
        }
        //取消关注
        mMyBrandP.cancelFocusBrand(ids);
    }


    /***
     * 单击事件
     *****/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_brand:
                editMyBrand();
                break;
            case R.id.tv_cancel_focus:
                cancelFocusBrand();
                break;
            default:
                break;
        }
    }

    //设置footview隐藏还是显示
    private void changeFooterViewState(int state) {
        MyListViewFooter footerView = mListView.getMyListViewFooter();
        if (footerView != null) {
            footerView.setState(state);
        }
    }

    /***---------------------------接口回调------------------------***/
    //点击事件
    @Override
    public void onBrandTopclick(Master2MyBrandRsp.DataBean.GoodsBrandBean bean) {
        // Pinning is done on the server; topBrandSuccess then reloads the list to show the new
        // order.
        mMyBrandP.topBrand(StringUtils.isEmptyInit(bean.getId()));
    }

    @Override
    public void onBrandCheck(int pos) {
        //选中
        Master2MyBrandRsp.DataBean.GoodsBrandBean bean = mDatas.get(pos);
        // Toggles the selection that cancelFocusBrand reads; pos indexes mDatas directly, so it
        // must match the adapter's row position.
        bean.setCheck(!bean.isCheck());
        mAdapter.notifyDataSetChanged();
    }

    /********---------------------activity接口-------------------**************/
    @Override
    public void showMyBrandList(List<Master2MyBrandRsp.DataBean.GoodsBrandBean> brandList) {
        // Replaces the whole list, which also drops any check flags set before the reload.
        mDatas.clear();
        mDatas.addAll(brandList);
        mAdapter.notifyDataSetChanged();
        changeFooterViewState(888);
    }

    @Override
    public void cancelBrandSuccess(String id) {
        // The unfollowed IDs are not removed locally; the list is fetched again, which also clears
        // the current selections.
        mMyBrandP.getMyBrandList();
    }

    @Override
    public void topBrandSuccess() {
        mMyBrandP.getMyBrandList();
    }
}
