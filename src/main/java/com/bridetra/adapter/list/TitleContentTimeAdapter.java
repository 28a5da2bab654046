/*
 * Base for adapters whose rows are a title, a time and a content TextView from
 * item_title_content_time_adapter. getView inflates or recycles a row, caches the three views in a
 * ViewHolder tag, and passes them with that position's item to the subclass's bindView, which sets
 * all text and visibility.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;

import java.util.List;

/**
 * 标题 + 时间 + 内容 三行文字的列表适配器 (item_title_content_time_adapter)，子类只填文字
 */
public abstract class TitleContentTimeAdapter<T> extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<T> mDatas;

	public TitleContentTimeAdapter(Context context, List<T> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	/**
	 * Called on every getView, for new and recycled rows alike; a view a subclass changes, for
	 * example by hiding it with GONE, stays changed on reuse unless bindView sets it again.
	 */
	protected abstract void bindView(T bean, TextView tv_title, TextView tv_time, TextView tv_content);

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
			// The holder is stored in the tag so the else branch can recover the three views
			// without another findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(mDatas.get(position), holder.tv_title, holder.tv_time, holder.tv_content);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
	}
}
