/*
 * Adapts a mixed list of entries to an ExpandableListView of car models, with the kind of each
 * group row chosen from the runtime type of its entry. A CarModelBean becomes a row with logo,
 * title and arrow, an ArrayList becomes a grid filled by Master2HotCarAdapter, and any other
 * object becomes a section title from its toString. Every group reports the same children, the
 * strings in mChildDatas, whatever its position. Group and child rows inflate one shared layout
 * and switch its parts between visible and hidden, so each bind sets the visibility of every part
 * it relies on.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.adapter.grid.Master2HotCarAdapter;
import com.bridetra.bean.CarModelBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: CarModelListAdapter
 * @Description: 车型选择列表view的adapter
 */
public class CarModelListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Mixed entries; getGroupType reads each entry's class to pick its row kind, so the order here
     * is the on-screen order of titles, grids and models.
     */
    private List<Object> mDatas = null;
    private LayoutInflater mInflater;
    /**
     * One list of child labels, reused as the children of every group.
     */
    private List<String> mChildDatas;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private int mImageSize;

    /**
     * Must match the number of distinct values getGroupType returns (0 to 2), since the list keeps
     * one recycle pool per type and needs every type below this count.
     */
    private final int TYPE_COUNT = 3;

    private final int TYPE_TITLE = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_HOT = 2;

    private HashMap<String, Integer> mSelector;

    public CarModelListAdapter(Context ctx, List<Object> datas, List<String> childs) {
        this.mContext = ctx;
        this.mDatas = datas;
        this.mChildDatas = childs;

        this.mInflater = LayoutInflater.from(ctx);

        //初始化图片组件
        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(ctx);
        // ImageLoader is a process-wide singleton, so this configuration is shared with every
        // other caller of getInstance().
        imageLoader.init(config);
        // Options reused by every displayImage call in getGroupView: a loading placeholder and the
        // 2-byte-per-pixel RGB_565 format instead of 4-byte ARGB_8888.
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading_120, Bitmap.Config.RGB_565);
        //图片真实大小
        mImageSize = BaseUtils.dp2px(ctx, 40);

        //字母section背景色
        mTitleBg = this.mContext.getResources().getColor(R.color.gray_f8);
        //item背景色
        mItemBg = this.mContext.getResources().getColor(R.color.white);
        //子项item 背景色
        mChildItemBg = this.mContext.getResources().getColor(R.color.gray_f2);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored, so child n is the same string under every group.
        return mChildDatas.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Field initializers run before the constructor body, so these zero defaults are replaced by
     * the colors read in the constructor even though they appear later in the source.
     */
    private int mTitleBg = 0, mItemBg = 0, mChildItemBg = 0;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_carmodel_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.iv_img_right);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sets the shared layout to a text-only row: INVISIBLE keeps the logo's space so the text
        // keeps its offset, and the grid is removed entirely with GONE.
        holder.text.setVisibility(View.VISIBLE);
        holder.text.setText(mChildDatas.get(childPosition));
        holder.image.setVisibility(View.INVISIBLE);
        holder.gridView.setVisibility(View.GONE);
        holder.imgRight.setBackgroundResource(R.drawable.icon_item_right_arrow);

        convertView.setBackgroundColor(mChildItemBg);

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same count for every group, including title and grid rows.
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

    /**
     * Cached in the row's tag so recycled rows skip findViewById; icon is not filled by this
     * adapter.
     */
    static class ViewHolder {
        TextView text;
        ImageView image;// 标题label 图标
        ImageView imgRight;//右箭头
        NoScrollGridView gridView;
        ImageView icon;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v = null;

        int type = getGroupType(groupPosition);
        // A recycled convertView comes from the pool of the same group type, so a title row is
        // only rebound from an earlier title row.
        if (convertView == null) {
            holder = new ViewHolder();

            v = mInflater.inflate(R.layout.item_carmodel_item, null);
            holder.text = (TextView) v.findViewById(R.id.tv_item);
            holder.image = (ImageView) v.findViewById(R.id.iv_img);
            holder.imgRight = (ImageView) v.findViewById(R.id.iv_img_right);
            holder.gridView = (NoScrollGridView) v.findViewById(R.id.gridview);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        if (type == TYPE_TITLE) {
            holder.text.setText(mDatas.get(groupPosition).toString());
            holder.image.setVisibility(View.GONE);
            holder.imgRight.setVisibility(View.GONE);

            holder.gridView.setVisibility(View.GONE);

            v.setBackgroundColor(mTitleBg);

        } else if (type == TYPE_HOT) {
            holder.image.setVisibility(View.GONE);
            holder.imgRight.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.VISIBLE);
            // Entries of type ArrayList get a new Master2HotCarAdapter on each bind, holding that
            // inner list.
            List items = (List) mDatas.get(groupPosition);
            Master2HotCarAdapter adapter = new Master2HotCarAdapter(mContext, items);
            holder.gridView.setAdapter(adapter);
        } else {
            holder.gridView.setVisibility(View.GONE);
            String text = null;
            // This cast holds because getGroupType returns TYPE_ITEM only for CarModelBean
            // entries.
            CarModelBean bean = ((CarModelBean) mDatas.get(groupPosition));
            text = bean.getTitle();

            holder.text.setText(text);
            holder.image.setVisibility(View.VISIBLE);
            // The arrow follows the bean's own flag rather than the isExpanded argument, so the
            // code that expands a group must also update the bean for the arrow to turn.
            if (bean.isExpend()) {
                holder.imgRight.setBackgroundResource(R.drawable.icon_item_up_arrow);
            } else {
                holder.imgRight.setBackgroundResource(R.drawable.icon_item_right_arrow);
            }
            String imgUrl = bean.getFile_name();
            // 图片加载
            imageLoader.displayImage(imgUrl, holder.image, options);

            v.setBackgroundColor(mItemBg);
        }

        return v;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Checks run in order: a CarModelBean is an item, an ArrayList is a grid, and everything
        // else, such as a String or a List that is not an ArrayList, is shown as a title via
        // toString.
        Object obj = mDatas.get(groupPosition);
        if (obj instanceof CarModelBean) {
            return TYPE_ITEM;
        }
        if (obj instanceof ArrayList) {
            return TYPE_HOT;
        }
        return TYPE_TITLE;
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when entries move, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
