/*
 * Shows a category tree. Each row has a title and an arrow, and a row whose item has
 * sub-categories and is marked expanded embeds a NonScrollListView driven by a new
 * YsjCategoryAdapter one level deeper. A row tap reports onItemClick(position, -1) to the
 * listener, while a tap in an embedded list becomes onSecondItemClick on the parent's listener
 * with the sub item, the parent position, the parent id and the parent title. Expansion lives in
 * each bean's expend flag, which this adapter only reads.
 */
package com.bridetra.adapter.list.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.utils.ListUtils;
import com.bridetra.view.NonScrollListView;

import java.util.List;

/**
 * 易损件分类列表适配器：一级分类展开后内嵌二级分类（同一适配器，level 2）
 */
public class YsjCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<YsjCategoryBean> mDataList;
	private ItemCategoryListener mListener;
	/**
	 * Depth of this list; a nested adapter gets mLevel + 1, and any level above 1 gives rows a
	 * gray background.
	 */
	private int mLevel;

	public YsjCategoryAdapter(Context context, List<YsjCategoryBean> dataList, int level) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = dataList;
		mLevel = level;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_all_category, parent, false);
			holder.tv_node_name = (TextView) convertView.findViewById(R.id.tv_node_name);
			holder.slv_category = (NonScrollListView) convertView.findViewById(R.id.slv_category);
			holder.rl_category = (RelativeLayout) convertView.findViewById(R.id.rl_category);
			holder.ll_category = (LinearLayout) convertView.findViewById(R.id.ll_category);
			holder.iv_oper = (ImageView) convertView.findViewById(R.id.iv_oper);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YsjCategoryBean data = mDataList.get(position);
		holder.tv_node_name.setText(data.getTitle());
		// For example, if the top list is built with level 1, its rows are white and the rows of
		// an embedded level-2 list are gray_ee.
		holder.ll_category.setBackgroundColor(mContext.getResources().getColor(mLevel > 1 ? R.color.gray_ee : R.color.white));

		List<YsjCategoryBean> subData = data.getSub_cate_list();
		boolean hasSub = !ListUtils.isListEmpty(subData);
		// Uses ic_drop_down2 for items that have sub-categories and ic_right_item for leaves.
		holder.iv_oper.setImageResource(hasSub ? R.drawable.ic_drop_down2 : R.drawable.ic_right_item);

		if (hasSub && data.isExpend()) {
			// A new child adapter is built on each bind of an expanded row, so its contents always
			// match this row's current bean.
			YsjCategoryAdapter adapter = new YsjCategoryAdapter(mContext, subData, mLevel + 1);
			adapter.setListener(new ItemCategoryListener() {
				@Override
				public void onItemClick(int parentPos, int childPos) {
					if (mListener != null) {
						mListener.onSecondItemClick(data.getSub_cate_list().get(parentPos), position, data.getId(), data.getTitle());
					}
				}

				@Override
				public void onSecondItemClick(YsjCategoryBean sub, int parentPos, String parentId, String parentName) {
				}
			});
			holder.slv_category.setAdapter(adapter);
			holder.slv_category.setVisibility(View.VISIBLE);
		} else {
			// Hidden when the row is collapsed or is a leaf, so a recycled row never keeps another
			// row's sub-list visible.
			holder.slv_category.setVisibility(View.GONE);
		}

		// Only rl_category reacts to taps, and childPos is always -1 for this list's own rows.
		holder.rl_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position, -1);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		NonScrollListView slv_category;
		TextView tv_node_name;
		RelativeLayout rl_category;
		LinearLayout ll_category;
		ImageView iv_oper;
	}

	public interface ItemCategoryListener {
		/** 一级分类点击（childPos 为 -1） */
		void onItemClick(int parentPos, int childPos);

		/** 二级分类点击 */
		void onSecondItemClick(YsjCategoryBean data, int parentPos, String parentId, String parentName);
	}

	/**
	 * With no listener, taps on this list are dropped and embedded lists have nothing to forward
	 * to.
	 */
	public void setListener(ItemCategoryListener listener) {
		this.mListener = listener;
	}
}
