package com.bridetra.adapter.grid.master2;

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
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 车品大师2.0 配件 品牌适配器（含 添加品牌/管理品牌 两项）
 */
public class Master2AutoBrandAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> mDataList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public Master2AutoBrandAdapter(Context context, List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;

		imageLoader = ImageLoader.getInstance();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_grid_icon_text_adapter, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.img = (ImageView) convertView.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean bean = mDataList.get(position);
		holder.text.setText(bean.getTitle());
		imageLoader.displayImage(bean.getFilwName(), holder.img, options);
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		ImageView img;
	}
}
