/*
 * Shows a paged list of the current user's records and opens JsZbdInfoActivity for a chosen id.
 * onCreate builds the row list and adapter, binds the list view and requests page 1. Refresh goes
 * back to page 1, and load-more moves one page ahead while mCurrentPage is below mTotalPage.
 * GetListCallBack handles every response: it replaces the rows on page 1, appends them on later
 * pages and stores the page total. It also steps mCurrentPage back when a later page fails or
 * returns a status other than 1, so that page is requested again.
 */
package com.bridetra.activity.jishi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.jishi.JsZbdListAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.jishi.JsZbdListBean;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：技师质保单列表
 */

public class JsZbdListActivity extends BaseActivity implements JsZbdListAdapter.IListListener,
        MyListView.MyListViewListener{

    /*标题栏*/
    private Titlebar mTitleBar;

    /*列表*/
    private MyListView mListView;
    /**
     * The callback fills mDatas and then calls notifyDataSetChanged on this adapter, which
     * initData built over mDatas.
     */
    private JsZbdListAdapter mAdapter;
    private List<JsZbdListBean> mDatas;
    /**
     * This empty-state layout replaces mListView when the server returns no data, or a zero total
     * with no list; onStart hides it for every request.
     */
    private RelativeLayout rlListNull;

    /*加载提示框*/
    private CustomDialog mLoadingDailog;

    /*请求相关*/
    private int mCurrentPage = 1;
    private int mPageSize = 10;          //每页请求的数量
    /**
     * This is set from total_page after each successful page, with 0 stored as 1. While it is
     * still 0, onLoadMore takes its no-more-pages branch, because mCurrentPage starts at 1.
     */
    private int mTotalPage = 0;                   //总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_js_zbd_list);
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("质保单列表");
        // initData has to come before initView, which hands mAdapter to the list view. The request
        // comes last because its callback uses mListView and rlListNull.
        initData();
        initView();
        getZbdList(mCurrentPage);
    }





    private void initData() {
        mHttp = new MyHttpUtils(this);

        mDatas = new ArrayList<JsZbdListBean>();
        mCurrentPage = 1;
        mAdapter = new JsZbdListAdapter(mContext, mDatas);
        mAdapter.setListener(this);
    }


    private void initView() {
        mListView = (MyListView) findViewById(R.id.listview);
        // Load-more stays off until a response reports more than one page.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        changeFooterViewState(-1);
        // Registers this activity for onRefresh and onLoadMore. Neither method reads the download
        // ID 0 that is passed back.
        mListView.setMyListViewListenerAndDownloadID(this, 0);

        mListView.setAdapter(mAdapter);
        rlListNull = (RelativeLayout) findViewById(R.id.rl_list_null);
    }


    /**
     * 更改listView的FooterView状态
     * @param state      要更改的状态
     */
    private void changeFooterViewState(int state) {
        // Does nothing when the list view has no footer.
        MyListViewFooter myListViewFooter = mListView.getMyListViewFooter();
        if (myListViewFooter != null) {
            myListViewFooter.setState(state);
        }
    }


    /**
     * 获取质保单列表
     */
    private void getZbdList(int page) {
        // Example: page 2 appends the user id and then &page=2&pageSize=10 to the URL constant.
        mHttp.doGet(URLConstants.JS_ZBD_LIST_URL + UserInfo.getInstance().getUserId()
                + "&page=" + page + "&pageSize=" + mPageSize, new GetListCallBack());
    }



    @Override
    public void onRefresh(int downloadID) {
        // Restarting at page 1 makes the callback clear mDatas and makes onStart show the dialog.
        mCurrentPage = 1;
        getZbdList(mCurrentPage);
    }


    @Override
    public void onLoadMore(int downloadID) {
        // Example: with mTotalPage 3 and page 2 loaded, page 3 is requested. At page 3 no request
        // is made: the two handler messages are sent, load-more is turned off and footer state 4
        // is set.
        if (mCurrentPage < mTotalPage) {
            mCurrentPage += 1;
            getZbdList(mCurrentPage);
        } else {
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            mListView.setPullLoadEnable(false);
            changeFooterViewState(4);
        }
    }



    @Override
    public void shoeZbdInfo(int id) {
        Intent intent = new Intent(this, JsZbdInfoActivity.class);
        intent.putExtra("zbdId", "" + id);
        startActivity(intent);
    }



    class GetListCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // mCurrentPage already holds the requested page, so only page 1 shows the blocking
            // dialog; later pages set footer state 1.
            if (mCurrentPage == 1) {
                mLoadingDailog = CustomDialog.createDialog(JsZbdListActivity.this, true, "正在加载...");
                mLoadingDailog.show();
                changeFooterViewState(-1);
            } else {
                changeFooterViewState(1);
            }
            rlListNull.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(String content) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // These two messages go out for each response before parsing, the same pair that
            // onFailure and the last-page branch of onLoadMore send.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            JSONObject j = JSON.parseObject(content);

            String msg = j.getString("msg");

            int status = j.getIntValue("status");
            // This runs before the switch, so case 1 still sees the page that was requested.
            // Example: if page 3 returns status 0, the counter goes back to 2 and the next
            // load-more asks for page 3 again. Page 1 is never stepped back.
            if (status != 1 && mCurrentPage > 1) mCurrentPage -= 1;
            switch (status) {
                case 1:
                    if (!StringUtils.isEmpty(j.getString("data"))) {
                        JSONObject jData = j.getJSONObject("data");

                        int totalPage = jData.getIntValue("total_page");
                        String list = jData.getString("list");
                        if (!StringUtils.isEmpty(list)) {
                            List<JsZbdListBean> listGoods = JSON.parseArray(list, JsZbdListBean.class);
                            if (!StringUtils.isEmpty(listGoods)) {
                                rlListNull.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                            // Page 1 replaces the rows and later pages append, so on refresh the
                            // old rows stay visible until new ones arrive.
                            if (mCurrentPage == 1)
                                mDatas.clear();

                            mDatas.addAll(listGoods);
                            mAdapter.notifyDataSetChanged();

                            int totalpage = totalPage;
                            // A total of 0 with a non-empty list counts as one page. Example:
                            // total_page 0 or 1 ends with load-more off and footer state 4;
                            // total_page 3 turns it on.
                            if (totalpage == 0)
                                mTotalPage = 1;
                            else
                                mTotalPage = totalpage;
                            if (mTotalPage == 1) {
                                mListView.setPullLoadEnable(false);
                                changeFooterViewState(4);
                            } else {
                                changeFooterViewState(-1);
                                mListView.setPullLoadEnable(true);
                            }
                        } else {
                            // With no list text, total_page 0 clears the rows and shows the
                            // empty-state layout. Any other total keeps the rows already shown and
                            // turns load-more off.
                            if (totalPage == 0) {
                                mDatas.clear();
                                mAdapter.notifyDataSetChanged();
                                mListView.setPullLoadEnable(false);
                                changeFooterViewState(-1);
                                rlListNull.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mListView.setPullLoadEnable(false);
                                changeFooterViewState(4);
                            }
                        }

                    } else {
                        rlListNull.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                    break;
                // 登录失效，需重新登录
                case 42170:
                case 42171:
                case 42172:
                case 42173:
                    // These statuses hand over to LoginUtils.loginAgain; the counter has already
                    // been stepped back above.
                    LoginUtils.loginAgain(JsZbdListActivity.this, true);
                    break;
                default:
                    // Any other status shows the server's msg as a short toast.
                    ToastUtils.shortToast(mContext, msg);
                    break;
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // This undoes onLoadMore's increment so the same page is retried; for example, a
            // failure on page 3 returns the counter to 2.
            if (mCurrentPage > 1) mCurrentPage -= 1;
            rlListNull.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

        }
    }
}
