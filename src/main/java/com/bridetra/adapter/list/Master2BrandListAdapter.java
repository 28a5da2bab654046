/*
 * Drives an expandable list whose groups are a mixed list of header objects and brand beans, told
 * apart by runtime type in getGroupType. Header groups render as plain text on a grey background
 * with no click handler. Brand groups show the name, a logo loaded through Universal Image Loader
 * and a check icon taken from the bean's check flag. Tapping a brand row only hands the bean to
 * the registered listener, which decides whether to add or remove it. Every group reports the same
 * shared child string list, whatever its position.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.BrandBean;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 车品大师2.0 品牌管理列表（字母分组，点选品牌 添加/取消）
 */
public class Master2BrandListAdapter extends BaseExpandableListAdapter {

	/**
	 * Two group view types: 0 for header objects and 1 for BrandBean rows; getGroupTypeCount must
	 * equal the number of values getGroupType can return, or recycled views may be mixed up.
	 */
	final private int TYPE_COUNT = 2;
	final private int TYPE_TITLE = 0;
	final private int TYPE_ITEM = 1;

	private int mTitleBg = 0;
	private int mItemBg = 0;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Group data mixes header objects, shown through toString, and BrandBean rows; list order is
	 * the on-screen order.
	 */
	private List<Object> mDatas;
	/**
	 * Child strings shared by all groups: the same list is returned whatever groupPosition is
	 * passed.
	 */
	private List<String> mChildDatas;
	private OnBrandListener mOnBrandListener;

	public interface OnBrandListener {
		/** 增加品牌或者取消品牌 */
		void addBrand(BrandBean brandBean);
	}

	public Master2BrandListAdapter(Context context, List<Object> datas, List<String> childData) {
		mDatas = datas;
		mChildDatas = childData;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Initialises the singleton loader with a default configuration on each construction of
		// this adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);

		// Background colours are resolved once here so getGroupView can reset recycled rows
		// without resource lookups.
		mTitleBg = context.getResources().getColor(R.color.gray_f8);
		mItemBg = context.getResources().getColor(R.color.white);
	}

	public void setOnBrandListener(OnBrandListener listener) {
		mOnBrandListener = listener;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports the full child list size, so any expanded group shows all child
		// strings.
		return mChildDatas.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildDatas.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// The inflated root is cast straight to TextView, so that layout's root must stay a
			// TextView.
			convertView = mInflater.inflate(R.layout.item_simple_text_adapter, parent, false);
		}
		((TextView) convertView).setText(mChildDatas.get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getGroupCount() {
		return mDatas.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Type is read first because a recycled row may last have shown the other type, so every
		// varying property is set again below.
		int type = getGroupType(groupPosition);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Both types share one layout; visibility, background and click handling are set on
			// each bind rather than at inflation.
			convertView = mInflater.inflate(R.layout.item_hot_carmodel_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_item);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			// The right-hand image is hidden once at inflation since neither type uses it and
			// recycled views keep that state.
			convertView.findViewById(R.id.iv_img_right).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == TYPE_TITLE) {
			holder.text.setText(mDatas.get(groupPosition).toString());
			holder.image.setVisibility(View.GONE);
			holder.ivCheck.setVisibility(View.GONE);
			convertView.setBackgroundColor(mTitleBg);
			// Clears a click listener a recycled brand row may have left, so tapping a header does
			// nothing.
			convertView.setOnClickListener(null);
		} else {
			// Final local so the click listener captures this exact bean instead of re-reading the
			// position later.
			final BrandBean bb = (BrandBean) mDatas.get(groupPosition);
			holder.text.setText(bb.getBrand_name());
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(bb.getBrand_logo(), holder.image, options);
			holder.ivCheck.setVisibility(View.VISIBLE);
			// The icon only mirrors is_check; a tap just reports the bean, so the caller must
			// change the flag and refresh the list to change the icon.
			holder.ivCheck.setBackgroundResource(bb.isIs_check() ? R.drawable.icon_brand_checked : R.drawable.icon_brand_normal);
			convertView.setBackgroundColor(mItemBg);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, taps are ignored.
					if (mOnBrandListener != null) {
						mOnBrandListener.addBrand(bb);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Any object that is not a BrandBean, such as a header label, counts as a title row.
		if (mDatas.get(groupPosition) instanceof BrandBean) {
			return TYPE_ITEM;
		}
		return TYPE_TITLE;
	}

	@Override
	public int getGroupTypeCount() {
		return TYPE_COUNT;
	}

	static class ViewHolder {
		ImageView image, ivCheck;
		TextView text;
	}
}
