/*
 * Lists past searches by name, each with a copy button. A tap on the button passes that row's
 * HotSearchBean to the OnSearchCopyListener. Only the copy button is wired here; this adapter sets
 * no handler for the rest of the row.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.HotSearchBean;

import java.util.List;

/**
 * 搜索历史列表适配器，每条可复制搜索内容
 */
public class SearchHistoryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HotSearchBean> mDatas;
	private OnSearchCopyListener mOnSearchCopyListener;

	public interface OnSearchCopyListener {
		void onSearchCopyClick(HotSearchBean searchHistoryBean);
	}

	public SearchHistoryListAdapter(Context context, List<HotSearchBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public void setOnSearchCopyListener(OnSearchCopyListener listener) {
		mOnSearchCopyListener = listener;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_history_adapter, parent, false);
		}
		// Declared final so the click listener below captures the bean this row currently shows.
		final HotSearchBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_search_name)).setText(bean.getSearchName());
		// Rebound on every getView so a recycled row reports the bean it shows now, not an earlier
		// one.
		convertView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setOnSearchCopyListener has been called.
				if (mOnSearchCopyListener != null) {
					mOnSearchCopyListener.onSearchCopyClick(bean);
				}
			}
		});
		return convertView;
	}
}
