/*
 * Shows a paged, searchable list of members and lets the user switch the session to one of them
 * after a confirm dialog. The MemberListP presenter fetches pages and calls back through the
 * MemberListActivityI methods to fill the list, set the total page count, update the footer and
 * empty view, and end loading. Paging state lives here: mCurrentPage and mTotalPage decide whether
 * load-more asks for another page. A request for page 1 replaces the rows and any later page
 * appends to them. Switching sends a signed POST. On status 1 it stores the member as the current
 * user, closes the screen and sends two refresh broadcasts.
 */
package com.bridetra.activity.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.member.MemberListAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.member.MemberListBean;
import com.bridetra.bean.member.SwitchMemberRsp;
import com.bridetra.interfaces.member.MemberListActivityI;
import com.bridetra.presenter.member.MemberListP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.PayH5Utils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.UserInfoUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;
import com.bridetra.vin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MemberListActivity extends BaseActivity implements MyListView.MyListViewListener, MemberListAdapter.IListListener, MemberListActivityI, View.OnClickListener {

    private FrameLayout mFlBack;
    private EditText mEtSearch;
    private TextView mTvSearchCancel;
    private MyListView mListView;
    private RelativeLayout rlListNull;

    /**
     * Backing list shared with mAdapter; showMemberList changes it in place and then notifies the
     * adapter, so the adapter must keep this same instance.
     */
    private List<MemberListBean> mDataList;

    private MemberListAdapter mAdapter;
    /**
     * One-based index of the last page requested; search, cancel and pull-to-refresh reset it to
     * 1.
     */
    private int mCurrentPage;
    private boolean mIsLoading;
    /**
     * Filled by the presenter through setTotalPage; while it is still 0, load-more takes the "no
     * more pages" branch.
     */
    private int mTotalPage = 0;
    private MemberListP mMemberListP;
    /**
     * Keyword sent with every page request, so paging stays inside the current search; the empty
     * string means unfiltered.
     */
    private String mSearchKeyWords;
    private CustomDialog mLoadingDailog;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog mChangeMemberDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_list);
        // initData must run first: initView hands mAdapter to the list, and the request below
        // needs the presenter and mCurrentPage = 1.
        initData();
        initView();
        mSearchKeyWords = "";
        mMemberListP.getMemberList(mCurrentPage, mSearchKeyWords, true);
    }

    private void initData() {
        // mHttp is inherited from BaseActivity; changeMember posts through it.
        mHttp = new MyHttpUtils(this);
        mMemberListP = new MemberListP(this, this);
        mDataList = new ArrayList<MemberListBean>();
        mCurrentPage = 1;
        mAdapter = new MemberListAdapter(mContext, mDataList);
        mAdapter.setListener(this);
    }

    private void initView() {
        mFlBack = (FrameLayout) findViewById(R.id.titlebar_fl_back);
        mTvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mEtSearch = (EditText) findViewById(R.id.et_search_txt);
        mListView = (MyListView) findViewById(R.id.listview);
        //设置可上啦和下拉
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        changeFooterViewState(-1);
        // Registers this activity for refresh and load-more with id 0; onRefresh and onLoadMore
        // ignore the id.
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setAdapter(mAdapter);
        rlListNull = (RelativeLayout) findViewById(R.id.rl_list_null);
        mFlBack.setOnClickListener(this);
        mTvSearchCancel.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索的动作
                    mSearchKeyWords = v.getText().toString().trim();
                    // The field already holds the empty keyword, but no request is made; a later
                    // refresh or load-more then asks for unfiltered pages.
                    if (TextUtils.isEmpty(mSearchKeyWords)) {
                        return true;
                    }
                    hideInputSoft();
                    // A new search restarts at page 1, so showMemberList clears the old results
                    // before adding new ones.
                    mCurrentPage = 1;
                    mMemberListP.getMemberList(mCurrentPage, mSearchKeyWords, true);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        mIsLoading = true;
        // Refresh keeps the current keyword and goes back to page 1.
        mCurrentPage = 1;
        mMemberListP.getMemberList(mCurrentPage, mSearchKeyWords, true);
    }

    @Override
    public void onLoadMore(int id) {
        mIsLoading = true;
        // Example: page 2 of 3 requests page 3; at page 3 of 3 the else branch stops paging.
        if (mCurrentPage < mTotalPage) {
            if (NetUtil.isNetworkConnected(this)) {
                // The pre-increment moves the field forward only when a request is really sent.
                mMemberListP.getMemberList(++mCurrentPage, mSearchKeyWords, mIsLoading);
            } else {
                ToastUtils.shortToast(this, R.string.toast_network_disconnect);
            }
        } else {
            // Sends the same two handler messages as onLoadingFinish, then turns pull-to-load off
            // and sets footer state 4.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            mListView.setPullLoadEnable(false);
            changeFooterViewState(4);
        }
    }

    @Override
    public void showMemberList(List<MemberListBean> list, int mCurrentPage) {
        if (mCurrentPage == 1) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListViewFoot(int state) {
        changeFooterViewState(state);
    }

    @Override
    public void showListViewOrEmpty(boolean isEmpty) {
        // Exactly one of the empty placeholder and the list is visible at a time.
        rlListNull.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadingFinish() {
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);
    }

    @Override
    public void refreshLoadMoreStatus(boolean load) {
        mListView.setPullLoadEnable(load);
    }

    @Override
    public void refreshStatus(boolean refresh) {
        mListView.setPullLoadEnable(refresh);
    }

    @Override
    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    /**
     * Shows a loading dialog while the switch request runs; the dialog is dismissed on both
     * success and failure.
     */
    class SwitchMemeberCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Each start creates a new dialog and stores it in the shared field that the other
            // callbacks dismiss.
            mLoadingDailog = CustomDialog.createDialog(MemberListActivity.this, true,"正在切换...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String str) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // If parsing returns null, the screen stays as it is with no message.
            SwitchMemberRsp info = JSONObject.parseObject(str, SwitchMemberRsp.class);
            if (info != null) {
                // Status 1 is success; any other status shows the server's msg text instead.
                if (info.getStatus() ==1) {
                    ToastUtil.show(MemberListActivity.this, "切换会员成功");
                    SwitchMemberRsp.DataBean data = info.getData();
                    if (data != null) {
                        SwitchMemberRsp.DataBean.InfoBean infoBean = data.getInfo();
                        if (infoBean != null) {
                            // saveYwyUserInfo runs before saveUserInfo stores the member. The
                            // member's truename fills both the first and sixth arguments, the
                            // second is empty, and the last two are 0 and false.
                            UserInfoUtils.saveYwyUserInfo();
                            UserInfoUtils.saveUserInfo(infoBean.getTruename(), "", infoBean.getId(),
                                    infoBean.getCellphone(), infoBean.getEmail(),infoBean.getTruename(),infoBean.getUserLevelId(),infoBean.getAppToken(),0,false);
                            // The activity finishes first, then broadcasts the two refresh
                            // actions; if data or info is missing, only the success toast appears
                            // and the screen stays open.
                            finish();
                            sendBroadcast(new Intent("com.bridetra.home.refresh"));
                            sendBroadcast(new Intent("com.bridetra.me.refreshmember"));
                        }
                    }
                } else {
                    ToastUtil.show(MemberListActivity.this, info.getMsg());
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Failure only closes the dialog; no message is shown.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Builds the sign input in a fixed order, with the current user's id as both userId and
     * agentSellerId. Example: user 12, member 34, token t, timestamp 100 gives
     * "userId=12&agentSellerId=12&loginUserId=34&loginUserToken=t&timeStamp=100".
     */
    private void changeMember(final MemberListBean bean) {
        String agentSellerId = StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        long timeStamp = BaseUtils.getSecondTimestampTwo();
        // The same timestamp string is signed and sent in the body, so the two values match.
        String timeStampStr = "" + timeStamp;
        StringBuilder sortStr = new StringBuilder();
        sortStr.append("userId=").append(agentSellerId)
                .append("&").append("agentSellerId=").append(agentSellerId)
                .append("&").append("loginUserId=").append(bean.getId())
                .append("&").append("loginUserToken=").append(bean.getLoginToken())
                .append("&").append("timeStamp=").append(timeStampStr);
        String sign = PayH5Utils.getLoginSignParams(sortStr.toString());

        RequestParams params = new RequestParams();
        params.addHeader("agentSellerId", UserInfo.getInstance().getUserId());
        // A null sign is sent as an empty header rather than being left out.
        params.addHeader("sign", sign == null ? "" : sign);
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("agentSellerId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("loginUserId", bean.getId());
        params.addBodyParameter("loginUserToken", bean.getLoginToken());
        params.addBodyParameter("timeStamp", timeStampStr);

        mHttp.doPost2(URLConstants.SWITCH_MEMEBER, params, new SwitchMemeberCallBack(), false);
    }

    @Override
    public void onMemberListClick(final MemberListBean bean) {
        // The positive button dismisses the dialog before starting the switch request.
        mChangeMemberDialog = DialogUtils.getDeleteDialog(this, "确定切换成该会员吗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeMemberDialog.dismiss();
                changeMember(bean);
            }
        });
        mChangeMemberDialog.show();
    }

    @Override
    public void onMemberCallPhone(final String phone) {
        DialogUtils.showMemeberPhoneDialog(this, phone);
    }

    // 隐藏或显示foot
    private void changeFooterViewState(int state) {
        MyListViewFooter footerView = mListView.getMyListViewFooter();
        // If there is no footer view, the requested state is ignored.
        if (footerView != null) {
            footerView.setState(state);
        }
    }

    private void hideInputSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token; search, cancel and onPause all call this.
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_fl_back:
                finish();
                break;
            case R.id.tv_search_cancel:
                // Read before the keyword is cleared: the list reloads only if a filter was
                // active, so cancelling an empty search sends no request.
                boolean needUpdateList = !StringUtils.isEmpty(mSearchKeyWords);
                mSearchKeyWords = "";
                mEtSearch.setText("");
                if (needUpdateList) {
                    mCurrentPage = 1;
                    mMemberListP.getMemberList(mCurrentPage, mSearchKeyWords, true);
                }
                hideInputSoft();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus.
        hideInputSoft();
    }
}
