/*
 * Shows hot brands as grid cells with a title and an image loaded from the item's file_name URL
 * through Universal Image Loader. The constructor initializes the ImageLoader singleton and builds
 * the display options once. Each bind also stores the brand's id as the tag of the title TextView,
 * so code holding that view can read the id back with getTag.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.HomeBrandItem;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

public class HomeHotBrandAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Must be non-null, since getCount calls size() on it directly.
	 */
	private List<HomeBrandItem> mDataList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public HomeHotBrandAdapter(Context context,List<HomeBrandItem> dates){		
		mInflater=LayoutInflater.from(context);
		mDataList=dates;
		
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
		// Initializes the shared ImageLoader singleton before any displayImage call from getView.
		imageLoader.init(configuration);	
		// RGB_565 halves bitmap memory compared with ARGB_8888 and has no alpha; image_loading is
		// the placeholder.
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading,Bitmap.Config.RGB_565); 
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
		if (convertView == null) {
			holder=new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the XML layout params without
			// attaching the view.
			convertView=mInflater.inflate(R.layout.item_home_hot_brand,parent,false);
		
			holder.text=(TextView) convertView.findViewById(R.id.text);
			holder.img=(ImageView) convertView.findViewById(R.id.picture);
			
			convertView.setTag(holder);
		}else {
			// A recycled cell already holds its ViewHolder, so the view lookups are skipped.
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Overwritten on every bind, so a recycled cell's tag always matches the brand it now
		// shows.
		holder.text.setTag(mDataList.get(position).getId());
		holder.text.setText(mDataList.get(position).getTitle());
		
		String imgUrl=mDataList.get(position).getFile_name();
		// Rebinding replaces the recycled image view's request with this item's URL.
		imageLoader.displayImage(imgUrl, holder.img, options);
		
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		ImageView img;
	}

}
