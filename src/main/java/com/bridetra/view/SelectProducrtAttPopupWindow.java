/*
 * Lets the user pick one of several sellers of a product and a quantity, then asks the listener to
 * add the item. Picking a seller updates the price and stock lines. Confirm checks login and
 * quantity, takes the grid's checked seller, and calls onBuyGoods with that seller's id and
 * ordering fields. The public isAdding flag blocks repeat confirms until the caller clears it. Any
 * dismissal, including the close button, reaches the listener through onDismiss.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.GoodStoreBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 多厂家经销的商品：选择厂家和购买数量后加入购物车
 */
public class SelectProducrtAttPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface IOnPopupWindowListener {
        void onBuyGoods(int buyNum, String sellerId, int is_order_multiple, int least_order_number);

        void onDismiss();

        void onGoToLogin();

        void showMessage(String message);
    }

    private IOnPopupWindowListener mListener;
    private List<GoodStoreBean> mStoreList;
    private NoScrollGridView mGridView;
    private TextView goods_price;
    private TextView goods_stock;
    public EditText goods_num;
    /**
     * Set to true on each accepted confirm and never reset here, so the caller must set it back to
     * false once the add finishes to allow another purchase.
     */
    public boolean isAdding;

    public SelectProducrtAttPopupWindow(Context context, List<GoodStoreBean> storeList, String imageUrl) {
        super(context);
        mStoreList = storeList;
        View rootView = View.inflate(context, R.layout.pop_select_product_att, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);

        // The shared loader is given a default configuration before the product image is shown in
        // goods_image, decoded as RGB_565 with image_loading as the placeholder.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(imageUrl, (ImageView) rootView.findViewById(R.id.goods_image),
                ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565));
        goods_price = (TextView) rootView.findViewById(R.id.goods_price);
        goods_stock = (TextView) rootView.findViewById(R.id.goods_stock);
        goods_num = (EditText) rootView.findViewById(R.id.goods_num);
        rootView.findViewById(R.id.delete_btn).setOnClickListener(this);
        rootView.findViewById(R.id.sub_btn).setOnClickListener(this);
        rootView.findViewById(R.id.add_btn).setOnClickListener(this);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        // 厂家列表，默认选中第一个
        List<String> names = new ArrayList<String>();
        // One name per store in list order, so a grid position is also the index into mStoreList.
        for (GoodStoreBean store : storeList) {
            names.add(StringUtils.isEmptyInit(store.getCompany_name()));
        }
        mGridView = (NoScrollGridView) rootView.findViewById(R.id.gridview_store_list);
        mGridView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_select_store, R.id.text, names));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only refreshes price and stock; which seller is bought is read back from
                // the grid's checked position at confirm time.
                showStore(position);
            }
        });
        // storeList must hold at least one store, since index 0 is checked and shown here. That
        // checked position is what confirm reads if the user never taps another seller.
        mGridView.setItemChecked(0, true);
        showStore(0);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    public void setListener(IOnPopupWindowListener listener) {
        mListener = listener;
    }

    private void showStore(int position) {
        GoodStoreBean store = mStoreList.get(position);
        // Price gets a ¥ prefix, so a buy price of "12.5" shows as ¥12.5; stock is shown after the
        // 库存 label.
        goods_price.setText("¥" + StringUtils.isEmptyInit(store.getBuy_price()));
        goods_stock.setText("库存 " + store.getSku());
    }

    @Override
    public void onClick(View v) {
        String numStr = goods_num.getText().toString();
        // An empty quantity field counts as 0; any other text goes through Integer.parseInt.
        int num = StringUtils.isEmpty(numStr) ? 0 : Integer.parseInt(numStr);
        switch (v.getId()) {
            case R.id.delete_btn:
                dismiss();
                break;
            case R.id.sub_btn:
                // The minus button never goes below 1: 5 becomes 4, while 1 or an empty field
                // becomes 1.
                goods_num.setText(String.valueOf(Math.max(num - 1, 1)));
                break;
            case R.id.add_btn:
                goods_num.setText(String.valueOf(num + 1));
                break;
            case R.id.btn_confirm:
                // Without a listener, or while an add is pending, confirm is ignored silently.
                if (mListener == null || isAdding) {
                    return;
                }
                // A logged-out user gets the popup closed before the listener is told to go to
                // login, and no quantity check happens.
                if (!UserInfo.getInstance().isLogin()) {
                    dismiss();
                    mListener.onGoToLogin();
                    return;
                }
                if (num <= 0) {
                    mListener.showMessage("亲，请输入购买数量");
                    return;
                }
                GoodStoreBean store = mStoreList.get(mGridView.getCheckedItemPosition());
                // The flag is raised before the callback, so a second confirm during the callback
                // is ignored.
                isAdding = true;
                mListener.onBuyGoods(num, store.getSeller_id(), store.getIs_order_multiple(),
                        store.getLeast_order_number());
                break;
        }
    }
}
