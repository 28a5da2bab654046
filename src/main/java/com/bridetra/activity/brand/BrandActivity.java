/*
 * Shows a two-tab brand screen. A view pager holds a Ysj brand list fragment and an all-brands
 * list fragment, and two text labels act as the tab buttons. The starting tab comes from the
 * "opType" intent extra. Both that extra and the label clicks go through changeTab, which moves
 * the pager and swaps the selected state and text colors so one label is highlighted and the other
 * is not.
 */
package com.bridetra.activity.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.querymaster.master2_0.fragment.AllBrandListFragment;
import com.bridetra.activity.querymaster.master2_0.fragment.YsjBrandListFragment;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.view.NoScrollViewAminPager;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivityNew implements View.OnClickListener {

    private Titlebar mTitlebar;
    private TextView mTvUnitYsj;
    private TextView mTvUnitAll;
    private NoScrollViewAminPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private TabFragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * Defaults to 0 when the extra is absent. Only 0 highlights the Ysj label; any other value,
     * e.g. 5, highlights the all-brands label, while the raw value is still passed to
     * setCurrentItem.
     */
    private int mOpType;//初始页签：0 Ysj品牌列表，1 全部品牌列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_brand);
        initView();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("品牌");
        mTitlebar.showBackIcon(true);
        mTvUnitYsj = (TextView) findViewById(R.id.tv_unit_ysj);
        mTvUnitAll = (TextView) findViewById(R.id.tv_unit_all);

        mViewPager = (NoScrollViewAminPager) findViewById(R.id.viewpager);
        // add click listener
        mTvUnitYsj.setOnClickListener(this);
        mTvUnitAll.setOnClickListener(this);

        // List order fixes the tab positions: index 0 is the Ysj list and index 1 is the
        // all-brands list, matching the positions used in onClick.
        mFragmentList.add(new YsjBrandListFragment());
        mFragmentList.add(new AllBrandListFragment());
        mFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);

        // The limit equals the fragment count (2), so both list fragments stay alive while
        // switching tabs instead of being torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mOpType = getIntent().getIntExtra("opType", 0);
        // Runs after setAdapter so the pager already has pages when setCurrentItem is called.
        changeTab(mOpType);
    }

    /**
     * 切换页签并修改颜色
     *
     */
    private void changeTab(int pos) {
        mViewPager.setCurrentItem(pos);
        // The selected label gets white text and the other gets main_orange, presumably against
        // selected-state backgrounds.
        if (pos == 0) {
            mTvUnitYsj.setSelected(true);
            mTvUnitAll.setSelected(false);
            mTvUnitYsj.setTextColor(getResources().getColor(R.color.white));
            mTvUnitAll.setTextColor(getResources().getColor(R.color.main_orange));
        } else {
            mTvUnitYsj.setSelected(false);
            mTvUnitAll.setSelected(true);
            mTvUnitYsj.setTextColor(getResources().getColor(R.color.main_orange));
            mTvUnitAll.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // Each label maps to a fixed pager position; clicks from any other view id fall through
        // the switch and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.tv_unit_ysj:
                changeTab(0);
                break;
            case R.id.tv_unit_all:
                changeTab(1);
                break;
        }
    }
}
