/*
 * Shows the user's credit totals, a circular gauge of how much credit is used, and a paged list of
 * per-seller credit records with pull-to-refresh and load-more. Each page request goes through
 * getCreditsList. CreditsAmountCallBack hands the raw body to mHandler as message 100, and
 * handleMessage updates the totals, the gauge (first page only), the list and the load-more
 * switch. mCurrentPage and mTotalPage are shared by the callbacks, the handler and the list
 * listeners: refresh resets to page 1, load-more advances, and a failure rolls the page back.
 * Message 999 ends paging.
 */
package com.bridetra.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.CreditsAdapter;
import com.bridetra.bean.CreditsBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CircleProgressBar;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class MyCreditsActivity extends BaseActivity implements MyListView.MyListViewListener {

    private Titlebar mTitleBar;
    private MyListView mListView;
    private CreditsAdapter mAdapter;
    private List<CreditsBean> mDatas;

    /**
     * Added into ly_fr_root in initView; setCircleProgress advances its progress from a background
     * thread.
     */
    private CircleProgressBar bar;
    private boolean running;
    private TextView tv_credit_amount;
    private RelativeLayout llCreditHead;
    private TextView tv_avalible_credits;
    /**
     * Request code matched in onActivityResult; a successful result reloads the current page.
     */
    private final int REQUEST_ADDRESS_LOGIN = 4;//登录

    private CustomDialog mLoadingDailog = null;

    /**
     * Last value drawn on the gauge. It is not reset between responses, so each animation starts
     * from where the previous one stopped.
     */
    private float progress = 0;

    /**
     * 1-based page index. onLoadMore increments it before its request, and onFailure decrements it
     * again if that request fails.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;
    /**
     * 0 until the first response, then set from that response's totalPage.
     */
    private int mTotalPage = 0;
    private float totalCreditLimit = 0;
    private float totalBalanceCredit = 0;
    private View credit_head_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_credits);
        mHttp = new MyHttpUtils(this);
        initView();
        getCreditsList(mCurrentPage);//初始化请求

    }
    private void initView() {

        mTitleBar = (Titlebar) findViewById(R.id.titlebar);

        mTitleBar.setTitle("我的信用");
        mListView = (MyListView) findViewById(R.id.lv_credits);
        credit_head_view = findViewById(R.id.credit_head_view);
        // The header with the totals stays hidden until the first successful response makes it
        // visible.
        credit_head_view.setVisibility(View.GONE);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        // The gauge is built while both totals are still 0; later values reach it only through
        // setProgressNotInUiThread.
        bar = new CircleProgressBar(this, 6, 12, totalCreditLimit, totalBalanceCredit);
        llCreditHead = (RelativeLayout) findViewById(R.id.ly_fr_root);
        llCreditHead.addView(bar);
        tv_credit_amount = (TextView)findViewById(R.id.tv_credit_amount);
        tv_avalible_credits = (TextView)findViewById(R.id.tv_avalible_credits);
        mDatas = new ArrayList<CreditsBean>();
        mAdapter = new CreditsAdapter(this, mDatas);

        mListView.setAdapter(mAdapter);
    }

    /**
     * 获取我的信用列表
     * @param currentPage
     */
    private void getCreditsList(int currentPage) {
        // The query string is built by hand. For user id 7 on page 2 this appends
        // "?userId=7&page=2&pageSize=10" to CREDITS_AMOUNT.
        String url = URLConstants.CREDITS_AMOUNT
                + "?userId=" + UserInfo.getInstance().getUserId()
                + "&page=" + currentPage
                + "&pageSize=" + mPageSize;
        mHttp.doGet(url, new CreditsAmountCallBack());
    }

    class CreditsAmountCallBack extends MyHttpCallback{

        @Override
        public void onStart() {
            // Only page 1, from the first load or a refresh, gets a blocking loading dialog; later
            // pages rely on the list footer. Both branches set the footer to the same state.
            if (mCurrentPage == 1) {
                mLoadingDailog = CustomDialog.createDialog(MyCreditsActivity.this, true, "正在加载...");
                mLoadingDailog.show();
                changeFooterViewState(-1);
            }else {
                changeFooterViewState(-1);
            }
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // The same pair of messages goes to the list's cHandler in onFailure, so the list
            // receives them whatever the outcome.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            Message msg = Message.obtain();
            credit_head_view.setVisibility(View.VISIBLE);
            msg.what = 100;
            // Parsing is deferred to mHandler as message 100, with the raw body in obj; the
            // totals, the gauge and the adapter are updated in handleMessage.
            msg.obj = result;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable t) {
            // Rolling back the page that onLoadMore advanced lets the next load-more request the
            // same page again; page 1 is never decremented.
            if (mCurrentPage > 1) {
                mCurrentPage -= 1;
            }
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            if (mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }
    /**
     * Created with the no-argument constructor as a field, so it is bound to the looper of the
     * thread that creates the activity, the main thread, and handles its messages there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://正常请求数据
                    String json = (String) msg.obj;

                    JSONObject jsonObject = JSON.parseObject(json);
                    if (!StringUtils.isEmpty(jsonObject)) {
                        int status = jsonObject.getIntValue("status");
                        if (status == 1) {

                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            JSONObject jsonPageData = jsonData.getJSONObject("pageData");
                            // A missing total counts as 0 and shows ¥0.00. A present total is
                            // shown as the server sent it and parsed to float for the gauge.
                            String totalCredit = jsonData.getString("totalCreditLimit");
                            if(StringUtils.isEmpty(totalCredit)){
                                totalCreditLimit = 0 ;
                                tv_credit_amount.setText("¥0.00");
                            }else {
                                totalCreditLimit = Float.parseFloat(totalCredit);
                                tv_credit_amount.setText("¥"+totalCredit);
                            }

                            String totalBalance = jsonData.getString("totalBalanceCredit");
                            if(StringUtils.isEmpty(totalBalance)){
                                totalBalanceCredit = 0 ;
                                tv_avalible_credits.setText("¥0.00");
                            }else {
                                totalBalanceCredit = Float.parseFloat(totalBalance);
                                tv_avalible_credits.setText("¥"+totalBalance);
                            }

                            // 当前页是第一页则更新进度条
                            if (mCurrentPage == 1) {
                                // Used credit as a share of 360 degrees. A limit of 1000 with 750
                                // left gives (360 / 1000) * 250 = 90, a quarter circle.
                                float degress = (360 / totalCreditLimit) * (totalCreditLimit - totalBalanceCredit);
                                setCircleProgress(degress);
                            }

                            JSONArray creditsArray = jsonPageData.getJSONArray("lists");
                            // An empty or missing list turns load-more off. When totalPage is also
                            // 0 the shown list is cleared; otherwise rows from earlier pages stay.
                            if (StringUtils.isEmpty(creditsArray)) {// 异常，因为数据为空说明数据不足，无法分页，就不能继续加载了

                                mTotalPage = jsonPageData.getIntValue("totalPage");
                                if (mTotalPage == 0) {
                                    mDatas.clear();
                                    mAdapter.notifyDataSetChanged();

                                    mListView.setPullLoadEnable(false);
                                    changeFooterViewState(-1);
                                }else{
                                    mListView.setPullLoadEnable(false);
                                    changeFooterViewState(-1);
                                }
                            }else {// 数据不为空
                                parseCreditsList(creditsArray);

                                // 获取总页码
                                int totalPage = jsonPageData.getIntValue("totalPage");
                                // A non-empty page with totalPage 0 is counted as one page, which
                                // then disables load-more like any single-page result.
                                if (totalPage == 0) {
                                    mTotalPage = 1;
                                }else {
                                    mTotalPage = totalPage;
                                }
                                if (mTotalPage == 1) {
                                    mListView.setPullLoadEnable(false);
                                    changeFooterViewState(-1);
                                }else {
                                    changeFooterViewState(-1);
                                    mListView.setPullLoadEnable(true);
                                }
                            }
                        } else if (status == 42170
                                || status == 42171
                                || status == 42172
                                || status == 42173) {
                            LoginUtils.loginAgain(MyCreditsActivity.this, true);
                        }
                    }

                    break;
                case 999://已经加载完
                    // Message 999 is posted by parseCreditsList on the last page and by onLoadMore
                    // when no pages are left. It sends the same 0 and 1 pair to cHandler and
                    // disables load-more.
                    mListView.cHandler.sendEmptyMessage(0);
                    mListView.cHandler.sendEmptyMessage(1);
                    mListView.setPullLoadEnable(false);
                    changeFooterViewState(-1);
                    break;
            }

        }

    };

    private void parseCreditsList(JSONArray creditsArray) {

        // Page 1 replaces the list; other pages append. Page 2 holding 3 records, after a full
        // page 1, leaves 13 rows.
        if (mCurrentPage == 1) {
            mDatas.clear();
        }
        for (int i = 0; i < creditsArray.size(); i++) {
            CreditsBean cl = new CreditsBean();
            JSONObject jsonObject = creditsArray.getJSONObject(i);
            cl.setCreditId(jsonObject.getString("creditId"));
            cl.setUserId(jsonObject.getString("userId"));
            cl.setSellerId(jsonObject.getString("sellerId"));
            cl.setSellerTrueName(jsonObject.getString("sellerTrueName"));
            cl.setSellerCompanyName(jsonObject.getString("sellerCompanyName"));
            cl.setCreditLimit(jsonObject.getString("creditLimit"));
            cl.setBalanceCredit(jsonObject.getString("balanceCredit"));
            cl.setCreditTime(jsonObject.getString("creditTime"));
            mDatas.add(cl);
        }
        mAdapter.notifyDataSetChanged();

        // Reaching the last page posts 999, which switches further load-more off.
        if (mCurrentPage == mTotalPage) {
            mHandler.sendEmptyMessage(999);
        }
    }

    private void setCircleProgress(final float totalNum) {
        Runnable runnable = new Runnable() {
            public void run() {
                running = true;
                // Eases toward the target: each 15 ms step closes 10% of the remaining gap. For a
                // target of 90 from 0 the values run 9, 17.1, 24.39 and so on. Once within 1
                // degree, progress snaps to the target and the loop ends. If the target is not
                // above the current progress, the body never runs.
                while (progress < totalNum) {
                    if (progress > totalNum - 1) {
                        progress = totalNum;
                        running = false;
                    }
                    progress += (totalNum - progress) * 0.1;

                    try {
                        Thread.sleep((long) 15);
                        // The bar is updated from this worker thread through its non-UI-thread
                        // setter rather than by touching the view directly.
                        bar.setProgressNotInUiThread(progress);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                running = false;
            }
        };
        // Each first-page response starts a new thread for this animation.
        new Thread(runnable).start();
    }
    @Override
    public void onRefresh(int id) {
        // Refresh restarts at page 1 and re-enables load-more before asking for data;
        // parseCreditsList then replaces the list.
        mCurrentPage = 1;
        mListView.setPullLoadEnable(true);
        getCreditsList(mCurrentPage);
    }

    @Override
    public void onLoadMore(int id) {
        mListView.setPullLoadEnable(true);
        // With 3 pages and page 2 shown, this requests page 3; on page 3 it posts 999 instead of
        // requesting.
        if (mCurrentPage < mTotalPage) {
            mCurrentPage += 1;
            getCreditsList(mCurrentPage);
        }else if (mCurrentPage >= mTotalPage) {
            mHandler.sendEmptyMessage(999);
        }
    }
    private void changeFooterViewState(int footerState){
        MyListViewFooter footerView = mListView.getMyListViewFooter();
        // The footer may be absent, in which case nothing changes.
        if (footerView != null) {
            footerView.setState(footerState);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ADDRESS_LOGIN:// 登录
                if (resultCode == RESULT_OK) {
                    // Reloads the page currently held in mCurrentPage, which is not necessarily
                    // page 1.
                    getCreditsList(mCurrentPage);

                }
                break;
            default:
                break;
        }
    }

}
