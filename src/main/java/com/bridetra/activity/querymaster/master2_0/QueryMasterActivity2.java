/*
 * Hosts four fragments in a non-swiping pager and switches among them with four tab labels.
 * onCreate builds the fragments, forwarding the incoming opType to the first two, and changeTab
 * keeps the pager page, mCurrentPosition and each tab's selected state and colour in step. The
 * screen is subscribed to EventBus while alive and closes itself when a Master2FinishHomeAndMember
 * event is posted.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.querymaster.master2_0.fragment.MasterHistoryFragment;
import com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragment;
import com.bridetra.activity.querymaster.master2_0.fragment.QMaster2MineFragment;
import com.bridetra.activity.querymaster.master2_0.fragment.QMaster2YsFragment;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.view.NoScrollViewAminPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询大师主界面：易损件查询、全车件查询、查询记录、我的 四个页签。
 * opType：1 为查询大师模式的首页（由启动页进入，不显示返回），0 为从商城首页进入
 */
public class QueryMasterActivity2 extends BaseActivity implements View.OnClickListener {

    private NoScrollViewAminPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private TextView[] mTabs;
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_query_master2);
        EventBus.getDefault().register(this);
        Bundle args = new Bundle();
        // A missing opType means 0; the same Bundle instance is set as arguments on both query
        // fragments.
        args.putInt("opType", getIntent().getIntExtra("opType", 0));
        Fragment ysFragment = new QMaster2YsFragment();
        ysFragment.setArguments(args);
        Fragment allFragment = new QMaster2AllFragment();
        allFragment.setArguments(args);
        mFragmentList.add(ysFragment);
        mFragmentList.add(allFragment);
        mFragmentList.add(new MasterHistoryFragment());
        mFragmentList.add(new QMaster2MineFragment());

        mViewPager = (NoScrollViewAminPager) findViewById(R.id.master2_viewpager);
        // The limit equals the page count, so all four fragments stay loaded when switching tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // Tab order must match the fragment order above, since changeTab uses one index for both.
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_master2_ys), (TextView) findViewById(R.id.tab_master2_all),
                (TextView) findViewById(R.id.tab_master2_history), (TextView) findViewById(R.id.tab_master2_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        changeTab(0);
    }

    /**
     * 当前页签：0 易损件，1 全车件，2 查询记录，3 我的
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    private void changeTab(int position) {
        mCurrentPosition = position;
        // false switches pages without the scroll animation.
        mViewPager.setCurrentItem(position, false);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.main_orange : R.color.main_rb_text_normal));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Compares by identity with the four tab views; the matching index selects the page in
            // the same order.
            if (v == mTabs[i]) {
                changeTab(i);
            }
        }
    }

    /**
     * 从"我的"登录商城后关闭查询大师
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishResult(AllEvent.Master2FinishHomeAndMember event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; without it the bus would keep a reference to
        // this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
