/*
 * Shows a titled grid of new products and opens GoodsDetailActivity with the tapped item's
 * goods_id. initView must run once after the children exist, because it creates the list and
 * adapter. initData then refills that list for each new set of items.
 */
package com.bridetra.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.adapter.grid.HomeNewProductAdapter;
import com.bridetra.bean.GoodItem;
import com.bridetra.bean.HomeNewProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 *     new product
 */
public class HomeNewProductGridView extends LinearLayout implements AdapterView.OnItemClickListener {

	//1.grid view
	private GridView gridview;

	//2.adapter
	private HomeNewProductAdapter mAdapter;
	private List<HomeNewProductItem> mDatas;

	//3.context
	private Context mContext;
	//标题
	private TextView title_name;

	public HomeNewProductGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void initView() {
		mDatas = new ArrayList<HomeNewProductItem>();
		title_name = (TextView) findViewById(R.id.title_name);
		gridview = (GridView) findViewById(R.id.gridview);
		mAdapter = new HomeNewProductAdapter(mContext, mDatas);
		gridview.setAdapter(mAdapter);

		gridview.setOnItemClickListener(this);

	}

	public void initData(String title,int position,
			List<HomeNewProductItem> datas) {
		// The list the adapter already holds is cleared and refilled rather than replaced, so
		// notifyDataSetChanged is enough for the grid to show the new items.
		mDatas.clear();
		mDatas.addAll(datas);
		title_name.setText(title);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes mDatas directly because the adapter was built over this same
		// list. The cast below needs the view's context to be an Activity.
		GoodItem item = mDatas.get(position);
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goods_id",item.getGoods_id());
		((Activity) mContext).startActivity(intent);
	}

}
