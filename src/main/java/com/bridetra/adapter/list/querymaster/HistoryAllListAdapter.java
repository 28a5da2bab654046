/*
 * Lists query-history entries in the title/time/content layout: the VIN is the title
 * (isEmptyDefault with "-"), the car info is the content (isEmptyDefault with ""), and the update
 * time goes through isEmptyInit. Tapping a row passes its MasterHistoryAllListBean to the listener
 * from setOnItemClick. Views are found by id on every call, not through TitleContentTimeAdapter's
 * holder.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.history.MasterHistoryAllListBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 车品大师2.0 全部查询历史列表适配器
 */
public class HistoryAllListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MasterHistoryAllListBean> mDatas;
    /**
     * Set through setOnItemClick; while it is null, taps do nothing.
     */
    private HistoryAllItemClickListener onItemClick;

    public interface HistoryAllItemClickListener {
        void onHistoryAllItemClick(MasterHistoryAllListBean bean);
    }

    public HistoryAllListAdapter(Context context, List<MasterHistoryAllListBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void setOnItemClick(HistoryAllItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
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
            convertView = mInflater.inflate(R.layout.item_title_content_time_adapter, parent, false);
        }
        final MasterHistoryAllListBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(StringUtils.isEmptyDefault(bean.getVin(), "-"));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(StringUtils.isEmptyDefault(bean.getCarInfo(), ""));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(StringUtils.isEmptyInit(bean.getUpdatedAt()));
        // Replaced on every bind so a tap reports the bean that the recycled row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onHistoryAllItemClick(bean);
                }
            }
        });
        return convertView;
    }
}
