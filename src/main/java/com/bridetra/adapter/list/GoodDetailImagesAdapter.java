package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 商品详情图片列表适配器（图片地址列表）
 */
public class GoodDetailImagesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mDataList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GoodDetailImagesAdapter(Context context, List<String> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_image_adapter, parent, false);
		}
		imageLoader.displayImage(mDataList.get(position), (ImageView) convertView, options);
		return convertView;
	}
}
