/*
 * Renders goods standard options as cells of one TextView each, showing the bean's title, with a
 * pink background and white text when is_selected equals 1 and a gray background and gray text
 * otherwise. It only shows selection state and never changes is_selected itself. To change the
 * highlight, a caller has to update the beans and then notify the adapter so the cells rebind.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.GoodsStandardsBean;

import java.util.List;

public class GoodsStandardsListAdapter extends BaseAdapter {
    private Context mContext;

    private List<GoodsStandardsBean> list;
    public GoodsStandardsListAdapter(Context context, List<GoodsStandardsBean> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() { return list == null ? 0 : list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // View.inflate with a null root, so the layout is not attached to any parent here.
            convertView = View.inflate(mContext, R.layout.item_goods_standards, null);
            holder.tv_standards_name = (TextView) convertView.findViewById(R.id.tv_standards_name);

            convertView.setTag(holder);
        } else {
            // A recycled cell brings its holder, so findViewById runs once per inflated cell.
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsStandardsBean item = list.get(position);
        // A null entry is skipped, so the cell keeps whatever text and colors its recycled view
        // last had.
        if(item != null){

            holder.tv_standards_name.setText(item.getTitle());
            // Only the value 1 counts as selected; for example 0 or 2 both take the gray,
            // unselected style.
            if(item.getIs_selected() == 1){
                //选中
                holder.tv_standards_name.setBackgroundResource(R.drawable.item_goods_standards_pink_shape);
                holder.tv_standards_name.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                //未选中
                holder.tv_standards_name.setBackgroundResource(R.drawable.item_goods_standards_gray_shape);
                holder.tv_standards_name.setTextColor(mContext.getResources().getColor(R.color.gray_6c));
            }

        }

        return convertView;
    }

    /**
     * Holds the cell's single TextView and is kept in the cell's tag.
     */
    static class ViewHolder {
        TextView tv_standards_name;
    }


}
