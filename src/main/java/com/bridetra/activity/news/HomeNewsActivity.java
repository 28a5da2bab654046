/*
 * Shows a two-page ViewPager, with the information list on page 0 and the notice list on page 1,
 * under two tab headers whose underline and text colors mark the active page. Tab clicks, pager
 * swipes and the launch intent all go through changeNewTypeView, which moves the pager and
 * recolors the headers, so the pager and the headers stay in step. When the screen is opened back
 * from a detail screen, the intent's newsType picks the starting page.
 */
package com.bridetra.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.adapter.NewsViewPagerAdapter;
import com.bridetra.fragment.news.NewsInfoFragment;
import com.bridetra.fragment.news.NewsNoticeFragment;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯页，资讯与公告两类Fragment切换
 */
public class HomeNewsActivity extends FragmentActivity implements View.OnClickListener {

	private Titlebar mTitleBar;
	private LinearLayout mLlNewsInfomation, mLlNewsNotice;
	private View mInfoSelectedView, mNoticeSelectedView;
	private TextView mTvNewsInfo, mTvNewsNotice;

	private MyHttpUtils mHttp;
	private ViewPager mNewViewPager;
	private NewsViewPagerAdapter mViewPagerAdapter;
	private List<Fragment> mFragmentList;
	private NewsInfoFragment mNewInfoFragment;
	private NewsNoticeFragment mNewNoticeFragment;

	// 是否从“新闻详情”和“公告详情”返回
	private boolean mIsFromNewsDetail;
	/**
	 * Read from the launch intent with a default of 1. Only the value 1 selects the information
	 * page, and any other value selects the notice page.
	 */
	private int mNewsType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_news);
		mIsFromNewsDetail = getIntent().getBooleanExtra("fromNewDetail", false);
		mNewsType = getIntent().getIntExtra("newsType", 1);
		mHttp = new MyHttpUtils(this);
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("新闻资讯");
		mLlNewsInfomation = (LinearLayout) findViewById(R.id.ll_news_infomation);
		mLlNewsNotice = (LinearLayout) findViewById(R.id.ll_news_notice);
		mInfoSelectedView = (View) findViewById(R.id.news_info_selected);
		mNoticeSelectedView = (View) findViewById(R.id.news_notice_selected);
		mTvNewsInfo = (TextView) findViewById(R.id.tv_news_info);
		mTvNewsNotice = (TextView) findViewById(R.id.tv_news_notice);
		mLlNewsInfomation.setOnClickListener(this);
		mLlNewsNotice.setOnClickListener(this);
		mFragmentList = new ArrayList<Fragment>();
		mNewInfoFragment = new NewsInfoFragment();
		mNewNoticeFragment = new NewsNoticeFragment();
		// Insertion order fixes the page indexes: 0 is information and 1 is notice, which match
		// the indexes used by changeNewTypeView and onClick.
		mFragmentList.add(mNewInfoFragment);
		mFragmentList.add(mNewNoticeFragment);
		mNewViewPager = (ViewPager) findViewById(R.id.news_viewpager);
		mViewPagerAdapter = new NewsViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mNewViewPager.setAdapter(mViewPagerAdapter);
		// For example, a detail screen that passes newsType 2 with fromNewDetail true lands here
		// and opens page 1 with the notice header in red.
		if (mIsFromNewsDetail) {
			if (mNewsType == 1) {
				changeNewTypeView(0);
			} else {
				changeNewTypeView(1);
			}
		} else {
			// This path does not call changeNewTypeView, so the header colors stay as the layout
			// defines them.
			mNewViewPager.setCurrentItem(0);
		}
		// The listener is attached after the initial page is chosen, so the selection above runs
		// changeNewTypeView only once. From here on, a swipe recolors the headers through
		// onPageSelected.
		mNewViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeNewTypeView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Takes a page index, moves the pager there, then paints the selected header red and the other
	 * one white and gray. An index other than 0 or 1 only moves the pager and leaves the colors
	 * unchanged.
	 */
	private void changeNewTypeView(int type) {
		mNewViewPager.setCurrentItem(type);
		if (type == 0) {
			mInfoSelectedView.setBackgroundColor(getResources().getColor(R.color.red));
			mNoticeSelectedView.setBackgroundColor(getResources().getColor(R.color.white));
			mTvNewsInfo.setTextColor(getResources().getColor(R.color.red));
			mTvNewsNotice.setTextColor(getResources().getColor(R.color.gray_52));
		} else if (type == 1) {
			mInfoSelectedView.setBackgroundColor(getResources().getColor(R.color.white));
			mNoticeSelectedView.setBackgroundColor(getResources().getColor(R.color.red));
			mTvNewsNotice.setTextColor(getResources().getColor(R.color.red));
			mTvNewsInfo.setTextColor(getResources().getColor(R.color.gray_52));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_news_infomation:
			changeNewTypeView(0);
			break;
		case R.id.ll_news_notice:
			changeNewTypeView(1);
			break;
		default:
			break;
		}
	}

}
