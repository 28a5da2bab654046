/*
 * Shows a paged news list with pull-to-refresh and load-more, fetching each page with a GET that
 * asks for 10 items. mCurrentPage holds the next page to request. parseNewsList advances it after
 * each usable response, onRefresh resets it to 1, and onLoadMore compares it with mPageCount from
 * the server. Reaching the last page posts message 999 to mHandler, which turns load-more off
 * until the next refresh. Tapping a row opens the detail screen for that item.
 */
package com.bridetra.fragment.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.news.NewsDetailActivity;
import com.bridetra.adapter.list.NewsInfoListAdapter;
import com.bridetra.bean.NewsInfoBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoFragment extends Fragment implements MyListView.MyListViewListener {

    private RelativeLayout mRlNewsEmpty;
    private List<NewsInfoBean> mDataList;

    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    private final int PAGE_SIZE = 10;

    private MyListView mNewsInfoList;
    private NewsInfoListAdapter mAdapter;
    private int mCurrentPage;
    private int mPageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and the adapter are built here, before onCreateView hands mAdapter to the list
        // view.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_info, container, false);

        mNewsInfoList = (MyListView) view.findViewById(R.id.new_info_list);

        mRlNewsEmpty = (RelativeLayout) view.findViewById(R.id.rl_news_null);

        mNewsInfoList.setDivider(new ColorDrawable(getResources().getColor(R.color.default_bg)));
        mNewsInfoList.setDividerHeight(BaseUtils.dp2px(getActivity(), 16.0F));
        mNewsInfoList.setPullLoadEnable(true);
        mNewsInfoList.setPullRefreshEnable(true);
        mNewsInfoList.setMyListViewListenerAndDownloadID(this, 0);
        mNewsInfoList.setAdapter(mAdapter);
        mNewsInfoList.setDivider(null);
        // The footer state is set once before the first request, and the same helper later sets
        // state 4 when the last page is reached.
        changeFooterViewState(-1);
        mCurrentPage = 1;
        getNewsInfoList(mCurrentPage);
        mNewsInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 无数据或点击的不是列表项（如头部、底部）时直接返回
                if (StringUtils.isEmpty(mDataList) || (position <= 0 || position > mDataList.size())) {
                    return;
                }
                // Position 0 is a header row, so positions shift by one: with 3 items, positions 1
                // to 3 map to indexes 0 to 2.
                NewsInfoBean newsInfo = mDataList.get(position - 1);
                if (newsInfo != null) {
                    Intent it = new Intent(getActivity(), NewsDetailActivity.class);
                    it.putExtra("newsId", StringUtils.isEmptyInit(newsInfo.getId()));
                    it.putExtra("createdAt", StringUtils.isEmptyInit(newsInfo.getCreatedAt()));
                    it.putExtra("newsType", 1);
                    startActivity(it);
                }
            }
        });
        return view;
    }

    private void initData() {
        mHttp = new MyHttpUtils(getActivity());
        mDataList = new ArrayList<NewsInfoBean>();
        mAdapter = new NewsInfoListAdapter(getActivity(), mDataList);
    }

    private void getNewsInfoList(int page) {

        // Guests are sent as userId 0.
        String uid = UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0";
        // For example, page 2 for a guest appends "userId=0&infoType=1&page=2&pageSize=10" to
        // NEWS_INFO_LIST.
        String url = URLConstants.NEWS_INFO_LIST + "userId=" + uid + "&infoType=1&page=" + page + "&pageSize=" + PAGE_SIZE;
        mHttp.doGet(url, new GetNewsInfoListCallBack());

    }

    /***
     * @Title: parseNewsList
     * @Description: 解析数据
     * @param json
     * @return: void
     */
    private void parseNewsList(String json) {
        JSONObject jo = JSON.parseObject(json);
        if (jo.getIntValue("status") == 1) {
            // Page 1 means a first load or a refresh, so the old items are dropped and replaced
            // instead of appended to.
            if (mCurrentPage == 1) {
                mDataList.clear();
            }

            String data = jo.getString("data");
            if (StringUtils.isEmpty(data)) {
                mNewsInfoList.setVisibility(View.GONE);
                mRlNewsEmpty.setVisibility(View.VISIBLE);
            } else {
                mRlNewsEmpty.setVisibility(View.GONE);
                mNewsInfoList.setVisibility(View.VISIBLE);
                JSONObject dataObj = JSON.parseObject(data);
                // 更新页码
                mPageCount = dataObj.getIntValue("totalPage");

                String infoList = dataObj.getString("listdata");
                if (!StringUtils.isJsonEmpty(infoList)) {
                    List<NewsInfoBean> items = JSON.parseArray(infoList, NewsInfoBean.class);
                    if (!StringUtils.isEmpty(items)) {
                        mDataList.addAll(items);
                    }
                } else {
                    // An empty list on a later page is not an empty result, so the rows already
                    // shown stay visible.
                    if(mCurrentPage == 1){
                        mNewsInfoList.setVisibility(View.GONE);
                        mRlNewsEmpty.setVisibility(View.VISIBLE);
                    }
                }
                mAdapter.notifyDataSetChanged();

                // For example, with totalPage 3, loading page 3 posts 999 and then mCurrentPage
                // becomes 4, so a later onLoadMore goes straight to the 999 branch.
                if (mCurrentPage == mPageCount) {
                    mHandler.sendEmptyMessage(999);
                }
                // The counter advances only on a status-1 response with data. A failure or any
                // other status leaves it unchanged, so the next load asks for the same page again.
                mCurrentPage++;
            }
        }
    }


    /***
     * 自定义handler
     */
    public final int MSG_UPDATE_ORDER = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_UPDATE_ORDER re-requests the page that mCurrentPage points to.
            if (msg.what == MSG_UPDATE_ORDER) {
                getNewsInfoList(mCurrentPage);
            } else if (msg.what == 999) {
                // Repeats the two cHandler messages the callbacks send, then keeps load-more off
                // until onRefresh turns it back on.
                mNewsInfoList.cHandler.sendEmptyMessage(0);
                mNewsInfoList.cHandler.sendEmptyMessage(1);
                mNewsInfoList.setPullLoadEnable(false);
                changeFooterViewState(4);
            }
        }
    };

    /***
     * @Title: changeFooterViewState
     * @Description: 更改上拉刷新view显示
     * @param state
     * @return: void
     */
    private void changeFooterViewState(int state) {
        // If the list has no footer, the state change is skipped.
        MyListViewFooter mMyListViewFooter = mNewsInfoList.getMyListViewFooter();
        if (mMyListViewFooter != null) {
            mMyListViewFooter.setState(state);
        }
    }

    @Override
    public void onRefresh(int id) {
        mCurrentPage = 1;
        // Load-more is re-enabled here because the 999 message turns it off on the last page.
        mNewsInfoList.setPullLoadEnable(true);
        getNewsInfoList(mCurrentPage);
    }

    @Override
    public void onLoadMore(int id) {
        mNewsInfoList.setPullLoadEnable(true);

        // mCurrentPage already points one past the last loaded page, so equality with mPageCount
        // still means one page is left.
        if (mCurrentPage <= mPageCount) {
            getNewsInfoList(mCurrentPage);
        } else {
            mHandler.sendEmptyMessage(999);
        }
    }
    /***
     * 获取资讯列表的回调
     * @ClassName: GetNewsInfoListCallBack
     */
    class GetNewsInfoListCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Each request, including refresh and load-more, shows the blocking dialog.
            mLoadingDailog = CustomDialog.createDialog(getActivity(),true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mNewsInfoList.cHandler.sendEmptyMessage(0);
            mNewsInfoList.cHandler.sendEmptyMessage(1);
            // The list's cHandler messages are sent before parsing, so they go out even when the
            // response status is not 1.
            parseNewsList(json);
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // The page counter is left unchanged, so a retry loads the same page.
            mNewsInfoList.cHandler.sendEmptyMessage(0);
            mNewsInfoList.cHandler.sendEmptyMessage(1);
        }
    }
}
