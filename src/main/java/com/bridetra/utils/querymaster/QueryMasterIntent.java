/*
 * Opens the goods list, gearbox list, gearbox detail and oil detail screens, handing each one the
 * car, category or gearbox data the caller already holds. Each static method builds an explicit
 * Intent for its target activity and fills it with extras under fixed string keys. It then calls
 * startActivity on the given Context. No state is kept between calls, so the methods can be called
 * in any order. The receiving activity must read the same keys that are written here.
 */
package com.bridetra.utils.querymaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.OilDetailActivity;
import com.bridetra.activity.querymaster.SpeedDetailActivity;
import com.bridetra.activity.querymaster.SpeedListActivity;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 查大师跳转处理类
 */

public class QueryMasterIntent {

    /**
     * 手动查件
     * @param cate    分类
     * @param vinQueryCarBean  车系
     */
   public static void showGoodList(Context context, QueryMasterCateBean cate, VinQueryCarBean vinQueryCarBean, int searchMasterType, String queryVin, int hideAddCar){
       // Callers should pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added and
       // Android needs that flag to start an activity from other contexts; cate and
       // vinQueryCarBean must be non-null because getters are called on them.
       Intent intent = new Intent(context, GoodsListActivity.class);
       // Name and id values pass through StringUtils.isEmptyInit, while cateCode further down is
       // put in as returned by the bean.
       intent.putExtra("cate_name", StringUtils.isEmptyInit(cate.getName()));
       intent.putExtra("cate_id", StringUtils.isEmptyInit(cate.getCateId()));
       intent.putExtra("carSeriesName", StringUtils.isEmptyInit(vinQueryCarBean.getCar()));
       intent.putExtra("carSeriesId", StringUtils.isEmptyInit(vinQueryCarBean.getCarIds()));

       // The from tag tells this call apart from showBrandGoodList, which sends carAndBrand;
       // goodsName is always sent as an empty string here.
       intent.putExtra("from", "carAndCate");
       intent.putExtra("goodsName", "");
       intent.putExtra("queryMasterSearchType", searchMasterType);

       // The whole bean travels alongside its name and id strings, so VinQueryCarBean must be
       // Serializable or Parcelable for putExtra to accept it.
       intent.putExtra("vinQueryCarBean", vinQueryCarBean);

       intent.putExtra("cateCode", cate.getCateCode());
       intent.putExtra("queryVin", queryVin);
       intent.putExtra("hideAddCar", hideAddCar);

       context.startActivity(intent);
   }

    /**
     * 按品牌查件
     * @param goodsBrand
     * @param vinQueryCarBean
     */
    public static void showBrandGoodList(Context context, VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean goodsBrand, VinQueryCarBean vinQueryCarBean, int searchMasterType, String queryVin, int hideAddCar){
        Intent intent = new Intent(context, GoodsListActivity.class);
        // Concatenating with an empty string sends the id as text, e.g. 12 becomes "12"; this
        // method sends no cate_* extras and no goodsName.
        intent.putExtra("brand_id", goodsBrand.getId() + "");
        intent.putExtra("brand_name", goodsBrand.getTitle());
        intent.putExtra("carSeriesName", StringUtils.isEmptyInit(vinQueryCarBean.getCar()));
        intent.putExtra("carSeriesId", StringUtils.isEmptyInit(vinQueryCarBean.getCarIds()));
        intent.putExtra("from", "carAndBrand");
        intent.putExtra("hideAddCar", hideAddCar);
        intent.putExtra("vinQueryCarBean", vinQueryCarBean);

        intent.putExtra("queryMasterSearchType", searchMasterType);
        intent.putExtra("queryVin", queryVin);

        context.startActivity(intent);
    }

    /**
     * 手动查变速箱详情
     * @param carBean  车辆信息
     * @param gearBox  变速箱信息
     */

    public static void showSpeedDetail(Context context, VinQueryCarBean carBean, GearBoxBean gearBox, boolean isVinQuery){
        // Extras go into a Bundle first and are copied into the intent by putExtras; carBean,
        // boxBean and isVinQuery use the same keys as in showOilDetail.
        Intent intent = new Intent(context, SpeedDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBean", carBean);
        bundle.putSerializable("boxBean", gearBox);
        bundle.putBoolean("isVinQuery", isVinQuery);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showOilDetail(Context context, VinQueryCarBean carBean, GearBoxBean gearBox, boolean isVinQuery, String vin){
        Intent intent = new Intent(context, OilDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBean", carBean);
        bundle.putSerializable("boxBean", gearBox);
        bundle.putBoolean("isVinQuery", isVinQuery);
        bundle.putString("vin", vin);
        // The gearbox's carIds is also sent as a separate string, so gearBox must be non-null
        // here.
        bundle.putString("carIds", gearBox.getCarIds());

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 手动查变速箱列表
     * @param gearBoxList 变速箱列表
     */
    public static void showSpeedList(Context context, List<GearBoxBean> gearBoxList, QueryMasterCateBean cateBean, VinQueryCarBean carBean, boolean isVinQuery, int codeType){
        Intent intent = new Intent(context, SpeedListActivity.class);
        Bundle bundle = new Bundle();
        // The cast compiles for any List, but at runtime it succeeds only if the concrete list
        // implements Serializable (e.g. ArrayList), otherwise it throws ClassCastException; note
        // the key is carList although the list holds GearBoxBean items.
        bundle.putSerializable("carList", (Serializable) gearBoxList);
        bundle.putSerializable("cateBean", cateBean);
        bundle.putSerializable("carBean", carBean);
        bundle.putBoolean("isVinQuery", isVinQuery);
        // codeType is passed through unchanged as an int.
        bundle.putInt("codeType", codeType);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
