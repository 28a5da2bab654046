/*
 * Shows the cart grouped by store: each CartItem is one list row, and its goods are drawn into a
 * nested LinearLayout that is emptied and rebuilt on every bind, with a divider between
 * neighbours. Each goods control is tagged "group&child". Its listener turns that tag back into
 * two indices with getPositon and passes them to IOnCartListAdapterListener. Goods whose overSku
 * is 1 are greyed out, and their quantity controls are switched off through setEditNumEnabled. The
 * field mRlCarItemRoot is shared by every row's listeners and always holds the root of the row
 * bound most recently.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.CartChildItem;
import com.bridetra.bean.CartItem;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 我的购物车
 */

public class CartListAdapter extends BaseAdapter {
    public void setListener(IOnCartListAdapterListener listener) {
        this.mListener = listener;
    }

    private IOnCartListAdapterListener mListener;

    /**
     * Callbacks get the store index and the goods index within that store; checkGoodsItem also
     * receives the tapped check view.
     */
    public interface IOnCartListAdapterListener {
        void showGoodsDetail(int groupPosition, int childPosition);

        void deleteGoods(int groupPosition, int childPosition);

        void editGoodsNum(int groupPosition, int childPosition);

        void subGoodsNum(int groupPosition, int childPosition);

        void addGoodsNum(int groupPosition, int childPosition);

        void checkGoodsItem(View v, int groupPosition, int childPosition);
    }

    private Context mContext;
    private List<CartItem> mDatas;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Read only by the add and reduce listeners, which do nothing while it is false; it starts
     * true.
     */
    private boolean mCanAddOrSub = true;
    /**
     * Overwritten on each getView, and the listeners read this field when clicked rather than
     * their own row's holder, so the row recoloured is the one bound last.
     */
    private RelativeLayout mRlCarItemRoot;

