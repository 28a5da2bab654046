/*
 * Shows query categories as grid cells, each with a name and a logo loaded from a URL. The
 * constructor sets up the shared ImageLoader and display options. getView inflates or reuses a
 * cell through its ViewHolder, sets the name, and starts an image load only when the category has
 * a logo URL.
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
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuaryMasterAdapter extends BaseAdapter {

	/**
	 * 适配器数据
	 */
	private List<QueryMasterCateBean> mDataList = new ArrayList<QueryMasterCateBean>();
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public QuaryMasterAdapter(Context context, List<QueryMasterCateBean> dataList) {
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied, so the caller's later edits show once the
		// adapter is notified.
		this.mDataList = dataList;

		// 初始化imageLoader
		imageLoader = ImageLoader.getInstance();
		// Only the first init on the singleton loader takes effect; later adapters reuse its
		// configuration.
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
			// With attachToRoot false the grid adds the cell itself, while parent still supplies
			// the layout params.
			rowView = mInflater.inflate(R.layout.item_query_master_cate, parent, false);

			holder.text = (TextView) rowView.findViewById(R.id.text);
			holder.img = (ImageView) rowView.findViewById(R.id.picture);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		QueryMasterCateBean bean = mDataList.get(position);
		holder.text.setText(bean.getName());
		String url = bean.getLogo();
		// A null or empty logo skips the load call entirely.
		if (!StringUtils.isEmpty(url))
			imageLoader.displayImage(url, holder.img, options);
		return rowView;
	}

	static class ViewHolder {
		TextView text;
		ImageView img;
	}

}
