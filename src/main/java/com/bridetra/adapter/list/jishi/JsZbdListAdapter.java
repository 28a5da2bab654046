/*
 * Lists quality records. Each row shows a goods model, a QR code, the owner's name and phone, the
 * licence plate, the check status, the creation time and a detail button. getView inflates a row
 * only once, keeps its views in a ViewHolder on the row tag, and refills every field on each call.
 * Tapping the detail button passes the bean's id, not the row position, to shoeZbdInfo on the
 * listener registered through setListener. With no listener set, the tap does nothing.
 */
package com.bridetra.adapter.list.jishi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.jishi.JsZbdListBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class JsZbdListAdapter extends BaseAdapter {

    private List<JsZbdListBean> mDatas;
    private LayoutInflater mInflater;

    public interface IListListener{
        /**
         * Receives the id of the record whose detail button was tapped.
         */
        void shoeZbdInfo(int id);
    }
    private IListListener mListener;
    public void setListener(IListListener mListener) {
        this.mListener = mListener;
    }

    public JsZbdListAdapter(Context context , List<JsZbdListBean> mData ) {
        this.mDatas = mData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // This requires a non-null list from the constructor.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only for a newly inflated row; a recycled convertView returns its
        // ViewHolder through getTag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_js_zbd , null);
            holder.tv_goods_xh = (TextView) convertView.findViewById(R.id.tv_goods_xh);
            holder.tv_quality_code = (TextView) convertView.findViewById(R.id.tv_quality_code);
            holder.tv_quality_car_info = (TextView) convertView.findViewById(R.id.tv_quality_car_info);
            holder.tv_quality_chepai = (TextView) convertView.findViewById(R.id.tv_quality_chepai);
            holder.tv_quality_status = (TextView) convertView.findViewById(R.id.tv_quality_status);
            holder.tv_quality_time = (TextView) convertView.findViewById(R.id.tv_quality_time);
            holder.tv_show_detail = (TextView) convertView.findViewById(R.id.tv_show_detail);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        JsZbdListBean bean = mDatas.get(position);
        holder.tv_goods_xh.setText(StringUtils.isEmptyInit(bean.getGoods_model()));
        // Concatenating with an empty string renders the QR code value as text, so setText never
        // takes it as a resource id.
        holder.tv_quality_code.setText(bean.getQrcode() + "");
        // Owner name and phone are joined with a slash into a single line.
        holder.tv_quality_car_info.setText(StringUtils.isEmptyInit(bean.getCar_owner_name() + "/" + bean.getCar_owner_cellphone()));
        holder.tv_quality_chepai.setText(StringUtils.isEmptyInit(bean.getCar_license()));
        holder.tv_quality_status.setText(StringUtils.isEmptyInit(bean.getIs_checked()));
        holder.tv_quality_time.setText(StringUtils.isEmptyInit(bean.getCreated_at()));
        // The bean id is stored on the button as a tag and reread at click time, so a recycled row
        // reports the record it currently shows. The (int) cast in onClick needs that tag to be an
        // Integer at runtime.
        holder.tv_show_detail.setTag(bean.getId());
        holder.tv_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  id = (int) v.getTag();
                if(mListener != null){
                    mListener.shoeZbdInfo(id);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView tv_goods_xh;
        TextView tv_quality_code;
        TextView tv_quality_car_info;
        TextView tv_quality_chepai;
        TextView tv_quality_status;
        TextView tv_quality_time;
        TextView tv_show_detail;
    }

}
