/*
 * Fills a search-page grid of hot car series, each cell a title and an image loaded from the
 * item's file name into a HalfSidesImageView. Construction prepares the image loader and options
 * once. getView inflates or reuses a cell, tags the title view with the series id, and hands the
 * image path to the loader on every bind.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.CarModel;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.image.HalfSidesImageView;

import java.util.List;

/**

 * 搜索页热门车系适配器
 */
public class SearchHotCarModelAdapter extends BaseAdapter {

	private List<CarModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public SearchHotCarModelAdapter(Context context, List<CarModel> dataList) {
		mInflater = LayoutInflater.from(context);
		this.mDataList = dataList;
		// 初始化imageLoader
		imageLoader = ImageLoader.getInstance();
		// A second init on the already configured singleton leaves the first configuration in
		// effect.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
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
		ViewHolder holder;
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the layout's sizes without adding the
			// view twice.
			rowView = mInflater.inflate(R.layout.item_search_hot_car_model, parent, false);
			holder.text = (TextView) rowView.findViewById(R.id.text);
			holder.img = (HalfSidesImageView) rowView.findViewById(R.id.picture);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The series id goes on the TextView tag, not the row tag, which already holds the
		// ViewHolder.
		holder.text.setTag(mDataList.get(position).getId());
		holder.text.setText(mDataList.get(position).getTitle());

		String picPath = mDataList.get(position).getFile_name();
		imageLoader.displayImage(picPath, holder.img, options);
		return rowView;
	}

	static class ViewHolder {
		TextView text;
		HalfSidesImageView img;
	}

}
