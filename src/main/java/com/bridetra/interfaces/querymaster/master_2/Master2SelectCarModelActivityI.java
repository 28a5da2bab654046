/*
 * Receives a Master2HotBrandBean list, a notice when that list is empty, and a fastjson JSONObject
 * model paired with a brand list.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.querymaster.master_2.Master2HotBrandBean;

import java.util.List;

public interface Master2SelectCarModelActivityI {
    void showHotBrandList(List<Master2HotBrandBean> list);

    void onHotBrandListEmpty();

    void showCarModel(JSONObject model, List<Master2HotBrandBean> models);
}
