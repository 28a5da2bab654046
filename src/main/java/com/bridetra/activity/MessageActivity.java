/*
 * Shows the user's message list in pages of mPageLimit items, loading from the server when a
 * network is available and from the local xUtils database otherwise. Every request goes through
 * mHttp with the single GetMsgCallBack. The callback stops the list's refresh and load-more
 * animations and posts the raw response to mHandler as message 4. mHandler parses the response and
 * decides the empty view, footer state and whether loading more is allowed. showMessage fills
 * mDatas, and on page 1 it also rewrites the database cache. mCurrentPage is advanced before each
 * load-more request and stepped back when a request fails or the login has expired.
 */
package com.bridetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.html5.MessageDetailH5Activity;
import com.bridetra.adapter.list.MessageListAdapter;
import com.bridetra.bean.MessageBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 消息列表类
 */
public class MessageActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, MyListView.MyListViewListener {

    private List<MessageBean> mDatas; // 数据源
    private MessageListAdapter mAdapter;// 适配器
    private DbManager mDb;
    /**
     * One callback instance is reused for every page request.
     */
    private GetMsgCallBack mCallBack;

    // 当前页
    private int mCurrentPage = 1;
    /**
     * Sent as the pageSize query parameter.
     */
    private int mPageLimit = 10;
    // 总页数
    private int mTotalPage = 0;

