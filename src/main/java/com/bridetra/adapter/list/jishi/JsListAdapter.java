/*
 * Adapts a list of JsListBean rows, each showing a name and a phone number together with delete
 * and edit controls. getView inflates a row only once, keeps its views in a static ViewHolder on
 * the row tag, and rebinds the text and the click handlers on every call. Delete and edit taps
 * report the row's list position to the IJsListener registered through setListener. While no
 * listener is set, the taps are ignored.
 */
package com.bridetra.adapter.list.jishi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.jishi.JsListBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class JsListAdapter extends BaseAdapter {

    private List<JsListBean> mDatas;
    private LayoutInflater mInflater;

    /**
     * Both callbacks receive the tapped row's position in mDatas, not a field read from the bean.
     */
    public interface IJsListener{
        void onDeleteJs(int id);
        void onEditJs(int id);
    }
    private IJsListener mListener;
    public void setListener(IJsListener mListener) {
        this.mListener = mListener;
    }

    public JsListAdapter(Context context , List<JsListBean> mData ) {
        this.mDatas = mData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // This needs the list passed to the constructor to be non-null.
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
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_js_list , null);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_user_phone = (TextView) convertView.findViewById(R.id.tv_user_phone);
            holder.ll_delete = convertView.findViewById(R.id.ll_delete);
            holder.ll_edit = convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        JsListBean bean = mDatas.get(position);
        // Each control carries its current position as a tag, rewritten on every bind, so a
        // recycled row reports the row it now shows.
        holder.ll_delete.setTag(position);
        holder.ll_edit.setTag(position);
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer position tag set during binding.
                int id = (int) v.getTag();
                if(mListener != null) {
                    mListener.onDeleteJs(id);
                }
            }
        });
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                if(mListener != null) {
                    mListener.onEditJs(id);
                }
            }
        });
        holder.tv_user_name.setText(StringUtils.isEmptyInit(bean.getTruename()));
        holder.tv_user_phone.setText(StringUtils.isEmptyInit(bean.getCellphone()));

        return convertView;
    }

    static class ViewHolder {
        View ll_delete;
        View ll_edit;
        TextView tv_user_name;
        TextView tv_user_phone;
    }
}
