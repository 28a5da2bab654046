/*
 * Goods-detail image list: each element is an image address passed as-is to the icon hook of
 * IconTextGridAdapter and shown with the image item layout; the text hook is not overridden.
 */
package com.bridetra.adapter.list;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;

import java.util.List;

/**
 * 商品详情图片列表适配器（图片地址列表）
 */
public class GoodDetailImagesAdapter extends IconTextGridAdapter<String> {

	public GoodDetailImagesAdapter(Context context, List<String> dataList) {
		super(context, dataList, R.layout.item_image_adapter);
	}

	@Override
	protected String getIcon(String bean) {
		return bean;
	}
}
