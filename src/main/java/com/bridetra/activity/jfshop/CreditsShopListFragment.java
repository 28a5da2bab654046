/*
 * Shows a paged, pull-to-refresh list of goods from one of two shop endpoints, chosen by the
 * "type" argument, and opens a detail screen when a row is tapped. Each request goes through mHttp
 * with one shared callback, which posts the response body to mHandler as message 888. The handler
 * reads status, the goods array and total, and parseGoodsList fills mDatas, the list the adapter
 * wraps. mCurrentPage and mTotalPage decide whether more pages are fetched, and message 999 turns
 * off pull-to-load once the last page is reached.
 */
package com.bridetra.activity.jfshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.adapter.list.CreditShopListAdapter;
import com.bridetra.bean.CreditsShopListBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class CreditsShopListFragment extends BaseFragment implements View.OnClickListener, MyListView.MyListViewListener {

    private View mContentView;
    private List<CreditsShopListBean> mDatas;
    private MyListView mListView;
    private CreditShopListAdapter mAdapter;
    /**
     * Set from total.total in the response and compared with mCurrentPage as a page count; it
     * stays 0 until the first successful response.
     */
    private int mTotalPage = 0;// 总页数
    /**
     * Page 1 means a fresh load, with the loading dialog, a cleared list and a rebound adapter;
     * higher pages are appended.
     */
    private int mCurrentPage = 1;// 当前页
    private int mPageSize = 10;// 每页数量
    private int mType;

    private String mSearchUrl = "";
    private CustomDialog mLoadingDailog = null;
    private GetCategoryListCallBack mGetListCallBack;
    private RelativeLayout rl_list_empty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle b = getArguments();
        // getArguments() must not be null here; a missing "type" key gives 0, which selects the
        // credits shop list.
        mType = b.getInt("type", 0);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.act_credits_shop_list, container, false);
        // initData must run first, because initView builds the adapter over mDatas and sends the
        // first request through mHttp and mGetListCallBack.
        initData();
        initView();
        return mContentView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mHttp = new MyHttpUtils(getActivity());
        mDatas = new ArrayList<>();
        mCurrentPage = 1;
        mGetListCallBack = new GetCategoryListCallBack();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (MyListView) mContentView.findViewById(R.id.listView);
        mListView = (MyListView) mContentView.findViewById(R.id.listView);
        rl_list_empty = (RelativeLayout) mContentView.findViewById(R.id.rl_list_empty);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Routes pull-to-refresh and load-more to onRefresh and onLoadMore; both ignore the id.
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mAdapter = new CreditShopListAdapter(getActivity(), mDatas);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CreditGoodDetailActivity.class);
                // Positions run one ahead of mDatas, so tapping the first goods row (position 1)
                // reads mDatas index 0.
                CreditsShopListBean bean = mDatas.get(position - 1);
                intent.putExtra("type", mType);
                intent.putExtra("agentId", bean.getAgentId());
                intent.putExtra("goodsId", bean.getGoodsId());
                intent.putExtra("goodsCode", bean.getGoodsCode());
                startActivity(intent);
            }
        });
        getGoodsFromNet(mCurrentPage);
    }

    /**
     * @param currentPage 页数
     * @category 获取商品列表
     */
    private void getGoodsFromNet(int currentPage) {
        // Guests are sent as user 0; for example, page 2 with type 0 asks for
        // CREDITS_SHOP_LIST?userId=0&page=2&pageSize=10.
        String userId="0";
        if(UserInfo.getInstance().isLogin())
            userId = UserInfo.getInstance().getUserId();
        String url = "";
        // Any type other than 0 uses the QPMALL list.
        if (mType == 0) {
            url = URLConstants.CREDITS_SHOP_LIST + "?userId=" + userId + "&page=" + currentPage + "&pageSize=" + mPageSize;
        } else {
            url = URLConstants.QPMALL_SHOP_LIST + "?userId=" + userId + "&page=" + currentPage + "&pageSize=" + mPageSize;
        }
        mHttp.doGet(url, mGetListCallBack);
    }

    /**
     * Clears mDatas and sends the request through the same callback, but leaves mCurrentPage
     * unchanged, so the response is handled under the current page state.
     */
    public void getSearchGoodsList() {
        mDatas.clear();
        String url = "";
        url = mSearchUrl + "&sort=&user_id=" + UserInfo.getInstance().getUserId();
        mHttp.doGet(url, mGetListCallBack);
    }

    /**
     * 解析商品列表
     *
     * @param json 商品数组
     */
    private void parseGoodsList(JSONArray json) {
        // A page 1 response replaces the list instead of being appended to it.
        if (mCurrentPage == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetInvalidated();
        }
        for (int j = 0; j < json.size(); j++) {
            JSONObject gObject = json.getJSONObject(j);
            CreditsShopListBean bean = new CreditsShopListBean();
            bean.setGoodsId(gObject.getIntValue("goodsId"));
            bean.setGoodsCode(gObject.getString("goodsCode"));
            bean.setAgentId(gObject.getIntValue("agentId"));
            bean.setTitle(gObject.getString("title"));
            bean.setContent(gObject.getString("content"));
            bean.setGoodsImage(gObject.getString("goodsImage"));
            bean.setMarketPrice(gObject.getString("marketPrice"));
            bean.setPoint(gObject.getIntValue("point"));
            bean.setSku(gObject.getIntValue("sku"));
            bean.setVolumn(gObject.getIntValue("volumn"));
            bean.setShelfAt(gObject.getIntValue("shelfAt"));
            bean.setOffShelfAt(gObject.getIntValue("offShelfAt"));
            bean.setInstoreAt(gObject.getIntValue("instoreAt"));
            mDatas.add(bean);
        }
        // Page 1 rebinds the adapter, while later pages only notify it of the appended rows.
        if (mCurrentPage == 1)
            mListView.setAdapter(mAdapter);
        else
            mAdapter.notifyDataSetChanged();
        // The handler updates mTotalPage only after this method returns, so this compares against
        // the value from the previous response; with 3 pages, loading page 3 sends 999.
        if (mCurrentPage == mTotalPage)
            mHandler.sendEmptyMessage(999);
    }

    /**
     * 下拉刷新
     *
     * @param id
     */
    @Override
    public void onRefresh(int id) {
        // Resetting to page 1 makes the response replace the whole list.
        mCurrentPage = 1;
        getGoodsFromNet(mCurrentPage);
    }

    /**
     * 上拉加载
     *
     * @param id
     */
    @Override
    public void onLoadMore(int id) {
        // For example, with page 2 of 3 this requests page 3; at page 3 of 3 it sends 999 instead.
        if (mCurrentPage < mTotalPage) {
            mCurrentPage++;
            getGoodsFromNet(mCurrentPage);

        } else {
            mHandler.sendEmptyMessage(999);
        }
    }

    class GetCategoryListCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Returns without showing the dialog when the host activity is finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            // Page 1 uses the blocking dialog with footer state -1; later pages use footer state
            // 1.
            if (mCurrentPage == 1) {
                mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
                mLoadingDailog.show();
                changeFooterViewState(-1);
            } else {
                changeFooterViewState(1);
            }
            rl_list_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }


        @Override
        public void onSuccess(String content) {
            // The same two messages go to the list's cHandler on failure too, so the list gets
            // both signals whichever way the request ends.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // Parsing happens in mHandler's message 888 instead of inside this callback.
            Message msg = Message.obtain();
            msg.what = 888;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable t) {
            // Undoes the increment from onLoadMore so the next pull asks for the same page again;
            // page 1 stays at 1.
            if (mCurrentPage > 1)
                mCurrentPage--;
            rl_list_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Created without a Looper, so it handles messages on the thread that builds the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    try {
                        JSONObject object = JSON.parseObject((String) msg.obj);
                        if (!StringUtils.isEmpty(object)) {
                            rl_list_empty.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // Only status 1 changes the list; any other status leaves it as it
                            // was.
                            if (object.getIntValue("status") == 1) {
                                JSONArray json = object.getJSONObject("data").getJSONArray("goods");
                                // No goods: a total of 0 shows the empty view, and any other total
                                // is treated as having no more pages. Both branches return before
                                // mTotalPage is updated.
                                if (StringUtils.isEmpty(json)) {
                                    JSONObject pObject = object.getJSONObject("total");
                                    int totalTimes = 0;
                                    if (!StringUtils.isEmpty(pObject))
                                        totalTimes = pObject.getIntValue("total");
                                    if (totalTimes == 0) {
                                        mDatas.clear();
                                        mAdapter.notifyDataSetChanged();
                                        mListView.setPullLoadEnable(false);
                                        changeFooterViewState(-1);
                                        rl_list_empty.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        mListView.setPullLoadEnable(false);
                                        changeFooterViewState(4);
                                        return;
                                    }
                                } else {
                                    parseGoodsList(json);
                                }
                                JSONObject pObject = object.getJSONObject("total");
                                int totalTimes = 0;
                                if (!StringUtils.isEmpty(pObject))
                                    totalTimes = pObject.getIntValue("total");
                                // A missing or zero total counts as one page; a total of 3 keeps
                                // pull-to-load on for three pages.
                                if (totalTimes == 0) {
                                    mTotalPage = 1;
                                } else
                                    mTotalPage = totalTimes;
                                if (mTotalPage == 1) {
                                    mListView.setPullLoadEnable(false);
                                    changeFooterViewState(4);
                                } else {
                                    changeFooterViewState(-1);
                                    mListView.setPullLoadEnable(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.shortToast(getActivity(), "服务器出错了...");
                    }
                    break;
                // Marks the end of the data: sends the same two list signals, turns off
                // pull-to-load and sets footer state 4.
                case 999:
                    mListView.cHandler.sendEmptyMessage(0);
                    mListView.cHandler.sendEmptyMessage(1);
                    mListView.setPullLoadEnable(false);
                    changeFooterViewState(4);
                    break;
            }
        }
    };

    private void changeFooterViewState(int state) {
        // When the list has no footer, nothing is changed.
        MyListViewFooter mFootr = mListView.getMyListViewFooter();
        if (mFootr != null)
            mFootr.setState(state);
    }

    @Override
    public void onClick(View v) {

    }
}
