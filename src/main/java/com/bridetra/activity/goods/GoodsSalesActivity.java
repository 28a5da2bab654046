/*
 * Shows the order promotions passed in the "promotionsList" extra as a list, without any network
 * request in the code here.
 */
package com.bridetra.activity.goods;

import android.os.Bundle;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.GoodsSalesAdapter;
import com.bridetra.bean.GoodsSalesItem;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.Titlebar;

import java.util.List;

public class GoodsSalesActivity extends BaseActivity {
	private Titlebar mTitlebar;
	private ListView mGoodsSalesLv;
	private GoodsSalesAdapter mAdapter;
	private List<GoodsSalesItem> mDatas;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_sales);
		mHttp = new MyHttpUtils(this);
		mDatas = (List<GoodsSalesItem>) this.getIntent().getSerializableExtra("promotionsList");
		initView();
	}

	private void initView() {
		mGoodsSalesLv = (ListView) findViewById(R.id.lv_goods_sales);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("订单促销");
		// The adapter is attached only when the list is non-empty, so an empty list leaves the
		// ListView without an adapter.
		if(!StringUtils.isEmpty(mDatas)){
			mAdapter = new GoodsSalesAdapter(this, mDatas);
			mGoodsSalesLv.setAdapter(mAdapter);
		}
		
	}
}
