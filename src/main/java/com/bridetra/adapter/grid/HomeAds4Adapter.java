/*
 * Shows a grid of ad images, each cell one EqualSidesImageView that Universal Image Loader fills
 * from the item's file_name URL. The constructor initializes the ImageLoader singleton with a
 * default configuration and builds display options once. getView only binds a URL to a cached
 * image view, so all loading and caching is left to the library.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.HomeAds4Bean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.image.EqualSidesImageView;

import java.util.List;

public class HomeAds4Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HomeAds4Bean> mDataList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public HomeAds4Adapter(Context context, List<HomeAds4Bean> dates) {
		// Only the inflater is kept from the context; the context is not stored.
		mInflater = LayoutInflater.from(context);
		mDataList = dates;

		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(context);
		// ImageLoader is a process-wide singleton and is initialized here before any displayImage
		// call in getView.
		imageLoader.init(configuration);
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the
		// cost of the alpha channel; image_loading is the placeholder.
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading,
				Bitmap.Config.RGB_565);
	}
	
	@Override
	public int getCount() {
		// A null list shows no cells.
		return mDataList == null ? 0 : mDataList.size();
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the XML layout params without
			// adding the view, since the grid adds it itself.
			convertView = mInflater.inflate(R.layout.home_item_list_ads4, parent, false);	
			holder.img = (EqualSidesImageView) convertView.findViewById(R.id.adsImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String imgUrl = mDataList.get(position).getFile_name();
		// Runs on every bind, including recycled cells, so the image view is retargeted to the
		// current position's URL.
		imageLoader.displayImage(imgUrl, holder.img, options);
		return convertView;
	}

	static class ViewHolder {
		EqualSidesImageView img;
	}

}
