/*
 * Reuses IconTextGridAdapter with the item_image_adapter layout as a list, and supplies each
 * bean's getFile_name() as the icon string.
 */
package com.bridetra.adapter.list;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.HomeAds5Bean;

import java.util.List;

/**
 * 首页广告5 竖向图片列表适配器
 */
public class HomeAds5Adapter extends IconTextGridAdapter<HomeAds5Bean> {

	public HomeAds5Adapter(Context context, List<HomeAds5Bean> dataList) {
		super(context, dataList, R.layout.item_image_adapter);
	}

	@Override
	protected String getIcon(HomeAds5Bean bean) {
		return bean.getFile_name();
	}
}
