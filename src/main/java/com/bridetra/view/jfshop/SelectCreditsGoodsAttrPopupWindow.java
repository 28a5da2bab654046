/*
 * A bottom popup for a credits-shop item: the user picks a quantity and up to two specification
 * values, and a listener is asked to exchange the item. The constructor keeps the server response,
 * and init inflates the layout. initView binds the widgets and click handlers. initData reads
 * data.info (stock, price, coin, picture, title, spec_qty) and builds zero, one or two spec grids
 * from data.goods_spec. Grid clicks update the selected indexes, the spec labels, tempStock and
 * select_spec_id through setAttrDefaultSection, and onClick reads tempStock, select_spec_id and
 * login state to decide between onBuyGoods, onGoToLogin or a message.
 */
package com.bridetra.view.jfshop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.adapter.grid.GoodsDetailAttributeAdapter;
import com.bridetra.bean.GoodStoreBean;
import com.bridetra.bean.GoodsAttrInfo;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectCreditsGoodsAttrPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Callbacks fired by onClick: onBuyGoods(int) for goods without specs, onBuyGoods(int, String)
     * with the chosen spec_id otherwise, onDismiss after the close button, onGoToLogin when no
     * user is logged in, and showMessage when the quantity box is empty.
     */
    public interface IOnPopupWindowListener {
        void onBuyGoods(int num);
        void onBuyGoods(int num, String spec_id);
        void onDismiss();
        void onGoToLogin();
        void showMessage(String msg);
    }

    private IOnPopupWindowListener mListener;

    /**
     * These three values are compared with spec_qty from the response to pick how many spec grids
     * are built.
     */
    public static final int NONE_TYPE = 0;
    public static final int SINGLE_TYPE = 1;
    public static final int MUTIL_TYPE = 2;
    /**
     * Whole-goods stock from data.info. The quantity text watcher caps input against this value,
     * while the plus button and the exchange check use tempStock. It is also restored into
     * tempStock whenever a selection is cleared.
     */
    private int mStock;
    private String mDefault_image;
    private String mPrice;
    private View mRootView;
    private ScrollView mScrollview;
    private ImageView goods_image;
    private TextView goods_stock;
    private TextView tv_price_coin;
    private TextView goods_name;
    private TextView tv_spec_name_0;
    private TextView tv_spec_name_1;
    private TextView tv_spec_name_2;
    private EditText goods_num;
    private TextView tv_change_goods;
    private TextView sub_btn;
    private TextView add_btn;
    private ImageView delete_btn;//删除按钮
    private Context mContext;

    private List<GoodStoreBean> mStoreList;
    private int mType;

    //规格1 和  规格2 的列表。 list与map 相辅相成
    private List<String> spec_list_1;
    /**
     * Keys of goods_spec.spec_2 in the parsed object's iteration order; a grid position and an
     * index into this list refer to the same value.
     */
    private List<String> spec_list_2;

    private GridView att_one_GridView;
    private GridView att_two_GridView;

    private View view_detail_size;
    private View view_detail_color;

    private String spec_name_0;
    private String spec_name_1;//规格1名称
    private String spec_name_2;//规格2名称

    private GoodsDetailAttributeAdapter att_one_adapter;
    private GoodsDetailAttributeAdapter att_two_adapter;

    /**
     * Stock of the current selection, starting equal to mStock; setAttrDefaultSection rewrites it
     * on every selection change, and it bounds the plus button and gates the exchange.
     */
    private int tempStock;

    private JSONObject resultObj;
    /**
     * Filled only for single-spec goods, from the goods_spec array; its positions match
     * spec_list_1 and the first grid.
     */
    private List<GoodsAttrInfo> attsList;
    /**
     * 点击当前选中商品的 spec_id
     */
    private String select_spec_id = "";

    /**
     * Two-spec goods only: maps each spec_1 value to all GoodsAttrInfo records nested under it,
     * flattened from the inner JSON object.
     */
    private Map<String, List<GoodsAttrInfo>> spec_map_1;
    private Map<String, List<GoodsAttrInfo>> spec_map_2;

    /**
     * -1 means nothing is selected in that grid; otherwise it is both an index into the matching
     * spec list and a child index of the grid.
     */
    private int att_one_index = -1;
    private int att_two_index = -1;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int mImageSize;//图片大小

    /**
     * Set when an exchange attempt starts so repeated taps are ignored; each early return in
     * onClick resets it, but after onBuyGoods is called it stays true here.
     */
    public boolean isAdding;

    public void setListener(IOnPopupWindowListener listener) {
        mListener = listener;
    }

    /**
     * The context is cast to Activity in init, so it must be an Activity for the popup height to
     * be computed.
     */
    public SelectCreditsGoodsAttrPopupWindow(Context context, JSONObject resultObj) {
        super(context);
        mContext = context;
        this.resultObj = resultObj;
        isAdding = false;

        init();
    }

    /**
     * Order matters: the ImageLoader is initialised before initData displays the picture, and
     * initView runs before initData because initData writes into the bound views.
     */
    private void init() {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        // Initialises the shared ImageLoader singleton with the library's default configuration
        // for this context.
        imageLoader.init(config);
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);

        mImageSize = BaseUtils.dp2px(mContext, 80);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);//动画
        // The popup fills the screen, so this semi-transparent black background forms the dimmed
        // backdrop around the panel.
        setBackgroundDrawable(new ColorDrawable(0xa0000000));

        setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mRootView = View.inflate(mContext, R.layout.popview_credit_goods_attr, null);
        LinearLayout pop_layout = mRootView.findViewById(R.id.pop_layout);
        // 弹窗高度设为屏幕高度的七成
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pop_layout.getLayoutParams();
        // Integer division runs first, so a 1925 px window gives 1925 / 10 = 192, then 192 * 7 =
        // 1344 px for the panel.
        params.height = BaseUtils.getWindowHeight((Activity) mContext) / 10 * 7;
        pop_layout.setLayoutParams(params);

        initView();
        initData();
        // The content view is attached only after all views are bound and filled.
        setContentView(mRootView);
    }

    private void initView() {
        mScrollview = mRootView.findViewById(R.id.scrollview);
        //商品图片
        goods_image = (ImageView) mRootView.findViewById(R.id.goods_image);
        //商品价格
        tv_price_coin = mRootView.findViewById(R.id.tv_price_coin);
        //库存
        goods_stock = (TextView) mRootView.findViewById(R.id.goods_stock);

        //商品名称
        goods_name = (TextView) mRootView.findViewById(R.id.goods_name);
        //删除按钮
        delete_btn = (ImageView) mRootView.findViewById(R.id.delete_btn);
        tv_spec_name_0 = mRootView.findViewById(R.id.tv_spec_name_0);
        tv_spec_name_1 = mRootView.findViewById(R.id.tv_spec_name_1);
        tv_spec_name_2 = mRootView.findViewById(R.id.tv_spec_name_2);
        //兑换
        tv_change_goods = mRootView.findViewById(R.id.tv_change_goods);
        //减
        sub_btn = mRootView.findViewById(R.id.sub_btn);
        //加
        add_btn = mRootView.findViewById(R.id.add_btn);
        //输入的数量
        goods_num = mRootView.findViewById(R.id.goods_num);

        // Only afterTextChanged does work; it normalises the typed quantity.
        goods_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "0" becomes "1". The setText call re-enters this watcher with "1", which
                // matches nothing, so the recursion stops there.
                if (s.length() == 1) {
                    if (s.toString().equals("0")) {
                        goods_num.setText("1");
                        goods_num.setSelection(goods_num.getText().length());
                    }
                } else if (s.length() > 1) {
                    String s1 = s.toString();
                    if (s1.startsWith("0")) {
                        // Only the first leading zero is removed per pass, for example "05"
                        // becomes "5". The setText re-enters the watcher, and "007" goes to "07"
                        // and then "7" on the nested call.
                        s1 = s1.substring(s1.indexOf("0") + 1);
                        goods_num.setText(s1);
                    }
                    // Caps the value at mStock; with mStock 20, typing "35" is replaced by "20"
                    // and the cursor moves to the end.
                    if (Integer.parseInt(s1) > mStock) {
                        goods_num.setText(mStock + "");
                        goods_num.setSelection(goods_num.getText().length());
                    }
                }
            }
        });
        //规格1布局
        view_detail_size = mRootView.findViewById(R.id.view_detail_size);
        //规格1的gridview
        att_one_GridView = (GridView) mRootView.findViewById(R.id.gridview_size_list);

        //规格2布局
        view_detail_color = mRootView.findViewById(R.id.view_detail_color);
        //规格2的gridview
        att_two_GridView = (NoScrollGridView) mRootView.findViewById(R.id.gridview_color_list);

        // All four buttons route to onClick, which branches on the view id.
        delete_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        sub_btn.setOnClickListener(this);
        tv_change_goods.setOnClickListener(this);
    }

    private void initData() {
        // Expects data.info in the response; every field read below comes from that node.
        JSONObject infoNode = resultObj.getJSONObject("data").getJSONObject("info");

        mStock = infoNode.getIntValue("stock");
        tempStock = mStock;

        String price = infoNode.getString("price");
        String coin = infoNode.getString("coin");
        // With price "10" and coin "200" the label reads "¥10+ 200".
        String pString = "¥" + price + "+ " + coin;
        tv_price_coin.setText(pString);

        /**
         * 类型 商品属性数量  0无属性，1一个属性，2两个属性
         */
        mType = infoNode.getIntValue("spec_qty");

        //默认图片
        mDefault_image = infoNode.getString("picture");
        imageLoader.displayImage(mDefault_image, goods_image, options);

        goods_num.setText("1");
        goods_num.setSelection(goods_num.length());

        // The initial stock label shows whole-goods stock; setAttrDefaultSection later rewrites it
        // with a different spacing.
        goods_stock.setText("库存 "+mStock);

        //标题
        String title = infoNode.getString("title");
        //商品名称
        goods_name.setText(title);

        // Any non-zero spec_qty shows the "请选择" prompt and keeps both spec sections; zero hides
        // the prompt and both sections.
        if (mType != NONE_TYPE) {//有属性
            spec_name_0 = "请选择";
            spec_name_1 = infoNode.getString("spec_name_1");
            spec_name_2 = infoNode.getString("spec_name_2");
            tv_spec_name_0.setText(spec_name_0);
        } else {
            tv_spec_name_0.setVisibility(View.GONE);
            view_detail_size.setVisibility(View.GONE);
            view_detail_color.setVisibility(View.GONE);
        }

        if (mType == SINGLE_TYPE) {
            // Single-spec goods read goods_spec as an array, and two-spec goods read it as an
            // object; see initData1 and initData2.
            initData1();
        } else if (mType == MUTIL_TYPE) {
            initData2();
        }
    }

    private void initData1() {
        tv_spec_name_1.setText(spec_name_1);
        // Each array entry is one selectable spec with its own spec_id and stock, so one tap in
        // the grid fully identifies the item.
        attsList = JSON.parseArray(resultObj.getJSONObject("data").getString("goods_spec"), GoodsAttrInfo.class);
        spec_list_1 = new ArrayList<>();
        for (int i = 0; i < attsList.size(); i++) {
            spec_list_1.add(attsList.get(i).getSpec_1());
        }
        att_one_adapter = new GoodsDetailAttributeAdapter(mContext, spec_list_1);
        att_one_GridView.setAdapter(att_one_adapter);
        att_one_GridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(att_one_GridView, view, position);
            }
        });
        // Only one spec exists, so the second spec section is hidden.
        view_detail_color.setVisibility(View.GONE);
    }

    private void initData2() {
        tv_spec_name_1.setText(spec_name_1);
        tv_spec_name_2.setText(spec_name_2);
        spec_map_1 = new HashMap<>();
        spec_map_2 = new HashMap<>();
        JSONObject data = resultObj.getJSONObject("data");
        // Here goods_spec is an object holding spec_1 and spec_2 maps, keyed by the spec values
        // shown in the two grids.
        JSONObject goods_spec = data.getJSONObject("goods_spec");
        // 规格1
        spec_list_1 = new ArrayList<>(goods_spec.getJSONObject("spec_1").keySet());
        // 规格2
        spec_list_2 = new ArrayList<>(goods_spec.getJSONObject("spec_2").keySet());
        // 规格1
        att_one_adapter = new GoodsDetailAttributeAdapter(mContext, spec_list_1);
        att_one_GridView.setAdapter(att_one_adapter);
        att_one_GridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                attOneSelectItem(att_one_GridView, view, position);
            }
        });
        //规格2
        att_two_adapter = new GoodsDetailAttributeAdapter(mContext, spec_list_2);
        att_two_GridView.setAdapter(att_two_adapter);
        att_two_GridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                attTwoSelectItem(att_two_GridView, view, position);
            }
        });

        // 规格1
        JSONObject subnode0 = data.getJSONObject("goods_spec");
        // Each value under spec_1 is itself an object whose values are GoodsAttrInfo records; they
        // are flattened into one list per spec_1 value. So a "Red" key holding two records maps to
        // a list of those two records, one per spec_2 pairing.
        JSONObject spec_1 = JSON.parseObject(subnode0.getString("spec_1"));
        for (int i = 0; i < spec_list_1.size(); i++) {
            String node = spec_1.getString(spec_list_1.get(i));
            List<GoodsAttrInfo> list = new ArrayList<>();
            JSONObject spec = JSON.parseObject(node);
            Iterator iterator = spec.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                GoodsAttrInfo attrInfo = JSON.parseObject(spec.getString(key), GoodsAttrInfo.class);
                list.add(attrInfo);
            }
            spec_map_1.put(spec_list_1.get(i), list);
        }
        // 规格2
        spec_1 = JSON.parseObject(subnode0.getString("spec_2"));
        for (int i = 0; i < spec_list_2.size(); i++) {
            String node = spec_1.getString(spec_list_2.get(i));
            List<GoodsAttrInfo> list = new ArrayList<>();
            JSONObject spec = JSON.parseObject(node);
            Iterator iterator = spec.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                GoodsAttrInfo attrInfo = JSON.parseObject(spec.getString(key), GoodsAttrInfo.class);
                list.add(attrInfo);
            }
            spec_map_2.put(spec_list_2.get(i), list);
        }
    }

    /**
     * 刷新库存数据
     *
     * @param price 价格，目前未使用
     * @param stock 库存
     */
    private void setAttrDefaultSection(String price, String stock) {

        // The stock argument must be a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise; the parsed value becomes the new cap for the plus
        // button and the exchange check.
        tempStock = Integer.valueOf(stock);
        goods_stock.setText("库存  " + stock);
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, then tells the listener so it can react to the closed popup.
        if (view.getId() == R.id.delete_btn) {
            dismiss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        } else if (view.getId() == R.id.add_btn) {    // 加号
            // An empty box counts as 0, so plus then yields "1". With tempStock 3 and "3" typed,
            // nothing changes.
            int count = StringUtils.isEmpty(goods_num.getText().toString()) ? 0 : Integer.parseInt(goods_num.getText().toString());
            if (count < tempStock) {
                goods_num.setText(String.valueOf(count + 1));
                goods_num.setSelection(goods_num.length());
            }

        } else if (view.getId() == R.id.sub_btn) {        // 减号
            // An empty box is reset to "1" and count stays 0, so no further decrement happens on
            // that tap.
            String buy_num = goods_num.getText().toString();
            int count = 0;
            if (!StringUtils.isEmpty(buy_num)) {
                count = Integer.parseInt(buy_num);
            } else {
                goods_num.setText(String.valueOf(1));
            }
            // Decrements only while the value is above 1, so the button never goes below 1.
            if (count > 1) {
                goods_num.setText(String.valueOf(count - 1));
                goods_num.setSelection(goods_num.length());
            }

        } else if (view.getId() == R.id.tv_change_goods) { // 兑换
            // Without a listener the exchange tap does nothing and isAdding is left untouched.
            if (null == mListener) {
                return;
            }
            // The flag is raised before validation; every rejecting branch below clears it so the
            // user can tap again.
            if (isAdding) return;
            isAdding = true;

            // Goods without specs need only stock, login and a quantity.
            if (mType == NONE_TYPE) {
                if (tempStock <= 0) {
                    ToastUtils.shortToast(mContext, "亲，不好意思，库存不足了");
                    isAdding = false;
                    return;
                }
                // Logged-out users are sent to login with the flag cleared, so a later tap can
                // retry.
                if (UserInfo.getInstance().isLogin()) {
                    String buy_num = goods_num.getText().toString();
                    if (StringUtils.isEmpty(buy_num)) {
                        mListener.showMessage("亲，请输入兑换数量");
                        isAdding = false;
                        return;
                    }
                    int num = Integer.parseInt(buy_num);
                    mListener.onBuyGoods(num);
                } else {
                    isAdding = false;
                    mListener.onGoToLogin();
                }
            } else {
                // Spec goods also need select_spec_id, which is set only once a full valid
                // combination has been picked.
                if (StringUtils.isEmpty(select_spec_id)) {
                    ToastUtils.shortToast(mContext, "亲，请选择商品的规格");
                    isAdding = false;
                    return;
                }
                if (tempStock <= 0) {
                    ToastUtils.shortToast(mContext, "亲，不好意思，库存不足了");
                    isAdding = false;
                    return;
                }
                if (UserInfo.getInstance().isLogin()) {
                    String buy_num = goods_num.getText().toString();
                    if (StringUtils.isEmpty(buy_num)) {
                        mListener.showMessage("亲，请输入兑换数量");
                        isAdding = false;
                        return;
                    }
                    int num = Integer.parseInt(buy_num);
                    mListener.onBuyGoods(num, select_spec_id);
                } else {
                    isAdding = false;
                    mListener.onGoToLogin();
                }
            }
        }
    }

    /**
     * 规格1
     * @param gridView
     */
    private void selectItem(GridView gridView, View view, int position) {
        // Clears the highlight of the previously selected child, found by its stored index in the
        // grid.
        if (att_one_index != -1) {
            TextView clearChoose = (TextView) gridView.getChildAt(att_one_index);
            clearChoose.setTextColor(mContext.getResources().getColor(R.color.font_theme_color));
            clearChoose.setBackgroundResource(R.drawable.text_gay_border);
        }
        // Tapping a new item selects it; tapping the selected item again falls to the else branch
        // and deselects it.
        if (att_one_index != position) {
            TextView findView = (TextView) view.findViewById(R.id.text);
            findView.setTextColor(Color.WHITE);
            findView.setBackgroundResource(R.drawable.text_red_border);

            // Logged-in users get buy_price and others get price; the value is passed to
            // setAttrDefaultSection along with the item's stock.
            String price = UserInfo.getInstance().isLogin() ? attsList.get(position).getBuy_price() : attsList.get(position).getPrice();
            String stock = attsList.get(position).getStock();

            String buy_num = goods_num.getText().toString();
            int store = 0;
            if(!StringUtils.isEmpty(buy_num)) {
                store = Integer.parseInt(buy_num);
            }

            // The prompt is hidden and the title shows the chosen value in quotes; for example,
            // "Red" displays as "\"Red\"".
            tv_spec_name_0.setVisibility(View.GONE);
            String subTitle = "\"" + attsList.get(position).getSpec_1() + "\"";
            tv_spec_name_1.setText(subTitle);
            // 刷新一些组件数据
            setAttrDefaultSection(price, stock);

            // attsList and the grid share positions, so the same index gives the spec_id used by
            // the exchange.
            select_spec_id = attsList.get(position).getSpec_id();
            att_one_index = position;
        } else {
            // Deselection restores the prompt, the spec title, whole-goods stock and an empty spec
            // id, which blocks the exchange until a new pick.
            tv_spec_name_0.setVisibility(View.VISIBLE);
            tv_spec_name_1.setText(spec_name_1);
            setAttrDefaultSection(mPrice, "" + mStock);
            select_spec_id = "";
            att_one_index = -1;
        }
    }

    /**
     * 规格1 的选择操作
     * @param gridView
     */
    private void attOneSelectItem(final GridView gridView, View view, int position) {
        // 重置原来的att_one_index位置以设置为未选中
        if (att_one_index != -1) {
            // Removes the highlight from the previously selected first-spec child before applying
            // the new state.
            TextView reset = (TextView) gridView.getChildAt(att_one_index);
            reset.setTextColor(mContext.getResources().getColor(R.color.font_theme_color));
            reset.setBackgroundResource(R.drawable.text_gay_border);
        }
        // 点击的不是原选中产品
        if (att_one_index != position) {
            TextView findView = (TextView) view.findViewById(R.id.text);
            findView.setTextColor(Color.WHITE);
            findView.setBackgroundResource(R.drawable.text_red_border);
            att_one_index = position;
        } else {
            // Deselecting shows the first spec name again, and shows the second spec name only if
            // nothing is picked in the second grid.
            att_one_index = -1;
            tv_spec_name_0.setVisibility(View.VISIBLE);
            tv_spec_name_1.setVisibility(View.VISIBLE);
            tv_spec_name_1.setText(spec_name_1);
            if (att_two_index == -1) {
                tv_spec_name_2.setVisibility(View.VISIBLE);
                tv_spec_name_2.setText(spec_name_2);
            }else {
                tv_spec_name_2.setVisibility(View.GONE);
            }
            // 刷新一些组件数据
            setAttrDefaultSection(mPrice, "" + mStock);
            select_spec_id = "";
        }
        // 规格1 的改变，分析出规格2 的改变
        if (att_one_index != -1) {
            String spec_1 = spec_list_1.get(att_one_index);
            List<GoodsAttrInfo> list = spec_map_1.get(spec_1);
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GoodsAttrInfo goodsAttrInfo = list.get(i);
                // Keeps only records whose spec_1 equals the chosen key, even though the map is
                // already keyed by that value.
                if (goodsAttrInfo.getSpec_1().equals(spec_1)) {
                    temp.add(goodsAttrInfo.getSpec_2());
                }
            }
            // 刷新规格2 的可选状态
            for (int i = 0; i < att_two_GridView.getChildCount(); i++) {
                TextView item = (TextView) att_two_GridView.getChildAt(i);
                item.setEnabled(true);
                if (!temp.contains(item.getText().toString())) {
                    item.setEnabled(false);
                }
            }
            // 当第二分规格已经选中了位置的时候
            if (att_two_index != -1) {
                String spec_2 = spec_list_2.get(att_two_index);
                setAttrDefaultSection(mPrice, "" + mStock);
                select_spec_id = "";
                for (int i = 0; i < list.size(); i++) {
                    GoodsAttrInfo info = list.get(i);
                    if (info.getSpec_1().equals(spec_1) && info.getSpec_2().equals(spec_2)) {
                        String price = UserInfo.getInstance().isLogin() ? info.getBuy_price() : info.getPrice();
                        String stock = info.getStock();

                        String buy_num = goods_num.getText().toString();
                        int store = 0;
                        if(!StringUtils.isEmpty(buy_num)) {
                            store = Integer.parseInt(buy_num);
                        }
                        // A full match hides the prompt and shows both chosen values in quotes.
                        tv_spec_name_0.setVisibility(View.GONE);
                        tv_spec_name_1.setVisibility(View.VISIBLE);
                        tv_spec_name_2.setVisibility(View.VISIBLE);
                        String subTitle1 = "\"" + info.getSpec_1() + "\"";
                        String subTitle2 = "\"" + info.getSpec_2() + "\"";
                        tv_spec_name_1.setText(subTitle1);
                        tv_spec_name_2.setText(subTitle2);
                        // 刷新一些组件数据
                        setAttrDefaultSection(price, stock);
                        // 选中规格的 spec_id，用于兑换
                        select_spec_id = info.getSpec_id();
                        break;
                    }
                }
            } else {
                // Only the first spec is chosen, so its label is hidden and the second spec name
                // stays as what remains to pick; the stock stays at whole-goods and the spec id
                // stays empty.
                tv_spec_name_0.setVisibility(View.VISIBLE);
                tv_spec_name_1.setVisibility(View.GONE);
                tv_spec_name_2.setVisibility(View.VISIBLE);
                tv_spec_name_2.setText(spec_name_2);
                // 刷新一些组件数据
                setAttrDefaultSection(mPrice, "" + mStock);
                select_spec_id = "";
            }
        }
    }

    /**
     * 规格2操作
     * @param gridView
     */
    private void attTwoSelectItem(GridView gridView, View view, int position) {
        // 重置原来的att_two_index位置以设置为未选中
        if (att_two_index != -1) {
            // Removes the highlight from the previously selected second-spec child.
            TextView reset = (TextView) gridView.getChildAt(att_two_index);
            reset.setTextColor(mContext.getResources().getColor(R.color.font_theme_color));
            reset.setBackgroundResource(R.drawable.text_gay_border);
        }
        // 点击的不是原选中产品
        if (att_two_index != position) {
            TextView findView = (TextView) view.findViewById(R.id.text);
            findView.setTextColor(Color.WHITE);
            findView.setBackgroundResource(R.drawable.text_red_border);
            att_two_index = position;
        } else {
            // Deselecting shows the second spec name again, and shows the first spec name only if
            // nothing is picked in the first grid.
            att_two_index = -1;
            tv_spec_name_0.setVisibility(View.VISIBLE);
            tv_spec_name_2.setVisibility(View.VISIBLE);
            tv_spec_name_2.setText(spec_name_2);
            if (att_one_index == -1) {
                tv_spec_name_1.setVisibility(View.VISIBLE);
                tv_spec_name_1.setText(spec_name_1);
            } else {
                tv_spec_name_1.setVisibility(View.GONE);
            }
            // 刷新一些组件数据
            setAttrDefaultSection(mPrice, "" + mStock);
            select_spec_id = "";
        }
        // 规格2 的改变，分析出规格1 的改变
        if (att_two_index != -1) {
            String spec_2 = spec_list_2.get(att_two_index);
            List<GoodsAttrInfo> list = spec_map_2.get(spec_2);
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GoodsAttrInfo goodsAttrInfo = list.get(i);
                if (goodsAttrInfo.getSpec_2().equals(spec_2)) {
                    temp.add(goodsAttrInfo.getSpec_1());
                }
            }
            // 刷新规格1 的可选状态
            for (int i = 0; i < att_one_GridView.getChildCount(); i++) {
                TextView item = (TextView) att_one_GridView.getChildAt(i);
                item.setEnabled(true);
                if (!temp.contains(item.getText().toString())) {
                    item.setEnabled(false);
                }
            }
            // 当第一位置规格已经选中了位置的时候
            if (att_one_index != -1) {
                String spec_1 = spec_list_1.get(att_one_index);
                setAttrDefaultSection(mPrice, "" + mStock);
                select_spec_id = "";
                for (int i = 0; i < list.size(); i++) {
                    GoodsAttrInfo info = list.get(i);
                    if (info.getSpec_2().equals(spec_2) && info.getSpec_1().equals(spec_1)) {
                        String price = UserInfo.getInstance().isLogin() ? info.getBuy_price() : info.getPrice();
                        String stock = info.getStock();

                        String buy_num = goods_num.getText().toString();
                        int store = 0;
                        if(!StringUtils.isEmpty(buy_num)) {
                            store = Integer.parseInt(buy_num);
                        }

                        tv_spec_name_0.setVisibility(View.GONE);
                        tv_spec_name_1.setVisibility(View.VISIBLE);
                        tv_spec_name_2.setVisibility(View.VISIBLE);
                        String subTitle1 = "\"" + info.getSpec_1() + "\"";
                        String subTitle2 = "\"" + info.getSpec_2() + "\"";
                        tv_spec_name_1.setText(subTitle1);
                        tv_spec_name_2.setText(subTitle2);
                        // 刷新一些组件数据
                        setAttrDefaultSection(price, stock);
                        // 选中规格的 spec_id，用于兑换
                        select_spec_id = info.getSpec_id();
                        break;
                    }
                }
            } else {
                tv_spec_name_0.setVisibility(View.VISIBLE);
                tv_spec_name_1.setVisibility(View.VISIBLE);
                tv_spec_name_2.setVisibility(View.GONE);
                tv_spec_name_1.setText(spec_name_1);
                // 刷新一些组件数据
                setAttrDefaultSection(mPrice, "" + mStock);
                select_spec_id = "";
            }
        }
    }

}
