/*
 * Supplies PromotionRuleBean items to a ListView-style widget through BaseAdapter, inflating
 * item_goods_promotion rows and recycling them through a ViewHolder kept in each row's tag. Each
 * row shows the rule's type text and then, depending on that type, either the rule content or the
 * gift content.
 */
package com.bridetra.adapter.promotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.promotions.PromotionRuleBean;

import java.util.List;

public class GoodsPromotionAdapter extends BaseAdapter {
    private List<PromotionRuleBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;

    public GoodsPromotionAdapter(List<PromotionRuleBean> dataList, Context context) {
        this.mDataList = dataList;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which keeps the widget from asking for any row of it.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_promotion, null, false);
            mHolder.tvRuleType = (TextView) convertView.findViewById(R.id.tv_promotion_rule_type);
            mHolder.tvRule = (TextView) convertView.findViewById(R.id.tv_promotion_rule);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        PromotionRuleBean bean = mDataList.get(position);
        String type = bean.getTypeContent();

        mHolder.tvRuleType.setText(bean.getTypeContent());
        // Only the exact type text 满减 shows the rule content; every other type, a null one
        // included, shows the gift content.
        if ("满减".equals(type)) {
            mHolder.tvRule.setText(bean.getPromotionRuleContent());
        } else {
            mHolder.tvRule.setText(bean.getPromotionGiftContent());
        }

        /**
         * 设置不限制TextView的行数
         */
        mHolder.tvRule.setSingleLine(false);
        return convertView;
    }

    class ViewHolder {
        TextView tvRuleType;
        TextView tvRule;
    }
}
