package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.CarMaintenanceBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 商品详情 车型保养（变速箱换油）信息列表适配器
 */
public class GoodsarMaintenanceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CarMaintenanceBean> mDatas;

	public GoodsarMaintenanceAdapter(Context context, List<CarMaintenanceBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_title_content_time_adapter, parent, false);
			convertView.findViewById(R.id.tv_time).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
		}
		CarMaintenanceBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(StringUtils.isEmptyInit(bean.getCarName()));
		String content = "变速箱型号：" + StringUtils.isEmptyInit(bean.getGearboxModel())
				+ "\n润滑油规格：" + StringUtils.isEmptyInit(bean.getOilModel())
				+ "\n总添加量：" + StringUtils.isEmptyInit(bean.getOilConsumption())
				+ "\n换油方式：" + StringUtils.isEmptyInit(bean.getChangeWayType())
				+ "\n油垫型号：" + StringUtils.isEmptyInit(bean.getOilPadModel())
				+ "\n滤网型号：" + StringUtils.isEmptyInit(bean.getStrainerModel())
				+ "\n冲洗剂：" + StringUtils.isEmptyInit(bean.getCleaningAgent())
				+ "\n接头型号：" + StringUtils.isEmptyInit(bean.getConnectorModel());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(content);
		return convertView;
	}
}