    public CartListAdapter(Context ctx, List<CartItem> datas) {
        this.mContext = ctx;
        this.mDatas = datas;
        this.inflater = LayoutInflater.from(ctx);
        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(ctx);
        imageLoader.init(config);
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getView is then never called, so the other methods are
        // reached only with a list.
        if (mDatas == null) {
            return 0;
        }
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
        ViewHolder holder;//ListView 优化
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_cart_listview, null, false);
            holder.tvStoreName = (TextView) view.findViewById(R.id.tv_car_item_store);
            holder.rlCarItemRoot = (RelativeLayout) view.findViewById(R.id.rl_car_item_root);
            holder.itemListLayout = (LinearLayout) view.findViewById(R.id.car_goods_list_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        mRlCarItemRoot = holder.rlCarItemRoot;
        mRlCarItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlCarItemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        });

        // Clears the previous goods views, or a recycled row would keep them and append a second
        // set; goods views are inflated afresh on every bind rather than reused.
        holder.itemListLayout.removeAllViews();

        final int size = mDatas.get(position).getGoodsList().size();
        List<CartChildItem> goodsList = mDatas.get(position).getGoodsList();
        holder.tvStoreName.setText(mDatas.get(position).getCompanyName());

        for (int i = 0; i < size; i++) {
            // Inflated without a parent, then added to itemListLayout further down.
            View view1 = inflater.inflate(R.layout.item_cart_goods, null);

            RelativeLayout rlCarChild = (RelativeLayout) view1.findViewById(R.id.rl_car_child_layout);
            TextView goodsName = (TextView) view1.findViewById(R.id.tv_car_goods_name);
            TextView goodsSku = (TextView) view1.findViewById(R.id.tv_car_goods_sku);
            TextView goodsPrice = (TextView) view1.findViewById(R.id.tv_car_goods_price);
            ImageView ivCheck = (ImageView) view1.findViewById(R.id.iv_car_check);
            ImageView ivImg = (ImageView) view1.findViewById(R.id.iv_car_img);
            ImageView ivDelete = (ImageView) view1.findViewById(R.id.iv_cart_item_delete);
            ImageView btnSub = (ImageView) view1.findViewById(R.id.iv_car_prodect_sub);
            ImageView btnAdd = (ImageView) view1.findViewById(R.id.iv_car_prodect_add);
            EditText goodsNum = (EditText) view1.findViewById(R.id.et_car_prodect_num);
            TextView tvGoodLosed = (TextView) view1.findViewById(R.id.tv_car_good_losed);
            TextView tvSkuLow = (TextView) view1.findViewById(R.id.tv_car_sku_low);

            // The check icon's drawable reflects the goods' is_check flag on every rebuild.
            if (goodsList.get(i).isIs_check()) {
                ivCheck.setBackgroundResource(R.drawable.circle_select_pressed);
            } else {
                ivCheck.setBackgroundResource(R.drawable.circle_select_normal);
            }

            goodsName.setText(goodsList.get(i).getGoodsName());
            goodsPrice.setText("会员价：¥" + goodsList.get(i).getPrice());// 会员价字眼
            // 图片加载
            imageLoader.displayImage(goodsList.get(i).getGoodsImage(), ivImg, options);
            // This goods-id tag is replaced before any click by the position tag set below, so
            // listeners only ever see "group&child".
            ivImg.setTag(goodsList.get(i).getGoodsId() + "");
            goodsNum.setText(goodsList.get(i).getQuantity() + "");

            String strGoodsSku = goodsList.get(i).getGoodsStandardName();

            if (StringUtils.isEmpty(strGoodsSku)) {
                goodsSku.setVisibility(View.INVISIBLE);
            } else {
                goodsSku.setVisibility(View.VISIBLE);
                goodsSku.setText(strGoodsSku);
            }

            // overSku 1 greys the row, dims the picture, disables the quantity controls, hides the
            // check box and shows the lost-goods label; otherwise every one of these is reset,
            // because the views are new each bind.
            if (goodsList.get(i).getOverSku() == 1) {
                rlCarChild.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4));
                // ImageView.setAlpha(int) takes 0 to 255, so 80 leaves the picture about 31%
                // opaque.
                ivImg.setAlpha(80);
                setEditNumEnabled(btnSub, btnAdd, goodsNum, false);
                ivCheck.setVisibility(View.GONE);
                tvGoodLosed.setVisibility(View.VISIBLE);
            } else {
                rlCarChild.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                ivImg.setAlpha(255);
                setEditNumEnabled(btnSub, btnAdd, goodsNum, true);
                ivCheck.setVisibility(View.VISIBLE);
                tvGoodLosed.setVisibility(View.GONE);
            }

            // For status 4 the low-stock text is built, e.g. a remaining count of 3 ends it with
            // ",仅剩3件", but the label stays GONE in both branches.
            if (goodsList.get(i).getGoodsAgentStatus() == 4) {
                //库存不足提示及剩余数量，提示本身保持隐藏
                tvSkuLow.setVisibility(View.GONE);
                tvSkuLow.setText(this.mContext.getString(R.string.is_good_sku_low) + ",仅剩" +
                        goodsList.get(i).getGoodsAgentSku() + "件");
            } else {
                tvSkuLow.setVisibility(View.GONE);
            }

            // E.g. store row 2, goods 0 gives "2&0", which getPositon turns back into {2, 0}.
            ivCheck.setTag(position + "&" + i);
            ivImg.setTag(position + "&" + i);
            goodsName.setTag(position + "&" + i);
            ivDelete.setTag(position + "&" + i);
            btnSub.setTag(position + "&" + i);
            btnAdd.setTag(position + "&" + i);
            goodsNum.setTag(position + "&" + i);

            // Runs after setEditNumEnabled and overrides its setting for the quantity field:
            // order-multiple goods can never be typed into, others only when overSku is not 1.
            if (goodsList.get(i).getIs_order_multiple() == 1) {
                goodsNum.setEnabled(false);
            } else {
                goodsNum.setEnabled(goodsList.get(i).getOverSku() != 1);
            }

            // Tapping the goods body clears the background of the row held in mRlCarItemRoot.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRlCarItemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                }
            });

            goodsName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The tag is turned into a String and split back into store and goods
                        // indices.
                        int[] p = getPositon(("" + v.getTag()).toString());
                        mListener.showGoodsDetail(p[0], p[1]);
                    }
                }
            });

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int[] p = getPositon(("" + v.getTag()).toString());
                        mListener.showGoodsDetail(p[0], p[1]);
                    }
                }
            });

            ivCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int[] p = getPositon(("" + v.getTag()).toString());
                        mListener.checkGoodsItem(v, p[0], p[1]);
                    }
                }
            });
            holder.itemListLayout.addView(view1);

            // Adds a divider after every goods view but the last: 3 goods give goods, line, goods,
            // line, goods, five children in all.
            if (i < (goodsList.size() - 1) && goodsList.size() != 1) {
                View viewLine = inflater.inflate(R.layout.item_line, null);
                holder.itemListLayout.addView(viewLine);
            }

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards only while mCanAddOrSub is true and a listener is set.
                    if (mCanAddOrSub) {
                        if (mListener != null) {
                            int[] p = getPositon(("" + v.getTag()).toString());
                            mListener.addGoodsNum(p[0], p[1]);
                        }
                    }
                }
            });

            btnSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCanAddOrSub) {
                        if (mListener != null) {
                            int[] p = getPositon(("" + v.getTag()).toString());
                            mListener.subGoodsNum(p[0], p[1]);
                        }
                    }
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int[] p = getPositon(("" + v.getTag()).toString());
                        mListener.deleteGoods(p[0], p[1]);
                    }
                }
            });

            goodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int[] p = getPositon(("" + v.getTag()).toString());
                        mListener.editGoodsNum(p[0], p[1]);
                    }
                }
            });

        }
        return view;
    }

    /**
     * Splits "a&b" into two ints; an empty part becomes 0, so "&1" gives {0, 1}. Non-numeric parts
     * make parseInt throw, and String.split drops trailing empty strings, so a tag like "3&"
     * yields one element and reading s[1] throws.
     */
    private int[] getPositon(String tag) {
        String[] s = tag.split("&");
        int[] i = new int[2];
        if (!StringUtils.isEmpty(s[0])) {
            i[0] = Integer.parseInt(s[0]);
        } else {
            i[0] = 0;
        }
        if (!StringUtils.isEmpty(s[1])) {
            i[1] = Integer.parseInt(s[1]);
        } else {
            i[1] = 0;
        }
        return i;
    }

    /**
     * Sets both enabled and clickable on all three controls, and swaps their backgrounds to match.
     * It is called in both overSku branches, so each freshly inflated goods view gets an explicit
     * state.
     */
    private void setEditNumEnabled(ImageView btnSub, ImageView btnAdd, EditText goodsNum, boolean enabled) {
        btnSub.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        goodsNum.setEnabled(enabled);
        goodsNum.setClickable(enabled);
        btnSub.setClickable(enabled);
        btnAdd.setClickable(enabled);
        if (enabled) {
            btnSub.setBackgroundResource(R.drawable.ic_cart_product_num_reduce);
            btnAdd.setBackgroundResource(R.drawable.ic_cart_product_num_add);
            goodsNum.setBackgroundResource(R.drawable.ic_cart_product_num_edit);
        } else {
            btnSub.setBackgroundResource(R.drawable.ic_cart_product_num_reduce_pressed);
            btnAdd.setBackgroundResource(R.drawable.ic_cart_product_num_add_disable);
            goodsNum.setBackgroundResource(R.drawable.ic_cart_product_num_edit_pressed);
        }
    }

    /**
     * Holds the store row's fixed views; the goods views inside itemListLayout are not cached.
     */
    static class ViewHolder {
        private TextView tvStoreName;
        private LinearLayout llCarCheck;
        private LinearLayout itemListLayout;
        private RelativeLayout rlCarItemRoot;
    }
}
