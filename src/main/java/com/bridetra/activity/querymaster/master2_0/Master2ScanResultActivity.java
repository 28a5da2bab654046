/*
 * Shows the result of a VIN scan or a car-model query: a car header plus a two-tab pager of
 * fragments that list part categories and goods brands. onCreate builds the views and fragments,
 * then reads the launch extras. opType 1 fills the header from a serialized car bean; any other
 * opType parses the vinInfo JSON through showVinInfo. The category and brand lists are shared with
 * the fragments and refilled in place when a new result arrives. Fragment clicks go either to
 * detail screens or to presenter calls, and the view-interface methods open the next screen from
 * the data they are handed. An EventBus event makes the next resume re-run the query.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.category.AllCategoryActivity;
import com.bridetra.activity.category.MaintenancePriceActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.querymaster.LightDetailActivity;
import com.bridetra.activity.querymaster.OilDetailActivity;
import com.bridetra.activity.querymaster.master2_0.fragment.UnitAllFragment;
import com.bridetra.activity.querymaster.master2_0.fragment.UnitYsjFragment;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.TechnicalInfoRsp;
import com.bridetra.bean.querymaster.master_2.UnitGoodBrandBean;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.bean.querymaster.master_2.all.MasterAllVinInfoRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2ScanResultActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2ScanResultP;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.querymaster.QueryMasterIntent;
import com.bridetra.view.NoScrollViewAminPager;
import com.bridetra.view.ShowTechnicalDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.vin.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Master2ScanResultActivity extends BaseActivityNew implements
        View.OnClickListener, Master2ScanResultActivityI
        , UnitYsjFragment.OnUnitYsjListener, UnitAllFragment.OnUnitAllListener {

    private Titlebar mTitlebar;
    private TextView mTvCarInfo;
    private TextView mTvCarVin;
    private TextView mTvCarDetail;
    private TextView mTv4sPrice;
    private TextView mTvCarMaintenance;
    private ImageView mIvBrand;
    private TextView mTvUnitYsj;
    private TextView mTvUnitAll;
    private NoScrollViewAminPager mViewPager;

    //底部选中tab
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * The fragment list holds the two tab fragments in pager order: index 0 is the first-tab
     * fragment and index 1 the all-parts fragment. These are the same indexes changeTab passes to
     * the pager.
     */
    private TabFragmentPagerAdapter mFragmentPagerAdapter;
    private UnitYsjFragment mUnitYsjFragment;
    private UnitAllFragment mUnitAllFragment;

    //数据
    private VinQueryCarBean mVinQueryCarBean;
    /**
     * The category and brand lists are created once in initView and afterwards only cleared and
     * refilled. The fragments were built from these same list objects, and refreshList is called
     * with them.
     */
    private List<QueryMasterCateBean> mCategory;
    private List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> mGoodsBrand;
    private List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> mCarDetailsList;
    /**
     * Set on every category click before branching, and read back later by refreshGearBoxAction
     * when it builds the gearbox list screen.
     */
    private QueryMasterCateBean mCategoryBean;//记录选中的分类实体
    private String mVin;
    /**
     * Taken from the launch extras. 1 means the screen was opened for a car-model query, and any
     * other value is handled as a VIN scan; initdata and onClick both branch on it.
     */
    private int mOpType;
    private int mQueryTimes;
    private String mType;
    /**
     * Stays an empty string in car-model mode. In VIN mode it comes from the parsed car list and
     * is passed on to the oil and car-list screens.
     */
    private String mCarIds;
    private String mCarModel;
    private String mBrandImage;

    private ShowTechnicalDialog mTechnicalDialog;

    private Dialog mDialog;

    private Master2ScanResultP mMaster2ScanResultP;

    /**
     * Written only by the EventBus handler and read in onResume.
     */
    private boolean mIsRefresh; //询价之后是否刷新

    //全车型查询
    private MasterAllVinInfoRsp.DataBean.CarDataBean mAllCarDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master2_scan_result);

        mMaster2ScanResultP = new Master2ScanResultP(this, this);
        // Registration is paired with the unregister in onDestroy; without it the refresh event
        // would never reach onGetVinQueryResult.
        EventBus.getDefault().register(this);

        initView();
        initdata();
    }

    private void initView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setTitle("扫描结果");
        mTitlebar.showHomeIcon(true);
        // The home icon jumps back to the query home screen through ActivityManager instead of
        // just finishing this activity.
        mTitlebar.getFlHome().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getActivityManager(Master2ScanResultActivity.this).showQueryMasterHome();
            }
        });

        mTvCarInfo = findViewById(R.id.tv_car_info);
        mTvCarVin = findViewById(R.id.tv_car_vin);
        mTvCarDetail = findViewById(R.id.tv_car_detail);
        mTv4sPrice = findViewById(R.id.tv_4s_price);
        mTvCarMaintenance = findViewById(R.id.tv_car_maintenance);
        mIvBrand = findViewById(R.id.iv_brand);
        mTvUnitYsj = findViewById(R.id.tv_unit_ysj);
        mTvUnitAll = findViewById(R.id.tv_unit_all);
        mViewPager = findViewById(R.id.viewpager);

        //底部viewpager
        mCategory = new ArrayList<>();
        mGoodsBrand = new ArrayList<>();
        mCarDetailsList = new ArrayList<>();

        // Both fragments are given the same bundle, built from the still empty category and brand
        // lists that showVinInfo fills later.
        mFragmentList = new ArrayList<>();
        mUnitYsjFragment = new UnitYsjFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", (Serializable) mCategory);
        bundle.putSerializable("goodBrand", (Serializable) mGoodsBrand);
        mUnitYsjFragment.setArguments(bundle);
        mUnitYsjFragment.setOnUnitYsjListener(this);

        mUnitAllFragment = new UnitAllFragment();
        mUnitAllFragment.setArguments(bundle);
        mUnitAllFragment.setOnUnitAllListener(this);

        mFragmentList.add(mUnitYsjFragment);
        mFragmentList.add(mUnitAllFragment);

        mFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // The offscreen limit equals the fragment count (2), so both tabs stay alive and switching
        // tabs does not recreate either fragment.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mFragmentPagerAdapter);

        mTvCarMaintenance.setOnClickListener(this);
        mTvCarDetail.setOnClickListener(this);
        mTv4sPrice.setOnClickListener(this);
        mTvUnitYsj.setOnClickListener(this);
        mTvUnitAll.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and picks the mode. The intent must carry extras, because
     * getExtras() is dereferenced without a check.
     */
    private void initdata() {
        mVinQueryCarBean = new VinQueryCarBean();

        //获取传递过来的参数
        Bundle extras = getIntent().getExtras();
        mType = extras.getString("type", "");
        mVin = extras.getString("vin", "");
        mQueryTimes = extras.getInt("queryTime", 0);
        mOpType = extras.getInt("opType", 0); //1是车型查询

        // In car-model mode nothing is parsed: the header comes from the serialized car bean, and
        // the all-parts tab (index 1) is shown first. With a null bean the header stays empty.
        if (mOpType == 1) { //车型查询,不请求接口
            changeTab(1);
            mAllCarDataBean = (MasterAllVinInfoRsp.DataBean.CarDataBean) extras.getSerializable("allCarBean");
            if (mAllCarDataBean != null) {
                mCarIds = "";
                mCarModel = StringUtils.isEmptyInit(mAllCarDataBean.getAmVehicleName());
                mTvCarInfo.setText(mCarModel);
                mTvCarVin.setText(mVin);
                mVinQueryCarBean.setCar(mAllCarDataBean.getAmVehicleName());
            }

        } else {
            //vin查询，扫码
            String vinInfo = extras.getString("vinInfo", "");
            // VIN mode opens on the first tab. isChangeBrand is false because the lists are still
            // empty at this point.
            changeTab(0);
            showVinInfo(vinInfo, false);
        }

    }

    /**
     * Index 0 selects the first tab, and any other value selects the second. The selected label
     * gets white text and the other orange, so the two labels always show opposite states.
     */
    private void changeTab(int index) {
        mViewPager.setCurrentItem(index);
        if (index == 0) {
            mTvUnitYsj.setSelected(true);
            mTvUnitAll.setSelected(false);

            mTvUnitYsj.setTextColor(getResources().getColor(R.color.white));
            mTvUnitAll.setTextColor(getResources().getColor(R.color.main_orange));
        } else {
            mTvUnitYsj.setSelected(false);
            mTvUnitAll.setSelected(true);

            mTvUnitYsj.setTextColor(getResources().getColor(R.color.main_orange));
            mTvUnitAll.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Parses a VIN query JSON string with fastjson. It copies the car data into the header, the
     * shared lists and mVinQueryCarBean, which later screens receive as their car context.
     */
    private void showVinInfo(String vinInfo, boolean isChangeBrand) {
        VinQueryInfoRsp vinInfoRsp = JSON.parseObject(vinInfo, VinQueryInfoRsp.class);
        VinQueryInfoRsp.DataBean dataBean = vinInfoRsp.getData();

        // On a re-query the old categories and brands are dropped first; without this the new
        // result would be appended to the old one. Car details are replaced further down in either
        // case.
        if (isChangeBrand) {
            mCategory.clear();
            mGoodsBrand.clear();
        }

        if (dataBean != null) {
            VinQueryInfoRsp.DataBean.CarListBean carListBean = dataBean.getCarList();
            // With no data or no car list, the fields keep their earlier values, but the fragment
            // is still refreshed with whatever the lists already hold.
            if (carListBean != null) {
                mCarIds = carListBean.getCarIds();
                mCarModel = StringUtils.isEmptyInit(carListBean.getCar());
                mBrandImage = carListBean.getBrandImages();

                if (!StringUtils.isEmpty(mBrandImage)) {
                    Picasso.get().load(mBrandImage).into(mIvBrand);
                }

                mTvCarInfo.setText(mCarModel);
                mTvCarVin.setText(mVin);

                //部件列表
                mCategory.addAll(carListBean.getCategory());

                //品牌列表
                mGoodsBrand.addAll(carListBean.getGoodsBrand());

                //扫码详情
                List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> carDetailsBeanList = carListBean.getCarDetails();
                // A missing details list becomes empty, so the clear-and-add below still runs and
                // no rows from an earlier query remain.
                if (carDetailsBeanList == null) {
                    carDetailsBeanList = new ArrayList<>();
                }
                mCarDetailsList.clear();
                mCarDetailsList.addAll(carDetailsBeanList);

                //其他数据
                mVinQueryCarBean.setCar(carListBean.getCar());
                mVinQueryCarBean.setCarIds(carListBean.getCarIds());
                mVinQueryCarBean.setBrandId(carListBean.getBrandId());
                mVinQueryCarBean.setCarModel(carListBean.getCarModel());
                mVinQueryCarBean.setEmssion(carListBean.getEmssion());
                mVinQueryCarBean.setCarName(carListBean.getCarName());

            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", (Serializable) mCategory);
        bundle.putSerializable("goodBrand", (Serializable) mGoodsBrand);
        // Arguments are set only while the fragment is not yet added. An added fragment gets the
        // new data through refreshList instead.
        if (!mUnitYsjFragment.isAdded()) {
            mUnitYsjFragment.setArguments(bundle);
        }

        mUnitYsjFragment.refreshList(mCategory, mGoodsBrand);

    }


    @Override
    public void onVinQueryResult(String vinCarInfo) {
        showVinInfo(vinCarInfo, true);
    }

    @Override
    public void showCarDetailList(List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> carDetailsBeanList) {
        mCarDetailsList.clear();
        mCarDetailsList.addAll(carDetailsBeanList);
        //显示车辆信息
        showCarDetail();
    }

    //显示车型信息
    @Override
    public void showJingyouCarList(List<VinCarModelListRsp.DataBean.CarListBean> carListBeanList) {
        // An empty or null result opens nothing and shows no message.
        if (ListUtils.isListEmpty(carListBeanList)) {
            return;
        }

        //有数据
        Intent intent = new Intent(this, Master2CarListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carList", (Serializable) carListBeanList);
        bundle.putString("type", "vin");
        // Launches the car list with type "vin" and opType 2, passing the candidate cars and the
        // car ids (an empty string when unset).
        bundle.putInt("opType", 2);
        bundle.putString("carIds", StringUtils.isEmptyInit(mCarIds));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //vin询价后刷新替换页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVinQueryResult(AllEvent.Master2VinQuery event) {
        // Only marks the flag; the query itself runs in onResume once this screen is visible
        // again.
        mIsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the refresh event, resume asks the presenter to repeat the query with the stored
        // type, VIN, car ids and query count.
        if (mIsRefresh) {
            mMaster2ScanResultP.vinOrCarQuery(mType, mVin, mCarIds, mQueryTimes);
        }
    }

    @Override
    public void onAllBrandClick(UnitGoodBrandBean unitGoodBrandBean) {
        // Converts the all-parts brand item into the first tab's brand type, so both tabs share
        // onBrandClick, including its special ids.
        VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean goodBrandBean = new VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean();
        goodBrandBean.setId(unitGoodBrandBean.getBrandId());
        goodBrandBean.setTitle(unitGoodBrandBean.getBrandName());
        goodBrandBean.setFilwName(unitGoodBrandBean.getFileName());
        onBrandClick(goodBrandBean);
    }

    @Override
    public void onAllCategoryClick(AllCategoryBean wingBean) {
        // A category with this exact name only shows a toast. Any other category opens the
        // category screen, with empty strings in place of null header values.
        if ("其它".equals(wingBean.getCategoryName())) {
            ToastUtil.show(this, "该分类无OE装配图信息");
        } else {
            Intent intentPart = new Intent(this, AllCategoryActivity.class);
            intentPart.putExtra("cateId", wingBean.getCategoryId());
            intentPart.putExtra("vin", mVin != null ? mVin : "");
            intentPart.putExtra("carModel", mCarModel != null ? mCarModel : "");
            intentPart.putExtra("brandImage", mBrandImage != null ? mBrandImage : "");
            startActivity(intentPart);
        }
    }

    @Override
    public void onCategoryClick(QueryMasterCateBean cateBean) {
        mCategoryBean = cateBean;
        //按分类类型跳转
        Intent intentPart = null;
        // isGears is tested before the cate code, so a lubricant category with isGears 1 or 2
        // follows the gear branches. Only the light and lubricant branches set intentPart; the
        // gearbox and generic branches hand off elsewhere and leave it null.
        if (cateBean.getIsGears() == 2) {
            intentPart = new Intent(this, LightDetailActivity.class);
            intentPart.putExtra("carIds", mVinQueryCarBean.getCarIds());
            intentPart.putExtra("cateCode", cateBean.getCateCode());
            intentPart.putExtra("vin", StringUtils.isEmptyInit(mVin));
        } else if (cateBean.getIsGears() == 1) {  //波箱
            // The trailing 0 is the opType, and refreshGearBoxAction treats opType 0 as the
            // gearbox case.
            mMaster2ScanResultP.getGearbox(mVinQueryCarBean, true, cateBean.getCateCode(), StringUtils.isEmptyInit(mVin), 0);
        } else if ("runhuayou".equals(cateBean.getCateCode())) {  //润滑油
            if (!StringUtils.isEmpty(mVin)) { //仅限vin码查询
                intentPart = new Intent(this, OilDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVinQuery", true);
                bundle.putString("carIds", StringUtils.isEmptyInit(mCarIds));
                bundle.putString("vin", mVin);
                intentPart.putExtras(bundle);
            }else {
                ToastUtil.show(this, "仅限通过VIN码查询");
            }
        } else { //其他普通分类
            // appType is 1 when the stored app type is 0, and 0 for any other stored value; for
            // example, a stored 2 gives 0.
            int appType = (SharedPreferencesUtils.getAppType() == 0) ? 1 : 0;
            QueryMasterIntent.showGoodList(this, cateBean, mVinQueryCarBean, 1, StringUtils.isEmptyInit(mVin), appType);
        }

        if (intentPart != null) {
            startActivity(intentPart);
        }
    }

    @Override
    public void onBrandClick(VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean goodsBrandBean) {
        // Ids -111 and -222 are special entries that open the brand manager and my-brand screens,
        // each gated by isLogin. Any other id lists that brand's goods, with the same appType rule
        // as category clicks.
        if (goodsBrandBean.getId() == -111) { //品牌管家
            if (isLogin()) {
                startActivity(new Intent(this, Master2BrandManagerActivity.class));
            } else {
                showLoginDialog("登录之后才能添加品牌");
            }
        } else if (goodsBrandBean.getId() == -222) { //我的品牌
            if (isLogin()) {
                startActivity(new Intent(this, Master2MyBrandActivity.class));
            } else {
                showLoginDialog("登录之后才能管理品牌");
            }
        } else { //普通品牌
            int appType = (SharedPreferencesUtils.getAppType() == 0) ? 1 : 0;
            QueryMasterIntent.showBrandGoodList(this, goodsBrandBean, mVinQueryCarBean, 1, StringUtils.isEmptyInit(mVin), appType);
        }
    }

    //用户登录判定，用户等级为3时需要登录
    private boolean isLogin() {
        // Only user level 3 needs a login. Level 1 returns true at once, while level 3 returns
        // whatever UserInfo reports as the login state.
        if (SharedPreferencesUtils.getUserLevel() != 3) {
            return true;
        } else {
            if (UserInfo.getInstance().isLogin()) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void showLoginDialog(String content) {
        // The dialog is kept in mDialog so both button listeners can dismiss it. The login button
        // opens LoginActivity with fromType 3 before dismissing.
        mDialog = DialogUtils.getLoginDialog(mContext,
                content,
                "去登录",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Master2ScanResultActivity.this, LoginActivity.class);
                        intent.putExtra("fromType", 3);
                        intent.putExtra("isFromDetail", false);
                        startActivity(intent);
                        mDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                }, false);
        mDialog.show();
    }

    private void showCarDetail() {
        Intent intent = new Intent(Master2ScanResultActivity.this, Master2ScanVinInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vin", mVin != null ? mVin : "");
        bundle.putString("carModel", mCarModel != null ? mCarModel : "");
        bundle.putString("brandImage", mBrandImage != null ? mBrandImage : "");
        // A null list is replaced, so the carDetailList extra is never null for the details
        // screen.
        if (mCarDetailsList == null) {
            mCarDetailsList = new ArrayList<>();
        }
        bundle.putSerializable("carDetailList", (Serializable) mCarDetailsList);
        intent.putExtras(bundle);
        startActivity(intent);

        // Passing 0, 0 turns off the transition animation; the details screen does the same in its
        // finish.
        overridePendingTransition(0, 0);
    }

    //查询车辆保养信息
    private void showCarBaoYang() {
        // Works like showCarDetail but sends only the VIN, model and logo, not the details list.
        Intent intent = new Intent(Master2ScanResultActivity.this, Master2BaoYangActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vin", mVin != null ? mVin : "");
        bundle.putString("carModel", mCarModel != null ? mCarModel : "");
        bundle.putString("brandImage", mBrandImage != null ? mBrandImage : "");
        intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(0, 0);
    }

    //4s报价
    private void show4sPrice() {
        Intent intent = new Intent(this, MaintenancePriceActivity.class);
        intent.putExtra("vin", mVin != null ? mVin : "");
        intent.putExtra("carModel", mCarModel != null ? mCarModel : "");
        intent.putExtra("brandImage", mBrandImage != null ? mBrandImage : "");
        startActivity(intent);
    }

    @Override
    public void showTechnicalInfo(String url, List<TechnicalInfoRsp.DataBean.MaintenanceImageBean> images) {
        // A new dialog is created on every call, and the field keeps only the latest one.
        mTechnicalDialog = new ShowTechnicalDialog(this);
        mTechnicalDialog.showTechnicalInfo(url, images);
        mTechnicalDialog.show();
    }

    /**
     * Empty or null data also goes to the list screen, so get(0) runs only when exactly one item
     * came back. For example, one item with opType 0 opens the gearbox detail, while one item with
     * opType 1 opens the oil detail with the VIN.
     */
    @Override
    public void refreshGearBoxAction(List<GearBoxBean> dataList, int opType) {
        //当返回的数据多于一项时，显示列表，否则直接显示第一项详情
        if (ListUtils.isListEmpty(dataList) || dataList.size() > 1) {//list
            QueryMasterIntent.showSpeedList(this, dataList, mCategoryBean, mVinQueryCarBean, true, opType);
        } else {
            if (opType == 0) { //波箱
                QueryMasterIntent.showSpeedDetail(this, mVinQueryCarBean, dataList.get(0), true);
            } else { //润滑油
                QueryMasterIntent.showOilDetail(this, mVinQueryCarBean, dataList.get(0), true, StringUtils.isEmptyInit(mVin));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_detail: //车型信息
                // In car-model mode the details are requested from the presenter by vehicle id. In
                // VIN mode the list already parsed from the scan is shown directly.
                if (mOpType == 1) {
                    //车型查询
                    if (mAllCarDataBean != null) {
                        mMaster2ScanResultP.getAllCarInfo(mAllCarDataBean.getAmVehicleId());
                    } else {
                        ToastUtil.show(this, "未获取到车型信息");
                    }
                } else {
                    //vin查询，扫码
                    showCarDetail();
                }
                break;
            case R.id.tv_car_maintenance: //保养详情
                // Maintenance and 4S price both need a non-empty VIN, so without one they only
                // show a toast.
                if (!StringUtils.isEmpty(mVin)) {
                    showCarBaoYang();
                } else {
                    ToastUtil.show(this, "仅限通过VIN码查询");
                }
                break;
            case R.id.tv_4s_price: //4s报价
                if (!StringUtils.isEmpty(mVin)) {
                    show4sPrice();
                } else {
                    ToastUtil.show(this, "仅限通过VIN码查询");
                }
                break;
            case R.id.tv_unit_ysj://原装件
                changeTab(0);
                break;
            case R.id.tv_unit_all://全车件
                changeTab(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
