/*
 * Backs a list of brand rows, each showing a brand name, a logo loaded through Universal Image
 * Loader, a check icon and a top label. getView binds each row from the list given to the
 * constructor. It stores the bean or the row position as view tags, and the click handlers read
 * those tags back and pass them to the registered OnBrandItemClickListener. The caller owns edit
 * mode (mIsEdit) and each bean's check flag, and a row reflects them only when it is bound again.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.Master2MyBrandRsp;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * @Description: 品牌列表
 */

public class Master2MyBrandAdapter extends BaseAdapter {
    private List<Master2MyBrandRsp.DataBean.GoodsBrandBean> mDatas;
    private LayoutInflater mInflater;
    private OnBrandItemClickListener mOnBrandItemClick;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Read on every bind to show or hide the check icon, so after changing it the list must be
     * redrawn for visible rows to follow.
     */
    public boolean mIsEdit;

    public void setOnBrandItemClick(OnBrandItemClickListener onBrandItemClick) {
        mOnBrandItemClick = onBrandItemClick;
    }

    public Master2MyBrandAdapter(Context context, List<Master2MyBrandRsp.DataBean.GoodsBrandBean> datas) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Runs on every construction against the shared ImageLoader singleton, using the library's
        // default configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Display options pass the image_loading drawable and RGB_565 bitmap config to the project
        // helper; they are built once and reused for every row.
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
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
            convertView = mInflater.inflate(R.layout.item_master2_my_brand, null);
            holder.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.tvBrandTop = (TextView) convertView.findViewById(R.id.tv_brand_top);
            holder.ivBrandLogo = (ImageView) convertView.findViewById(R.id.iv_brand_logo);
            holder.ivBrandCheck = (ImageView) convertView.findViewById(R.id.iv_check_brand);
            holder.rlBrandItem = (RelativeLayout) convertView.findViewById(R.id.rl_brand_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Master2MyBrandRsp.DataBean.GoodsBrandBean brandBean = mDatas.get(position);
        // Set on each bind, not only on inflation, because a recycled row still carries the
        // visibility it had for its previous position.
        holder.ivBrandCheck.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        //品牌名字
        holder.tvBrandName.setText(StringUtils.isEmptyDefault(brandBean.getTitle(), "-"));
        // The top label carries the bean and the check icon and row carry the position. The
        // handlers below read these tags at click time, so a recycled view always reports the row
        // it currently shows.
        holder.tvBrandTop.setTag(brandBean);
        holder.ivBrandCheck.setTag(position);
        holder.rlBrandItem.setTag(position);

        //品牌logo
        String filwName = brandBean.getFilwName();
        // A non-empty name is loaded asynchronously as an image URI; an empty one shows the fixed
        // image_loading_120 drawable instead.
        if (!StringUtils.isEmpty(filwName)) {
            imageLoader.displayImage(filwName, holder.ivBrandLogo, options);
        } else {
            holder.ivBrandLogo.setImageResource(R.drawable.image_loading_120);
        }
        //是否选中
        holder.ivBrandCheck.setSelected(brandBean.isCheck());
        //是否置顶
        holder.tvBrandTop.setVisibility(brandBean.getIsTop() == 1 ? View.GONE : View.VISIBLE);
        //置顶
        holder.tvBrandTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, so a listener set after rows
                // are bound still gets clicks. The top label is hidden when getIsTop() is 1, so
                // this fires only for brands not already pinned.
                if (mOnBrandItemClick != null) {
                    Master2MyBrandRsp.DataBean.GoodsBrandBean bean = (Master2MyBrandRsp.DataBean.GoodsBrandBean) view.getTag();
                    if (bean != null) {
                        mOnBrandItemClick.onBrandTopclick(bean);
                    }
                }
            }
        });
        //选中品牌
        holder.rlBrandItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBrandItemClick != null) {
                    // Unboxes the Integer tag stored at bind; any real row passes the check, e.g.
                    // tapping row 3 calls onBrandCheck(3), and the caller decides how to toggle
                    // the bean.
                    int position = (int) view.getTag();
                    if (position > -1) {
                        mOnBrandItemClick.onBrandCheck(position);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated row and reused through the view tag.
     */
    static class ViewHolder {
        TextView tvBrandTop;
        TextView tvBrandName;
        ImageView ivBrandLogo;
        ImageView ivBrandCheck;
        RelativeLayout rlBrandItem;
    }

    public interface OnBrandItemClickListener {
        void onBrandTopclick(Master2MyBrandRsp.DataBean.GoodsBrandBean bean);

        void onBrandCheck(int position);
    }

}
