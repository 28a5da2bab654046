/*
 * Shows one goods item's promotion rules in a dialog that is full width and three fifths of the
 * screen height. initView inflates the layout, stores the list view and wires the close icon, so
 * it must have run before setPromotionList uses mListView. setPromotionList reads only the first
 * promotion and builds one text for its reduce tiers and one for its gift tiers. It then hands up
 * to two rule beans to a new GoodsPromotionAdapter, and the close icon dismisses the dialog.
 */
package com.bridetra.view.promotions;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bridetra.R;
import com.bridetra.adapter.promotions.GoodsPromotionAdapter;
import com.bridetra.bean.promotions.PromotionListBean;
import com.bridetra.bean.promotions.PromotionRuleBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.BaseDialog;
import com.bridetra.view.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品促销活动展示dialog
 */

public class GoodsPromotionDialog extends BaseDialog implements View.OnClickListener {

    private NonScrollListView mListView;          //列表显示activity
    private GoodsPromotionAdapter mAdapter;       //适配器
    private ImageView mIvClose;                   //关闭dialog

    public GoodsPromotionDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dlg_goods_promotions);
        int screenHeight = BaseUtils.getScreenHeight(mContext);
        Window window = getWindow();
        // Integer division runs first: a 2400 px screen gives 2400 / 5 = 480, times 3 = 1440, and
        // any remainder of the division by 5 is lost before multiplying.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 5 * 3);
        mListView = (NonScrollListView) findViewById(R.id.lv_promotions);
        mIvClose = (ImageView) findViewById(R.id.iv_close_dlg);
        mIvClose.setOnClickListener(this);
    }

    /**
     * 添加数据到列表
     * List<PromotionListBean>:外列表，因为一个商品可能参与多个促销，
     *  内列表：一个促销活动有多个层级的满赠规则
     */
    public void setPromotionList(List<PromotionListBean> dataList){
        // An empty list returns early, so whatever adapter an earlier call set stays on screen.
        if (ListUtils.isListEmpty(dataList)){
            return;
        }

        //取出商品的促销活动,只取第一个
        PromotionListBean promotionListBean = dataList.get(0);
        // Any promotions after the first are ignored.
        if (promotionListBean==null){
            return;
        }

        //待展示的规则,实质取出所有选项
        int hasReduce = promotionListBean.getHas_reduce(); //是否有满减
        int hasGive = promotionListBean.getHas_give();     //是否有满赠,点赠，券，积分
        // Later checks compare the flags with 1, so a value other than 0 or 1 passes this check
        // but adds no rule, which gives an empty adapter.
        if (hasReduce == 0 && hasGive == 0) {
            return; //既没有满减规则也没有满赠规则
        }

        //最终展示的规则集合
        List<PromotionRuleBean> ruleList = new ArrayList<>();

        //满减
        StringBuffer orderBuffer = new StringBuffer();
        //赠品
        StringBuffer giftBuffer = new StringBuffer();

        //公用部分，订单类型和规则类型
        int promotion_type = promotionListBean.getPromotion_type();
        int promotion_rule_type = promotionListBean.getPromotion_rule_type();

        //映射集合,包括满多少减多少和购满多少送多少的list
        List<PromotionListBean.PromotionContentBean> contentList = promotionListBean.getPromotion_content();
        if (!ListUtils.isListEmpty(contentList)) {
            for (PromotionListBean.PromotionContentBean bean : contentList) {
                //满多少减多少
                String order = bean.getOrder();
                // Each tier that has reduce text adds one segment; rule type 2, trigger 100,
                // promotion_type 1 and order 10 give "每满100元10;".
                if (!StringUtils.isEmpty(order)) {
                    if (promotion_rule_type == 2) { //每满规则
                        orderBuffer.append("每满");
                    } else {
                        orderBuffer.append("满");
                    }
                    orderBuffer.append(bean.getTrigger());
                    // Promotion type 1 uses the 元 unit, and any other value uses 件.
                    orderBuffer.append(promotion_type==1?"元":"件");
                    orderBuffer.append(order);
                    orderBuffer.append(";");
                }
                //购满多少送多少
                String point = bean.getPoint(); //积分
                String coupon = bean.getCoupon(); //优惠券
                String gift = bean.getGift();  //赠品
                // A tier with no point, coupon or gift adds nothing to the gift text, though its
                // reduce segment above was already appended.
                if (StringUtils.isEmpty(point) && StringUtils.isEmpty(coupon) && StringUtils.isEmpty(gift)) {
                    continue;
                } 
                if (promotion_rule_type == 2) { //每满规则
                    giftBuffer.append("每满");
                } else {
                    giftBuffer.append("满");
                }
                giftBuffer.append(bean.getTrigger());
                giftBuffer.append(promotion_type==1?"元":"件");
                // Each reward present is followed by a space, and a newline ends the tier, so
                // point 50 and gift "cup" at trigger 200 give "满200元50 cup \n".
                if (!StringUtils.isEmpty(point)){
                    giftBuffer.append(point + " ");
                }
                if (!StringUtils.isEmpty(coupon)){
                    giftBuffer.append(coupon + " ");
                }
                if (!StringUtils.isEmpty(gift)){
                    giftBuffer.append(gift + " ");
                }
                giftBuffer.append("\n");
            }
        }

        //取出满减和满赠规则,将这两条规则放入集合
        if (hasReduce == 1) { //满减规则
            // The reduce text can be an empty string when no tier had order text.
            PromotionRuleBean bean = new PromotionRuleBean();
            bean.setTypeContent("满减");
            bean.setPromotionRuleContent(orderBuffer.toString());
            bean.setPromotion_type(promotion_type);
            bean.setPromotion_rule_type(promotion_rule_type);

            ruleList.add(bean);
        }
        if (hasGive == 1) { //满赠规则
            PromotionRuleBean bean = new PromotionRuleBean();
            bean.setTypeContent("赠品");
            // Gift text goes into a different field from the reduce text, so each bean carries
            // only one of the two.
            bean.setPromotionGiftContent(giftBuffer.toString());
            bean.setPromotion_type(promotion_type);
            bean.setPromotion_rule_type(promotion_rule_type);

            ruleList.add(bean);
        }

        //构建适配器
        mAdapter = new GoodsPromotionAdapter(ruleList, mContext);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has a case, and clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_close_dlg: //关闭dlialog
                this.dismiss();
                break;
        }
    }
}
