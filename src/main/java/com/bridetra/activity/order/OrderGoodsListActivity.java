/*
 * Shows the read-only list of goods in an order, which arrives as a serialized list in the
 * launching Intent under "datas". onCreate sets up the shared image loader and its display
 * options, builds the adapter from that list, and then lets initView attach the adapter to the
 * ListView. The inner adapter reads the activity's imageLoader and options each time it binds a
 * row, so both must be assigned before setAdapter can trigger the first getView.
 */
package com.bridetra.activity.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.OrderGoodsItem;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.Titlebar;

import java.util.List;

public class OrderGoodsListActivity extends BaseActivity {

	private Titlebar mTitlebar;
	private ListView mListView;
	private GoodsListAdapter mAdapter;
	private List<OrderGoodsItem> mDatas;
	
	private int mImageSize;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_goods_list);
        // ImageLoader.getInstance returns a process-wide singleton, and init with the default
        // configuration has to happen before displayImage is called in getView.
        imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 decodes the thumbnails at two bytes per pixel instead of four, which halves
		// bitmap memory for the list images.
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
		mImageSize = BaseUtils.dp2px(mContext, 80f);
		// This is a raw cast of the Serializable extra. The adapter calls size() and get() on this
		// list, so the extra must be present and must hold OrderGoodsItem elements.
		mDatas = (List) getIntent().getSerializableExtra("datas");
		mAdapter = new GoodsListAdapter(mContext, mDatas);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView(){
    	mTitlebar = (Titlebar) findViewById(R.id.titlebar);
    	mTitlebar.setTitle("商品清单");
    	mListView = (ListView) findViewById(R.id.listview);
    	mListView.setAdapter(mAdapter);
    }
    
    /**
     * Adapts a fixed list, so each position also serves as the item id. Rows are reused through a
     * ViewHolder kept in the view's tag, which means findViewById runs only when a row is first
     * inflated.
     */
    class GoodsListAdapter extends BaseAdapter{

    	private LayoutInflater mInflater;
    	private List<OrderGoodsItem> mDatas;
    	
    	public GoodsListAdapter(Context context, List<OrderGoodsItem> mDatas) {
			super();
			this.mDatas = mDatas;
			mInflater = LayoutInflater.from(context);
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

            ViewHolder holder = null;
            if (convertView == null) {
            	holder = new ViewHolder();
                // The row is inflated without a parent. The holder then caches its five child
                // views and is stored as the tag, so later recycled calls can reuse them.
                convertView = mInflater.inflate(R.layout.item_order_goods_list, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call, so a recycled row never keeps the text of the
            // item it showed before.
            OrderGoodsItem item = mDatas.get(position);
            holder.tv_name.setText(item.getGoods_name());
            // Price and quantity are plain concatenations. For example, a buy price of 59.9 and a
            // quantity of 2 show as "¥59.9" and "X2".
            holder.tv_price.setText("¥" + item.getBuy_price());
            holder.tv_count.setText("X" + item.getQuantity());
            holder.tv_specification.setText(item.getSpecification());
            
            String goods_img = item.getGoods_img();
            // The image loads asynchronously into this row's ImageView through the shared loader,
            // using the options built in onCreate.
            imageLoader.displayImage(goods_img, holder.iv_img, options);
			return convertView;
		}
    	
		/**
		 * Holds the row's child views so that getView can skip repeated lookups on recycled rows.
		 */
		class ViewHolder{
        	ImageView iv_img;
        	TextView tv_name;
        	TextView tv_price;
        	TextView tv_count;
        	TextView tv_specification;
    	}
    }
    
    
}
