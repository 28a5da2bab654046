/*
 * RecyclerView adapter for the table under an OE part diagram. Each item holds a list of strings,
 * and each string becomes its own text view added in order to the row's LinearLayout. When a row's
 * first string is the part-number label, every later cell in that row copies its text to the
 * clipboard on tap and shows a toast.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.oep.OEPartsShowListBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.ToastUtils;

import java.util.List;

/**
 * 用于显示oe详情 零件图二级页面下面的列表数据
 */
public class OEPartsListAdapter extends RecyclerView.Adapter<OEPartsListAdapter.MyViewHolder> {
    private List<OEPartsShowListBean> mDatas;
    private Context mContext;

    /**
     * The context is used to inflate cells, to get the clipboard service and to show the copy
     * toast.
     */
    public OEPartsListAdapter(Context context, List<OEPartsShowListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_oepart_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //先清除掉所有view，确保没有数据重影
        holder.llItem.removeAllViews();
        // The container has just been cleared, so a showList that ListUtils treats as empty leaves
        // a blank row.
        List<String> showList = mDatas.get(position).getShowList();
        if (!ListUtils.isListEmpty(showList)) {
            // Decided only by cell 0 and kept for the whole row. For example, ["零件号", "A123",
            // "B456"] makes A123 and B456 copyable, while the label cell itself is not.
            boolean canCopy = false;//标识是否可以复制
            for (int i = 0; i < showList.size(); i++) {
                String text = showList.get(i);
                if (i == 0) {
                    //设置只有零件号才支持复制
                    if ("零件号".equals(text)) {
                        canCopy = true;
                    }
                }
                // Each cell is freshly inflated without a parent and only then added to llItem, so
                // cells are rebuilt on every bind.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_oeparts_normal_text, null);
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                // The tag carries the cell's text, so the click handler copies exactly what was
                // bound to it.
                tvText.setTag(text);
                if (i > 0 && canCopy) {
                    tvText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String tag = (String) view.getTag();
                            ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            c.setText(tag);
                            ToastUtils.shortToast(mContext, "已复制");
                        }
                    });
                } else {
                    // Any cell that is not copyable has its click handler set to null explicitly.
                    tvText.setOnClickListener(null);
                }
                tvText.setText(text);
                holder.llItem.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Keeps only the container that onBindViewHolder clears and refills.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

}
