/*
 * Shows gear-oil maintenance images in a grid, one EqualSidesImageView per cell. getView inflates
 * or reuses a cell through a ViewHolder. It then loads the image's file name as a URL through the
 * shared ImageLoader, or shows the loading drawable directly when the name is empty.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.TechnicalInfoRsp;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.image.EqualSidesImageView;

import java.util.List;

/**
 * 快捷门户2.0 技术支持新-齿轮油
 */
public class TechnicalGearboxOilAdapter extends BaseAdapter {

	private List<TechnicalInfoRsp.DataBean.MaintenanceImageBean> mDataList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TechnicalGearboxOilAdapter(Context context, List<TechnicalInfoRsp.DataBean.MaintenanceImageBean> dataList) {
		mInflater = LayoutInflater.from(context);
		this.mDataList = dataList;
		imageLoader = ImageLoader.getInstance();
		// The singleton loader keeps its first configuration, so this call only matters when
		// nothing has initialized it yet.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so getView is never asked for a cell.
		return mDataList==null?0:mDataList.size();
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
			rowView = mInflater.inflate(R.layout.list_technical_iol_image, parent, false);
			holder.img = (EqualSidesImageView) rowView.findViewById(R.id.adsImageView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		String imgUrl = mDataList.get(position).getFileName();
		if(TextUtils.isEmpty(imgUrl)){
			// The empty case must still set an image, because a reused cell would otherwise keep
			// its previous picture; it uses the same drawable passed to getDefaultOptions.
			holder.img.setImageResource(R.drawable.image_loading);
		}else{
			imageLoader.displayImage(imgUrl, holder.img, options);
		}
		return rowView;
	}

	static class ViewHolder {
		EqualSidesImageView img;
	}

}
