/*
 * Shows a two-level expandable list of car models: each group is one displacement passed in by the
 * caller, and its children (year plus car id) are fetched from mUrl when the group is tapped.
 * Group taps drive mCurrentItemPos, mLastItemPos and mIsGroupOpen, and GetDataCallBack refills the
 * single shared mChildDatas list and expands the tapped group. A child tap builds a display name
 * from the two item names, the displacement and the year. In plain mode it opens the goods list;
 * in query-master mode it first records the choice on mCarBean and then either routes by category
 * or posts the car back and closes.
 */
package com.bridetra.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.LightDetailActivity;
import com.bridetra.adapter.list.CarModelListAdapter2;
import com.bridetra.bean.CarModelChildItemBean;
import com.bridetra.bean.CarModelChildItemBean2;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.GearBoxRsp;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.utils.querymaster.QueryMasterIntent;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarModelActivity2 extends BaseActivity {

    private CarModelListAdapter2 mAdapter;
    private ExpandableListView mListView;
    /**
     * One entry per displacement string, in the same order as the ExpandableListView group
     * positions.
     */
    private List<CarModelChildItemBean> mDatas;
    /**
     * Holds only the children of the most recently fetched group; each successful fetch clears and
     * refills it.
     */
    private List<CarModelChildItemBean2> mChildDatas;
    /**
     * The group's displacement is appended to this string as-is, so the base must already end
     * where that value belongs.
     */
    private String mUrl = "";
    private CustomDialog mLoadingDailog;

    /**
     * Group that was last tapped; -1 until the first tap.
     */
    private int mCurrentItemPos = -1;
    /**
     * Group that was expanded after the previous successful fetch; GetDataCallBack collapses it
     * when the next fetch succeeds.
     */
    private int mLastItemPos = -1;
    /**
     * Open state of mCurrentItemPos, flipped when the same group is tapped again.
     */
    private boolean mIsGroupOpen = false;

    private Titlebar mTitlebar;
    private String firstItemName = "";
    private String secondItemName = "";
    /**
     * Displacement strings from the intent; mCarNameDatasTemp supplies optional car names matched
     * by index.
     */
    private List<String> mDatasTemp;
    private List<String> mCarNameDatasTemp;
    private boolean mIsQueryMaster;
    private String displacement = "";
    private VinQueryCarBean mCarBean;
    private QueryMasterCateBean mCateBean;
    private int mOpType; //操作类型：0 按分类跳转查询  1 回传所选车型并关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_model2);
        mHttp = new MyHttpUtils(this);
        mDatasTemp = new ArrayList<String>();
        mCarNameDatasTemp = new ArrayList<String>();
        mDatas = new ArrayList<CarModelChildItemBean>();
        mChildDatas = new ArrayList<CarModelChildItemBean2>();
        mUrl = getIntent().getStringExtra("url");
        firstItemName = getIntent().getStringExtra("firstItemName");
        secondItemName = getIntent().getStringExtra("secondItemName");
        // These extras replace the empty lists created a few lines above.
        mDatasTemp = getIntent().getStringArrayListExtra("jsonArray");
        mCarNameDatasTemp = getIntent().getStringArrayListExtra("carNameJsonArray");
        mIsQueryMaster = getIntent().getBooleanExtra("isQueryMaster",false);
        mOpType = getIntent().getIntExtra("opType",0);
        // cateBean is only needed for category routing (type 0), while carBean is filled in step
        // by step as the user picks a displacement and then a year.
        if(mIsQueryMaster){
            if(mOpType == 0){
                mCateBean = (QueryMasterCateBean)getIntent().getSerializableExtra("cateBean");
            }
            mCarBean = (VinQueryCarBean)getIntent().getSerializableExtra("carBean");
        }
        initData();
        // The adapter gets the same list instances that initData filled and the callbacks later
        // change, so notifyDataSetChanged is enough to show updates.
        mAdapter = new CarModelListAdapter2(mContext, mDatas, mChildDatas);
        initView();
    }

    private void initData() {
        mDatas.clear();
        // A name is set only while its index exists: for 3 displacements and 2 names, the third
        // bean has no car name.
        boolean hasCarName = !ListUtils.isListEmpty(mCarNameDatasTemp);
        for (int i = 0; i < mDatasTemp.size(); i++) {
            CarModelChildItemBean bean = new CarModelChildItemBean();
            bean.setDisplacement(mDatasTemp.get(i));
            if (hasCarName && i < mCarNameDatasTemp.size()) {
                bean.setCarName(mCarNameDatasTemp.get(i));
            }
            bean.setExpend(false);
            mDatas.add(bean);
        }
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle(firstItemName + "-" + secondItemName);
        mListView = (ExpandableListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null);
        // The group click handler manages expansion itself instead of letting the list toggle
        // groups.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (mDatas.get(groupPosition) instanceof CarModelChildItemBean) {
                    // Clears every flag first, so at most one bean is marked expanded after this
                    // handler runs.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i) instanceof CarModelChildItemBean) {
                            ((CarModelChildItemBean) mDatas.get(i)).setExpend(false);
                        }
                    }
                    // For a newly tapped group, the list does not expand yet; it expands in
                    // GetDataCallBack once the children have arrived.
                    if (mCurrentItemPos != groupPosition) {
                        ((CarModelChildItemBean) mDatas.get(groupPosition))
                                .setExpend(true);
                        mCurrentItemPos = groupPosition;
                        mIsGroupOpen = true;
                        String url = mUrl + mDatas.get(mCurrentItemPos).getDisplacement();
                        if(mIsQueryMaster){
                            // In query-master mode the chosen displacement goes onto the car bean
                            // now, before any year has been chosen.
                            mCarBean.setEmssion(mDatas.get(mCurrentItemPos).getDisplacement());
                        }
                        mHttp.doGet(url, new GetDataCallBack());
                    } else {
                        if (mIsGroupOpen) {
                            ((CarModelChildItemBean) mDatas.get(groupPosition))
                                    .setExpend(false);
                            mListView.collapseGroup(mCurrentItemPos);
                        } else {
                            ((CarModelChildItemBean) mDatas.get(groupPosition))
                                    .setExpend(true);
                            mListView.expandGroup(mCurrentItemPos);
                        }
                        mIsGroupOpen = !mIsGroupOpen;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning true consumes the click, so the list never expands or collapses a
                // group on its own.
                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The name joins the parts with spaces, for example "A B 1.6 2015" for items A and
                // B, displacement 1.6 and year 2015.
                String seriesName = firstItemName + " " + secondItemName + " " + mDatas.get(mCurrentItemPos).getDisplacement();
                String name = seriesName + " " + mChildDatas.get(childPosition).getYear();
                if (mIsQueryMaster) {
                    if(mIsQueryMaster){
                        // Year and car ids always go onto the car bean, but the display name goes
                        // onto the category bean for type 0 and onto the car bean for type 1.
                        mCarBean.setCarYear(mChildDatas.get(childPosition).getYear());
                        mCarBean.setCarIds(mChildDatas.get(childPosition).getCarId());
                        if(mOpType == 0){
                            mCateBean.setCar(name);
                        }else if(mOpType == 1){
                            mCarBean.setCar(name);
                        }
                    }
                    if(mOpType == 0){
                        if(mCateBean != null ){
                            // Routing order: isGears 2 opens the light detail with an empty vin;
                            // isGears 1 runs the gearbox lookup with codeType 0; cate code
                            // "runhuayou" runs the same lookup with codeType 1; anything else
                            // opens the goods list.
                            if(mCateBean.getIsGears() == 2){ //灯泡
                                Intent intent = new Intent(CarModelActivity2.this, LightDetailActivity.class);
                                intent.putExtra("carIds",mChildDatas.get(childPosition).getCarId());
                                intent.putExtra("cateCode", mCateBean.getCateCode());
                                intent.putExtra("vin","");
                                startActivity(intent);
                            }else if(mCateBean.getIsGears() == 1){
                                // The lookup reads the car name of the current group together with
                                // the fields already stored on mCarBean.
                                getGearbox(StringUtils.isEmptyInit(mDatas.get(mCurrentItemPos).getCarName()),"" ,mCateBean.getCateCode(),0);
                            }else if("runhuayou".equals(mCateBean.getCateCode())){//润滑油
                                getGearbox(StringUtils.isEmptyInit(mDatas.get(mCurrentItemPos).getCarName()),"" ,mCateBean.getCateCode(),1);
                            }else{
                                Intent intent = new Intent(CarModelActivity2.this, GoodsListActivity.class);
                                intent.putExtra("cate_name", StringUtils.isEmptyInit(mCateBean.getName()));
                                intent.putExtra("cate_id", StringUtils.isEmptyInit(mCateBean.getCateId()));
                                intent.putExtra("carSeriesName",StringUtils.isEmptyInit(name));
                                intent.putExtra("carSeriesId",StringUtils.isEmptyInit(mChildDatas.get(childPosition).getCarId()));
                                intent.putExtra("from", "carAndCate");
                                intent.putExtra("queryMasterSearchType", 2);
                                // The whole car bean goes along, so the goods screen gets brand,
                                // model, emission, year and ids.
                                intent.putExtra("vinQueryCarBean", mCarBean);
                                intent.putExtra("goodsName", "");
                                startActivity(intent);
                            }
                        }
                    }else if(mOpType == 1){
                        // Sends the completed car bean to subscribers and posts
                        // FinishCarModel1Event before closing this screen.
                        EventBus.getDefault().post(new AllEvent.QueryCarModelEvent(mCarBean));
                        EventBus.getDefault().post(new AllEvent.FinishCarModel1Event());
                        finish();
                    }
                } else {
                    // Outside query-master mode, the child's car id is passed as cate_id with from
                    // set to "car".
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("cate_id", mChildDatas.get(childPosition).getCarId());
                    intent.putExtra("from", "car");
                    intent.putExtra("goodsName", "");
                    intent.setClass(mContext, GoodsListActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        // Only query-master screens show the home icon, which returns to the query-master home.
        if (mIsQueryMaster) {
            mTitlebar.showHomeIcon(true);
            mTitlebar.getFlHome().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ActivityManager.getActivityManager(CarModelActivity2.this).showQueryMasterHome();
                }
            });
        }
    }
    /**
     * Loads the children of mCurrentItemPos and shows a loading dialog from start until success or
     * failure.
     */
    class GetDataCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(CarModelActivity2.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject object = JSON.parseObject(json);
            if (!StringUtils.isEmpty(object)) {
                int status = object.getIntValue("status");
                if (status == 1) {
                    // Only status 1 replaces the children, and each element of "data" supplies
                    // carId and year.
                    mChildDatas.clear();
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        CarModelChildItemBean2 bean = new CarModelChildItemBean2();
                        bean.setCarId(obj.getString("carId"));
                        bean.setYear(obj.getString("year"));
                        mChildDatas.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Expands the new group, collapses the previous one, then records the new one.
                    // For example, after tapping group 0 and then group 2: group 2 expands, group
                    // 0 collapses and mLastItemPos becomes 2.
                    mListView.expandGroup(mCurrentItemPos);
                    if (mLastItemPos != -1) {
                        mListView.collapseGroup(mLastItemPos);
                    }
                    mLastItemPos = mCurrentItemPos;
                    // Scrolls the opened group to the top of the list.
                    mListView.setSelectionFromTop(mCurrentItemPos, 0);
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(CarModelActivity2.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure the dialog is closed and the previous children stay in place.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Handles a search response: when "data" is a non-empty array, it opens the goods list with
     * the raw JSON; otherwise it shows a toast.
     */
    class GetChildDataCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(CarModelActivity2.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject object = JSON.parseObject(json);
            if (!StringUtils.isEmpty(object)) {
                if (!StringUtils.isEmpty(object)) {
                    if (!StringUtils.isEmpty(object.getString("data"))) {
                        if (!StringUtils.isEmpty(object.getJSONArray("data"))) {
                            Intent intent = new Intent();
                            intent.putExtra("fromHomeSearch", true);
                            intent.putExtra("data", json);
                            intent.putExtra("name", "搜索结果");
                            // The goods screen gets searchUrl with act=getLevelId swapped for
                            // act=search.
                            intent.putExtra("searchUrl", searchUrl.replace("act=getLevelId", "act=search"));
                            intent.setClass(mContext, GoodsListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.shortToast(mContext, "暂无此搜索结果");
                        }
                    } else {
                        ToastUtils.shortToast(mContext, "暂无此搜索结果");
                    }
                } else {
                    ToastUtils.shortToast(mContext, "暂无此搜索结果");
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Read by GetChildDataCallBack to build the follow-up search URL.
     */
    private String searchUrl;

    /**
     * 按所选车型请求变速箱/油品数据
     */
    public void getGearbox(String carName, String vin,final String cateCode,final int codeType) {
        // Builds the step=4 query from the fields set on mCarBean by the earlier taps. The values
        // are concatenated without encoding, so mCarBean must be non-null, which holds only in
        // query-master mode.
        String url = URLConstants.GET_CAR_MODEL_URL_STEP + "step=4&brand_id=" + mCarBean.getBrandId() + "&car_model=" + mCarBean.getCarModel() +
                "&emssion=" + mCarBean.getEmssion() + "&car_year=" + mCarBean.getCarYear() + "&car_name=" + carName+"&carIds="+mCarBean.getCarIds();
        // userId, vin and cateCode are added last and are passed through StringUtils.isEmptyInit.
        url = url + "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        url = url + "&vin=" + StringUtils.isEmptyInit(vin);
        url = url + "&cateCode=" + StringUtils.isEmptyInit(cateCode);
        Log.i("step", url);
        mHttp.doGet(url, new GearBoxResultCallBack(codeType));
    }
    //刷新传动箱数据
    public void refreshGearBoxAction(List<GearBoxBean> gearBoxBeans,int codeType) {
        // Exactly one result goes straight to a detail screen: oil detail for codeType 1, speed
        // detail otherwise. An empty list or several results go to the list screen. For example,
        // two gearboxes open showSpeedList.
        if (!ListUtils.isListEmpty(gearBoxBeans) && gearBoxBeans.size() <= 1) {
            if(codeType == 1){
                QueryMasterIntent.showOilDetail(CarModelActivity2.this,mCarBean,gearBoxBeans.get(0),true,"");
            }else{
                QueryMasterIntent.showSpeedDetail(CarModelActivity2.this, mCarBean, gearBoxBeans.get(0), false);
            }

        } else {
            QueryMasterIntent.showSpeedList(this, gearBoxBeans,mCateBean,mCarBean,false,codeType);
        }
    }

    class GearBoxResultCallBack extends MyHttpCallback {
        /**
         * Carries the oil or gearbox choice from getGearbox through to refreshGearBoxAction.
         */
        private int mCodeType;
        public GearBoxResultCallBack( int codeType){
            this.mCodeType = codeType;
        }
        @Override
        public void onStart() {
            // Uses a separate dialog text, but the same shared mLoadingDailog field as the other
            // callbacks.
            mLoadingDailog = CustomDialog.createDialog(mContext,true,"正在查询...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if(mLoadingDailog != null)mLoadingDailog.dismiss();
            if(!StringUtils.isEmpty(json)){
                // fastjson maps the whole response onto GearBoxRsp, and a null result is silently
                // ignored.
                GearBoxRsp rsp = JSON.parseObject(json,GearBoxRsp.class);
                if(rsp != null){
                    if(rsp.getStatus() ==  1){
                        List<GearBoxBean> gearBoxBeans = rsp.getData();
                        // A missing data list becomes empty, so refreshGearBoxAction routes it to
                        // the list screen instead of a detail.
                        if(gearBoxBeans == null){
                            gearBoxBeans = new ArrayList<GearBoxBean>();
                        }
                        refreshGearBoxAction(gearBoxBeans,mCodeType);
                    }else{
                        // For any status other than 1, the server's message is shown as a toast.
                        ToastUtils.shortToast(mContext,StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure only the dialog is closed and no screen is opened.
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }
}
