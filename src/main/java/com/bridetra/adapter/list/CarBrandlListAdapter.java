/*
 * Feeds an expandable car brand list from one mixed list. BrandBean entries become brand groups
 * with a logo and an arrow, and any other object becomes a section title drawn with toString.
 * Groups and children share the hot car model item layout. getGroupType splits the rows by runtime
 * type, so the list recycles titles and brands separately. Every group expands to the same list of
 * strings on a gray background, and all colours are looked up once when the adapter is built.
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
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.List;

/*
 * 汽车品牌列表Adapter
 */
public class CarBrandlListAdapter extends BaseExpandableListAdapter {

	/**
	 * These are the codes returned by getGroupType. TYPE_COUNT must match the number of codes,
	 * which is two.
	 */
	final private int TYPE_COUNT = 2;
	final private int TYPE_TITLE = 0;
	final private int TYPE_ITEM = 1;

	private int mTitleBg = 0;
	private int mItemBg = 0;
	private int mChildItemBg = 0;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private List<Object> mDatas;
	private int mImageSize;
	private HashMap<String, Integer> mSelector;
	private Context mContext;
	private List<String> mChildDatas;


	public CarBrandlListAdapter(Context context, List<Object> datas,
			List<String> childData) {
		super();
		mContext = context;
		mDatas = datas;
		mChildDatas = childData;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared ImageLoader instance with a default configuration before any logo is
		// shown.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
		mImageSize = BaseUtils.dp2px(mContext, 40.0F);
		
		mTitleBg = mContext.getResources().getColor(R.color.gray_f8);
		mItemBg = mContext.getResources().getColor(R.color.white);
		mChildItemBg = mContext.getResources().getColor(R.color.gray_f2);
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change when mDatas is reordered.
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports the full mChildDatas, whatever its position.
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_hot_carmodel_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_item);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mChildDatas.get(childPosition));
		// The image is made INVISIBLE so child text keeps the same indent as group text.
		holder.image.setVisibility(View.INVISIBLE);
		convertView.setBackgroundColor(mChildItemBg);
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// 0 title 1 item
		int type = getGroupType(groupPosition);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Groups reuse the child layout, and also look up iv_img_right for the brand arrow.
			convertView = mInflater.inflate(R.layout.item_hot_carmodel_item,
					null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_item);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.imgRight = (ImageView) convertView.findViewById(R.id.iv_img_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == TYPE_TITLE) {
			// Titles hide the logo and arrow. Brand rows set both back to VISIBLE, so a view
			// changed by either branch shows the right parts.
			holder.text.setText(mDatas.get(groupPosition).toString());
			holder.image.setVisibility(View.GONE);
			holder.imgRight.setVisibility(View.GONE);
			convertView.setBackgroundColor(mTitleBg);
		} else {
			// The cast holds because getGroupType returns TYPE_ITEM only for a BrandBean.
			BrandBean bb = (BrandBean) mDatas.get(groupPosition);
			holder.text.setText(bb.getBrand_name());
			holder.image.setVisibility(View.VISIBLE);
			holder.imgRight.setVisibility(View.VISIBLE);
			String imgUrl = bb.getBrand_logo();
			// 加载品牌图标
			imageLoader.displayImage(imgUrl, holder.image, options);
			convertView.setBackgroundColor(mItemBg);
		}
		return convertView;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Any other entry, a String for example, is rendered as a title.
		if (mDatas.get(groupPosition) instanceof BrandBean) {
			return TYPE_ITEM;
		} else {
			return TYPE_TITLE;
		}
	}

	@Override
	public int getGroupTypeCount() {
		return TYPE_COUNT;
	}

	static class ViewHolder {
		ImageView icon;
		ImageView image,imgRight;
		TextView text;
	}
}
