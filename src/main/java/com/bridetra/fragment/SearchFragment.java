/*
 * Builds the search screen: a titlebar, three rows that open the category, brand and car-model
 * activities, two tab labels and a NoScrollViewAminPager. The view is inflated once and cached in
 * view, and later onCreateView calls detach it and return it. onClick routes each click either to
 * an activity launch or to changeTab, which moves the pager and swaps the labels' selected state
 * and colors. As the UnitAllFragment listener, it turns a brand or category pick into a
 * GoodsListActivity launch.
 */
package com.bridetra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.brand.BrandActivity;
import com.bridetra.activity.car.CarModelActivity;
import com.bridetra.activity.category.CategoryActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.master2_0.fragment.UnitAllFragment;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.UnitGoodBrandBean;
import com.bridetra.fragment.catebrand.SearchYsjFragment;
import com.bridetra.view.NoScrollViewAminPager;
import com.bridetra.view.Titlebar;
import com.teltetra.fg.IFGFragmentListener;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener, UnitAllFragment.OnUnitAllListener {
	private View view;
	private TextView mTvUnitYsj;// 行车券减元
	private TextView mTvUnitAll;// 全网比价
	private NoScrollViewAminPager mViewPager;// 切换视图
	private TabFragmentPagerAdapter mFragmentPagerAdapter;// viewpager适配器
	/**
	 * Pages handed to the pager adapter. onCreateView adds to it only when first building the
	 * view, so it holds one page.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private Titlebar mTitlebar;
	private RelativeLayout rl_category_item;
	private RelativeLayout rl_brand_item;
	private RelativeLayout rl_car_item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any exception from looking up or calling the pop-back listener is printed and swallowed,
		// so resuming never fails on it. A null listener is simply skipped.
		try {
			IFGFragmentListener fragmentListener = MainActivity.getInstance().getPopBackListener();
			if (fragmentListener != null){
				fragmentListener.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across calls, so widgets, listeners and the pager adapter are
		// set up only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_search, null);
			mTitlebar = (Titlebar) view.findViewById(R.id.titlebar);
			mTitlebar.setTitle("查找");
			mTitlebar.showBackIcon(false);

			mTvUnitYsj = (TextView) view.findViewById(R.id.tv_unit_ysj);
			mTvUnitAll = (TextView) view.findViewById(R.id.tv_unit_all);
			mViewPager = (NoScrollViewAminPager) view.findViewById(R.id.viewpager);

			mTvUnitYsj.setOnClickListener(this);
			mTvUnitAll.setOnClickListener(this);

			rl_category_item = (RelativeLayout) view.findViewById(R.id.rl_category_item);
			rl_brand_item = (RelativeLayout) view.findViewById(R.id.rl_brand_item);
			rl_car_item = (RelativeLayout) view.findViewById(R.id.rl_car_item);

			rl_category_item.setOnClickListener(this);
			rl_brand_item.setOnClickListener(this);
			rl_car_item.setOnClickListener(this);

			mFragmentList.add(new SearchYsjFragment());//第一Tab存 查找页面
			mFragmentPagerAdapter = new TabFragmentPagerAdapter(
					getActivity().getSupportFragmentManager(), mFragmentList);
			// The limit follows the list size, so every page stays alive while off screen.
			mViewPager.setOffscreenPageLimit(mFragmentList.size());
			mViewPager.setAdapter(mFragmentPagerAdapter);
			// Sets the initial label state; without it, neither label shows as selected.
			changeTab(0);
		} else {
			// A reused view may still be attached to its previous container, and adding a view
			// that already has a parent throws, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * 切换tab
	 *
	 * @param position 0为行车券减元，1为全网比价
	 */
	private void changeTab(int position) {
		// Any position other than 0 is styled as the second tab. The selected label turns white
		// and the other turns orange.
		mViewPager.setCurrentItem(position);

		if (position == 0) {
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

	private void initData() {
	}

	/**
	 * 跳转到分类
	 */
	private void switchCategory() {
		// Launches without extras; the three switch methods differ only in their target activity.
		Intent intent = new Intent(getActivity(), CategoryActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到品牌
	 */
	private void switchBrand() {
		Intent intent = new Intent(getActivity(), BrandActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到车型
	 */
	private void switchCarModel() {
		Intent intent = new Intent(getActivity(), CarModelActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_brand_item://品牌
				switchBrand();
				break;
			case R.id.rl_car_item://车型
				switchCarModel();
				break;
			case R.id.rl_category_item://分类
				switchCategory();
				break;
			case R.id.tv_unit_ysj:// 切换到行车券减元
				changeTab(0);
				break;
			case R.id.tv_unit_all:// 切换到全网比价
				changeTab(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAllBrandClick(UnitGoodBrandBean brandBean) {
		// The brand id goes under the same "cate_id" key the category path uses, so only the
		// "from" value, "brand" here, tells the two kinds of id apart. goodsName is sent as an
		// empty string.
		Intent intent = new Intent(getActivity(), GoodsListActivity.class);
		intent.putExtra("cate_id", brandBean.getBrandId());
		intent.putExtra("name", brandBean.getBrandName());
		intent.putExtra("from", "brand");
		intent.putExtra("goodsName", "");
		startActivity(intent);
	}

	@Override
	public void onAllCategoryClick(AllCategoryBean goodCategoryBean) {
		// Mirrors onAllBrandClick, using the category id and name and setting "from" to
		// "category".
		Intent intent = new Intent(getActivity(), GoodsListActivity.class);
		intent.putExtra("cate_id", goodCategoryBean.getCategoryId());
		intent.putExtra("name", goodCategoryBean.getCategoryName());
		intent.putExtra("from", "category");
		intent.putExtra("goodsName", "");
		startActivity(intent);
	}
}
