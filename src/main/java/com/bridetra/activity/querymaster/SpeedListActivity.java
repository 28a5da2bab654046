/*
 * Shows a list of gearbox entries handed in by the caller and opens a detail screen for the one
 * tapped. onCreate reads the list, category, car and VIN-query values from the intent extras.
 * initView then builds the title bar, list, adapter and the text header and footer, and initData
 * puts the list into a finished, non-loading state. Nothing is fetched here, so the rows are
 * exactly what arrived in the extras, and an empty or absent list switches to the empty-state
 * layout. A row tap comes back through the adapter's item callback to onCarItemclick.
 */
package com.bridetra.activity.querymaster;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.querymaster.SpeedListAdapter;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.querymaster.QueryMasterIntent;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 变速箱列表
 */
public class SpeedListActivity extends BaseActivity implements MyListView.MyListViewListener, View.OnClickListener,
        SpeedListAdapter.OnCarItemClickListener {

    private RelativeLayout mRlListEmpty;
    private MyListView mListView;
    private Titlebar mTitlebar;
    private SpeedListAdapter mAdapter;
    private List<GearBoxBean> mDatas;
    private QueryMasterCateBean mCateBean;
    private VinQueryCarBean mCarBean;
    private boolean mIsVinQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_speed_list);
        // The launching intent must carry extras, because getExtras returns null when it has none
        // and every read below would then throw.
        Bundle b = getIntent().getExtras();
        // Unchecked cast: the "carList" extra must be a serializable List of GearBoxBean. A
        // missing entry gives null, which is replaced just below with an empty list so the adapter
        // and the empty check never see null.
        mDatas = (List<GearBoxBean>) b.getSerializable("carList");
        mCateBean = (QueryMasterCateBean) b.getSerializable("cateBean");
        mCarBean = (VinQueryCarBean) b.getSerializable("carBean");
        mIsVinQuery = b.getBoolean("isVinQuery", false);
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("变速箱查询");
        mTitlebar.showHomeIcon(true);
        mTitlebar.getFlHome().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityManager.getActivityManager(SpeedListActivity.this).showQueryMasterHome();
            }

        });

        mRlListEmpty = (RelativeLayout) findViewById(R.id.rl_list_empty);
        mListView = (MyListView) findViewById(R.id.listview);
        // Load-more is enabled only while the list is set up; initData turns it off again after
        // queuing the completion messages.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // Registers this activity for refresh and load-more callbacks with id 0. Both callbacks
        // are empty, so a pull triggers nothing.
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mAdapter = new SpeedListAdapter(this, mDatas);
        mAdapter.setOnCarItemClick(this);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        changeFooterViewState(1);

        // The 10dp padding is converted to pixels for the current screen density and shared by the
        // header and the footer text.
        int padding = BaseUtils.dp2px(this, 10);
        TextView tvHeader = new TextView(this);
        tvHeader.setText("选择变速箱");
        tvHeader.setPadding(padding, padding, padding, padding);
        TextView tvFooter = new TextView(this);
        tvFooter.setText("可根据变速箱铭牌或油底壳图片来确定是哪款变速箱");
        tvFooter.setPadding(padding, padding, padding, padding);
        tvFooter.setTextColor(getResources().getColor(R.color.gray_6c));
        mListView.addHeaderView(tvHeader);
        mListView.addFooterView(tvFooter);
        mAdapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        // 0: 刷新完成, 1: 加载完成
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);
        mListView.setPullLoadEnable(false);
        changeFooterViewState(888);
        //判断是否为空，为空要显示缺省页面   定义为：当开始加载数据为空的时候，显示缺省页面
        if (ListUtils.isListEmpty(mDatas)) {
            mListView.setVisibility(View.GONE);
            mRlListEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the footer's state code only when the list has a footer. The codes (1 during setup, 888
     * in initData) are interpreted by MyListViewFooter.
     */
    private void changeFooterViewState(int state) {
        MyListViewFooter mv = mListView.getMyListViewFooter();
        if (mv != null) {
            mv.setState(state);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onCarItemclick(GearBoxBean bean) {
        // mCateBean must be present even though it is not passed on. mCarBean is forwarded as read
        // from the extras and may be null.
        if (mCateBean == null || bean == null) {
            ToastUtils.shortToast(SpeedListActivity.this, "未找到对应的分类或车型信息");
            return;
        }
        QueryMasterIntent.showSpeedDetail(SpeedListActivity.this, mCarBean, bean, mIsVinQuery);
    }

}
