/*
 * Second step of car-model selection as an expandable list: groups are displacement entries and
 * children are model years. Every group shows the same child list, since child lookups and counts
 * ignore groupPosition. Group and child rows share one layout built by getHolder, with its icon
 * and grid hidden, while colors and arrows are set on each bind. The group arrow follows each
 * bean's isExpend flag rather than the isExpanded argument, so that flag must be kept in step with
 * the list's expansion.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.CarModelChildItemBean;
import com.bridetra.bean.CarModelChildItemBean2;

import java.util.List;

/**
 * @ClassName: CarModelListAdapter2
 * @Description: 车型选择第二步（排量 -> 年款）列表view的adapter
 */
public class CarModelListAdapter2 extends BaseExpandableListAdapter {
    private List<CarModelChildItemBean> mDatas;
    private List<CarModelChildItemBean2> mChildDatas;
    private LayoutInflater mInflater;

    private int mItemBg = 0, mChildItemBg = 0;

    public CarModelListAdapter2(Context ctx, List<CarModelChildItemBean> datas, List<CarModelChildItemBean2> childs) {
        this.mDatas = datas;
        this.mChildDatas = childs;
        this.mInflater = LayoutInflater.from(ctx);

        //item背景色
        mItemBg = ctx.getResources().getColor(R.color.white);
        //子项item 背景色
        mChildItemBg = ctx.getResources().getColor(R.color.gray_f2);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child list is shared by all groups: childPosition 2 returns the third year whichever
        // group is expanded.
        return mChildDatas.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder holder = getHolder(convertView);
        holder.text.setText(mChildDatas.get(childPosition).getYear());
        holder.imgRight.setBackgroundResource(R.drawable.icon_item_right_arrow);
        // Set on every bind so the row color matches its role as a child regardless of which view
        // was recycled.
        holder.view.setBackgroundColor(mChildItemBg);
        return holder.view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same count for every group; an empty child list makes every group expand to nothing.
        return mChildDatas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = getHolder(convertView);
        CarModelChildItemBean bean = mDatas.get(groupPosition);
        holder.text.setText(bean.getDisplacement());
        // The arrow uses the bean's isExpend flag, not isExpanded, so it only flips when that flag
        // is updated.
        if (bean.isExpend()) {
            holder.imgRight.setBackgroundResource(R.drawable.icon_item_up_arrow);
        } else {
            holder.imgRight.setBackgroundResource(R.drawable.icon_item_right_arrow);
        }
        holder.view.setBackgroundColor(mItemBg);
        return holder.view;
    }

    private ViewHolder getHolder(View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.view = mInflater.inflate(R.layout.item_carmodel_item, null);
            holder.text = (TextView) holder.view.findViewById(R.id.tv_item);
            holder.imgRight = (ImageView) holder.view.findViewById(R.id.iv_img_right);
            // The icon and grid of the shared item layout are hidden once at inflation; recycled
            // views keep them hidden.
            holder.view.findViewById(R.id.iv_img).setVisibility(View.GONE);
            holder.view.findViewById(R.id.gridview).setVisibility(View.GONE);
            holder.view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    static class ViewHolder {
        View view;
        TextView text;
        ImageView imgRight;//右箭头
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for year taps to reach a child click listener.
        return true;
    }
}
