package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.NewsInfoBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 资讯 列表适配器
 */
public class NewsInfoListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<NewsInfoBean> mDatas;

	public NewsInfoListAdapter(Context context, List<NewsInfoBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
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
			convertView = mInflater.inflate(R.layout.item_title_content_time_adapter, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsInfoBean bean = mDatas.get(position);
		holder.tv_title.setText(StringUtils.isEmptyInit(bean.getTitle()));
		holder.tv_time.setText(StringUtils.isEmptyInit(bean.getCreatedAt()));
		holder.tv_content.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
	}
}
