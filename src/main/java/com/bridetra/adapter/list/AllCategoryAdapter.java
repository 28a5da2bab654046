/*
 * Top-level category list for the all-categories screen: each row shows a name, an arrow for
 * whether it has children, and, when the bean is flagged expanded and has children, an inline
 * non-scrolling list backed by a fresh AllSecondCategoryAdapter. Taps on the row header report its
 * position and this adapter's level. Taps inside the nested list are forwarded to the same
 * ItemCategoryListener. Expansion is read from the bean's isExpend flag on each bind, so opening
 * or closing a row means changing that flag and rebinding.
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
import com.bridetra.view.NonScrollListView;

import java.util.List;

/**
 * 全部分类 一级分类列表适配器，展开后内嵌二级分类列表
 */
public class AllCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<AllCategoryBean> mDataList;
	private ItemCategoryListener mListener;
	/**
	 * Depth of this list; nested lists are created with mLevel + 1.
	 */
	private int mLevel;

	public AllCategoryAdapter(Context context, List<AllCategoryBean> dataList, int level) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = dataList;
		this.mLevel = level;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		final AllCategoryBean data = mDataList.get(position);
		holder.tv_node_name.setText(data.getCategoryName());
		// Position is stored on the header view so the shared click handler reports the row it is
		// bound to now, even after recycling.
		holder.rl_category.setTag(position);
		holder.ll_category.setBackgroundColor(mContext.getResources().getColor(R.color.white));

		// Only a hasSubCategory value of exactly 1 gets the drop-down arrow; 0 or any other value
		// gets the right arrow.
		if (data.getHasSubCategory() == 1) {
			holder.iv_oper.setImageResource(R.drawable.ic_drop_down2);
		} else {
			holder.iv_oper.setImageResource(R.drawable.ic_right_item);
		}

		List<AllCategoryBean> subData = data.getSubCategory();
		// All three checks must hold: a row flagged expanded with hasSubCategory 1 but a null or
		// empty sub list stays collapsed.
		if (data.isExpend() && data.getHasSubCategory() == 1 && !ListUtils.isListEmpty(subData)) {
			// A new nested adapter is built on every bind of an expanded row; the parent id
			// becomes a string by concatenation, e.g. id 12 gives "12", and the level is one
			// deeper, e.g. 1 becomes 2.
			AllSecondCategoryAdapter adapter = new AllSecondCategoryAdapter(mContext, subData, mLevel + 1,
					data.getCategoryId() + "", data.getCategoryName());
			// The nested callbacks check mListener at tap time, so a listener set after binding
			// still receives them; arguments are passed on in the order received.
			adapter.setListener(new AllSecondCategoryAdapter.ItemCategoryListener() {
				@Override
				public void onItemClick(AllCategoryBean subBean, int level, String parentId, String parentName) {
					if (mListener != null) {
						mListener.onSecondItemClick(subBean, level, parentId, parentName);
					}
				}

				@Override
				public void onThridItemClick(AllCategoryBean thirdBean, String secondParentId, String secondParentName,
						String parentId, String parentName, int level) {
					if (mListener != null) {
						mListener.onThirdItemClick(thirdBean, secondParentId, secondParentName, parentId, parentName, level);
					}
				}
			});
			holder.slv_category.setAdapter(adapter);
			holder.slv_category.setVisibility(View.VISIBLE);
		} else {
			// Rows that are not expanded hide the nested list so a recycled row does not show
			// another category's children.
			holder.slv_category.setVisibility(View.GONE);
		}

		holder.rl_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The tag is read from the tapped view, so the position is the one set during
					// the latest bind.
					mListener.onItemClick((Integer) v.getTag(), mLevel);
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
		/** 一级分类点击 */
		void onItemClick(int position, int level);

		/** 二级分类（无子分类）点击 */
		void onSecondItemClick(AllCategoryBean subBean, int level, String firstCateId, String firstCateName);

		/** 三级分类点击 */
		void onThirdItemClick(AllCategoryBean thirdBean, String firstCateId, String firstCateName,
				String secondCateId, String secondCateName, int level);
	}

	/**
	 * Without a listener, taps in this list and in its nested lists are ignored.
	 */
	public void setListener(ItemCategoryListener listener) {
		this.mListener = listener;
	}
}