    private MyListView mListView;// 列表
    private Titlebar mTitleBar; // 标题栏
    private RelativeLayout rl_no_message;
    private CustomDialog mLoadingDailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        mHttp = new MyHttpUtils(MessageActivity.this);
        mDatas = new ArrayList<MessageBean>();
        mAdapter = new MessageListAdapter(MessageActivity.this, mDatas);
        mCallBack = new GetMsgCallBack();
        // The database manager may be null. Every later database call checks for this first.
        mDb = App.getInstance().getDbManager();
        initView();
        mCurrentPage = 1;
        // With a network, the first page is requested. Without one, the whole cached list is read
        // from the database.
        if (MyHttpUtils.isNetworkConnected(MessageActivity.this)) {
            getMessageFromServer(mCurrentPage, mPageLimit);
        } else {
            getMessageFromDB();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("消息列表");
        rl_no_message = (RelativeLayout) findViewById(R.id.rl_no_message);
        mListView = (MyListView) findViewById(R.id.listView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Registers this activity as the pull-refresh and load-more listener, which leads to
        // onRefresh and onLoadMore.
        mListView.setMyListViewListenerAndDownloadID(MessageActivity.this, 0);
        mAdapter = new MessageListAdapter(MessageActivity.this, mDatas);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        changeFooterViewState(1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // 列表头部占用第一个位置
                MessageBean msgBean = mDatas.get(position - 1);

                if (msgBean != null) {

                    Intent intent = new Intent(mContext, MessageDetailH5Activity.class);

                    // The detail screen gets the message id and title as separate extras.
                    intent.putExtra("pushId", msgBean.getId());
                    intent.putExtra("title", msgBean.getTitle());

                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 获取消息列表
     */
    private void getMessageFromServer(int currentPage, int pagesize) {

        // Pages are 1-based. For example, page 2 with a size of 10 adds "&page=2&pageSize=10"
        // after the user id.
        String url = URLConstants.GET_MESSAGE_LIST + "?userId=" + UserInfo.getInstance().getUserId() + "&page=" + currentPage + "&pageSize=" + pagesize;

        mHttp.doGet(url, mCallBack);
    }

    /**
     * 从数据库读取列表
     */
    private void getMessageFromDB() {

        // Clearing first makes the database contents replace the list instead of adding to it.
        mDatas.clear();

        // Messages 0 and 1 to the list's cHandler stop the refresh and load-more animations, as in
        // the callback below.
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);

        List<MessageBean> tempList = new ArrayList<MessageBean>();
        try {
            // If mDb is null or the query throws, the empty tempList is kept, so the no-message
            // view is shown.
            if (mDb != null) {
                tempList = mDb.findAll(MessageBean.class);
            }

        } catch (DbException e) {

            e.printStackTrace();
        }
        mDatas.addAll(tempList);
        if (mDatas.size() == 0) {
            rl_no_message.setVisibility(View.VISIBLE);
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Unlike the anonymous listener in initView, this uses position directly as the index and
        // passes the whole bean under "bean".
        MessageBean msgBean = mDatas.get(position);

        Intent intent = new Intent(mContext, MessageDetailH5Activity.class);

        intent.putExtra("bean", msgBean);

        startActivity(intent);
    }

    @Override
    public void onRefresh(int id) {
        // Resetting to page 1 makes showMessage replace both the list and the database cache.
        mCurrentPage = 1;
        getMessageFromServer(mCurrentPage, mPageLimit);
    }

    @Override
    public void onLoadMore(int id) {
        if (MyHttpUtils.isNetworkConnected(mContext)) {
            // The page is advanced before the request. onFailure and the expired-login branch step
            // it back.
            mCurrentPage += 1;
            getMessageFromServer(mCurrentPage, mPageLimit);
        } else {
            // Offline, load-more rereads the full cache, which holds only page 1 as saved by
            // showMessage.
            getMessageFromDB();
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    JSONObject obj;
                    try {
                        // A response that is not JSON, or is empty, is dropped without changing
                        // the list.
                        obj = JSON.parseObject((String) msg.obj);
                    } catch (Exception e) {
                        return;
                    }

                    if (StringUtils.isEmpty(obj)) {
                        return;
                    }

                    try {

                        // The list is made visible before the branches below, so each branch only
                        // has to hide it when there is nothing to show.
                        rl_no_message.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        int statusCode = obj.getIntValue("status");
                        if (!StringUtils.isEmpty(obj.getString("data"))) {

                            JSONObject jsonObj = obj.getJSONObject("data");
                            // Status 1 is the only value handled as a list response.
                            if (statusCode == 1) {
                                JSONArray listArray = jsonObj.getJSONArray("list");
                                if (StringUtils.isJsonEmpty(jsonObj.getString("list"))
                                        || StringUtils.isEmpty(listArray)) {
                                    // An empty list with totalPage 0 or 1 means the user has no
                                    // messages. A larger totalPage means a page past the end was
                                    // requested: with totalPage 3, an empty page 4 only turns off
                                    // load-more.
                                    int totalCount = jsonObj.getIntValue("totalPage");
                                    if (totalCount == 0 || totalCount == 1) {
                                        mDatas.clear();
                                        mAdapter.notifyDataSetChanged();
                                        mListView.setPullLoadEnable(false);
                                        changeFooterViewState(-1);
                                        rl_no_message.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        mListView.setPullLoadEnable(false);
                                        changeFooterViewState(4);
                                    }

                                } else {
                                    showMessage(jsonObj.getString("list"));
                                    int totalPage = jsonObj.getIntValue("totalPage");
                                    // A totalPage of 0 is treated as 1. With one page, load-more
                                    // is turned off. Otherwise it stays on until a page past the
                                    // end returns an empty list.
                                    if (totalPage == 0) {
                                        MessageActivity.this.mTotalPage = 1;
                                    } else {
                                        MessageActivity.this.mTotalPage = totalPage;
                                    }
                                    if (MessageActivity.this.mTotalPage == 1) {
                                        mListView.setPullLoadEnable(false);
                                        changeFooterViewState(4);
                                    } else {
                                        changeFooterViewState(-1);
                                        mListView.setPullLoadEnable(true);
                                    }
                                }

                            } else if (statusCode == 42170
                                    || statusCode == 42171
                                    || statusCode == 42172
                                    || statusCode == 42173) {
                                // 登录状态失效，需要重新登录
                                mCurrentPage -= 1;
                                // The page counter was stepped back just above, so the page that
                                // failed is not counted as loaded.
                                LoginUtils.loginAgain(MessageActivity.this, true);
                            }
                        } else {
                            // A response without "data" is shown as an empty message list.
                            rl_no_message.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                    }

                    break;
                case 999:
                    // Stops both animations and closes load-more, the same footer state used when
                    // the last page is reached.
                    mListView.cHandler.sendEmptyMessage(0);
                    mListView.cHandler.sendEmptyMessage(1);
                    mListView.setPullLoadEnable(false);
                    changeFooterViewState(4);
                    break;
            }
        }
    };

    class GetMsgCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // A new loading dialog is created and shown at the start of each request.
            mLoadingDailog = CustomDialog.createDialog(MessageActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {

            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            // 停止加载刷新
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler
                    .sendEmptyMessage(1);

            // The raw response is handed to mHandler as message 4 for parsing.
            mHandler.sendMessage(mHandler.obtainMessage(4, result));
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            // The page is stepped back only above 1, so it never goes below the first page. For
            // example, if loading page 3 fails, the counter returns to 2 and the next load-more
            // asks for page 3 again.
            if (mCurrentPage > 1) {
                mCurrentPage -= 1;
            }

            // 停止加载刷新
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler
                    .sendEmptyMessage(1);
        }

    }


    /**
     * 显示列表数据 并且存于本地
     */
    private void showMessage(String json) {

        List<MessageBean> list = JSON.parseArray(json, MessageBean.class);

        // Page 1 replaces both the in-memory list and every cached MessageBean row, so the
        // database always holds the newest first page. Later pages are only appended in memory and
        // are never saved.
        if (this.mCurrentPage == 1) {
            mDatas.clear();
            try {
                if (mDb != null) {
                    mDb.delete(MessageBean.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.size(); i++) {
                MessageBean item = (MessageBean) list.get(i);
                try {
                    if (mDb != null) {
                        mDb.save(item);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                mDatas.add(item);
            }

        } else {
            for (int i = 0; i < list.size(); i++) {
                MessageBean item = (MessageBean) list.get(i);
                mDatas.add(item);
            }

        }

        mAdapter.notifyDataSetChanged();

    }


    /**
     * 设置底部状态
     *
     * @param state
     */
    private void changeFooterViewState(int state) {
        MyListViewFooter myListViewFooter = mListView
                .getMyListViewFooter();
        // Skips the update when the list view has no footer.
        if (myListViewFooter != null) {
            myListViewFooter.setState(state);
        }
    }

}
