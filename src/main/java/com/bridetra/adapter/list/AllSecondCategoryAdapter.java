/*
 * Renders one level of a category tree as rows, and can nest the next level inside an expanded
 * row. getView binds each AllCategoryBean, colours the row by mLevel, and, when the bean is
 * expanded and has children, attaches a new AllThirdCategoryAdapter at mLevel + 1 to the row's
 * embedded list. Tapping a parent row flips the bean's expanded flag and redraws the list. Tapping
 * a leaf, or any row of the nested list, is reported through ItemCategoryListener. The expanded
 * state is kept on the beans, so it survives when rows are recycled.
 */
package com.bridetra.adapter.list;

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
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.NonScrollListView;

import java.util.List;

public class AllSecondCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<AllCategoryBean> mDataList;
	private ItemCategoryListener mListener;
	/**
	 * Parent id and name for this level, passed unchanged into every click callback.
	 */
	private String mParentId, mParentName;
	/**
	 * Depth of this list; it picks the row background and is passed to nested adapters as mLevel +
	 * 1.
	 */
	private int mLevel;

	public AllSecondCategoryAdapter(Context context,
			List<AllCategoryBean> dataList, int level, String parentId, String parentName) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = dataList;
		this.mLevel = level;
		this.mParentId = StringUtils.isEmptyInit(parentId);
		this.mParentName = StringUtils.isEmptyInit(parentName);
	}

	@Override
	public int getCount() {
		// The list is used as given, so a null list throws here.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_all_category, parent,
					false);
			holder.tv_node_name = (TextView) convertView
					.findViewById(R.id.tv_node_name);
			holder.slv_category = (NonScrollListView) convertView
					.findViewById(R.id.slv_category);
			holder.rl_category = (RelativeLayout) convertView
					.findViewById(R.id.rl_category);
			holder.ll_category = (LinearLayout) convertView.findViewById(R.id.ll_category);
			holder.iv_oper = (ImageView) convertView
					.findViewById(R.id.iv_oper);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllCategoryBean data = mDataList.get(position);
		holder.tv_node_name.setText(data.getCategoryName());
		// The bean goes into the tag so the click handler reads the row's current item rather than
		// one captured at bind time.
		holder.rl_category.setTag(data);
		
		// Level 3 gets gray_e4, any other level above 1 gets gray_ee, and level 1 or below stays
		// white. For example, a level-2 list is gray_ee, and the list nested inside it is built at
		// level 3, so it is gray_e4.
		if (this.mLevel > 1) {
			if (this.mLevel == 3) {
				holder.ll_category.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4));
			} else {
				holder.ll_category.setBackgroundColor(mContext.getResources().getColor(R.color.gray_ee));
			}
		} else {
			holder.ll_category.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		if (data.getHasSubCategory() == 1) {
			holder.iv_oper.setImageResource(R.drawable.ic_drop_down2);
		} else {
			holder.iv_oper
					.setImageResource(R.drawable.ic_right_item);
		}

		// The nested list shows only if the bean is expanded, flagged 1, and has a non-empty sub
		// list. Every other case hides it, so a recycled row never keeps another bean's children.
		if (data.isExpend()) {
			List<AllCategoryBean> subData = data.getSubCategory();
			if (data.getHasSubCategory() == 1 && !ListUtils.isListEmpty(subData)) {
				// A fresh nested adapter is built on each bind. The row's id, turned into text,
				// and its name become that adapter's parent.
				AllThirdCategoryAdapter adapter = new AllThirdCategoryAdapter(mContext, subData, mLevel + 1, data.getCategoryId() + "", data.getCategoryName());
				adapter.setListener(new AllThirdCategoryAdapter.ItemCategoryListener() {
					@Override
					public void onItemClick(AllCategoryBean data, int level, String parentId, String parentName) {
						if (mListener != null) {
							mListener.onThridItemClick(data, mParentId, mParentName, parentId, parentName, level);
						}
					}
				});
				holder.slv_category.setAdapter(adapter);
				holder.slv_category.setVisibility(View.VISIBLE);
			} else {
				holder.slv_category.setVisibility(View.GONE);
			}
		} else {
			holder.slv_category.setVisibility(View.GONE);
		}
		holder.rl_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			AllCategoryBean data = (AllCategoryBean) v.getTag();
			if (data != null) {
				// Parent rows only toggle. notifyDataSetChanged reruns getView, which shows or
				// hides the nested list from the new flag.
				if (data.getHasSubCategory() == 1) {
					data.setExpend(!data.isExpend());
					
					notifyDataSetChanged();	
				} else {
					// Leaf taps are ignored while no listener is set.
					if (mListener != null) {
						mListener.onItemClick(data, mLevel, mParentId, mParentName);
					}
				}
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
		void onItemClick(AllCategoryBean data, int level, String parentId, String parentName);
		void onThridItemClick(AllCategoryBean allData, String secondParentId, String secondParentName, String parentId, String parentName, int level);
	}

	public void setListener(ItemCategoryListener listener) {
		this.mListener = listener;
	}
}
