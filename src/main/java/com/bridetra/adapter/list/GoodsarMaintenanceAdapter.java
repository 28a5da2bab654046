/*
 * Binds one car-model entry into the title/time/content row: the car name goes in the title, the
 * time line is hidden, and eight gearbox-oil fields are joined into the content as labeled lines.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridetra.bean.CarMaintenanceBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 商品详情 车型保养（变速箱换油）信息列表适配器
 */
public class GoodsarMaintenanceAdapter extends TitleContentTimeAdapter<CarMaintenanceBean> {

	public GoodsarMaintenanceAdapter(Context context, List<CarMaintenanceBean> datas) {
		super(context, datas);
	}

	@Override
	protected void bindView(CarMaintenanceBean bean, TextView tv_title, TextView tv_time, TextView tv_content) {
		tv_time.setVisibility(View.GONE);
		// Removes any line cap from the layout so all eight newline-separated lines can show.
		tv_content.setMaxLines(Integer.MAX_VALUE);
		tv_title.setText(StringUtils.isEmptyInit(bean.getCarName()));
		// Each value goes through StringUtils.isEmptyInit and is placed after its own Chinese
		// label, with one label per line.
		String content = "变速箱型号：" + StringUtils.isEmptyInit(bean.getGearboxModel())
				+ "\n润滑油规格：" + StringUtils.isEmptyInit(bean.getOilModel())
				+ "\n总添加量：" + StringUtils.isEmptyInit(bean.getOilConsumption())
				+ "\n换油方式：" + StringUtils.isEmptyInit(bean.getChangeWayType())
				+ "\n油垫型号：" + StringUtils.isEmptyInit(bean.getOilPadModel())
				+ "\n滤网型号：" + StringUtils.isEmptyInit(bean.getStrainerModel())
				+ "\n冲洗剂：" + StringUtils.isEmptyInit(bean.getCleaningAgent())
				+ "\n接头型号：" + StringUtils.isEmptyInit(bean.getConnectorModel());
		tv_content.setText(content);
	}
}
