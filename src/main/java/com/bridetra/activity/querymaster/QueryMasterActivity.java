/*
 * Hosts the query-master home screen: an ads banner, a grid of query categories loaded through
 * QueryMasterP, and a VIN box typed on the custom KeyboardUtil keyboard. A car is chosen in one of
 * two ways. The first is a VIN lookup, where the VIN is typed, scanned or picked from the search
 * record and the result arrives in onGetVinCarModel. The second is a car-model pick, which arrives
 * as QueryCarModelEvent. The car is kept in mCarBean. Tapping a category with a car set routes on
 * its isGears value. Without a car, the tap opens QueryMasterSearchActivity for that category.
 * Gearbox results come back through refreshGearBoxAction, which reads mCateBean, mCarBean, mVin
 * and mIsVinSearch as set by earlier steps.
 */
package com.bridetra.activity.querymaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.car.CarModelActivity;
import com.bridetra.adapter.grid.QuaryMasterAdapter;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.QueryMasterRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.interfaces.querymaster.QueryMasterActivityI;
import com.bridetra.presenter.querymaster.QueryMasterP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.KeyboardUtil;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.image.GlideImageLoader;
import com.bridetra.utils.querymaster.QueryMasterIntent;
import com.bridetra.view.NoScrollGridView;
import com.bridetra.view.Titlebar;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QueryMasterActivity extends BaseActivity implements View.OnClickListener, QueryMasterActivityI, KeyboardUtil.OnFinishKeyCodeListener {

    private QuaryMasterAdapter mCateAdapter;
    private List<QueryMasterCateBean> mCateList = new ArrayList<>();
    /**
     * Category last tapped in the grid. showSpeedAndGoodList and refreshGearBoxAction read it
     * after the presenter answers, so it must be set before a gearbox request is made.
     */
    private QueryMasterCateBean mCateBean;
    /**
     * Currently chosen car. Null means none is chosen, which sends category taps to the search
     * screen instead.
     */
    private VinQueryCarBean mCarBean;
    private Titlebar mTitlebar;
    private NoScrollGridView mGridView;
    private TextView mTvSearch;
    private EditText mEtVin;
    private ImageView mIvScan;
    private Banner mBanner;
    private QueryMasterP mQueryMasterP;
    private LinearLayout mLlCarModel;
    private LinearLayout mLlVinQuery;
    private ImageView mIvClearCarModel;
    private TextView mTvCarInfo;
    private LinearLayout mLlSearchRecond;
    private TextView mTvSelectCarModel;
    /**
     * VIN, without spaces, behind the current car. It is set to empty when the car comes from a
     * model pick and is forwarded as the vin value to later screens.
     */
    private String mVin;
    private KeyboardUtil keyboardUtil;
    private boolean mIsVinSearch = true;//通过VIN查询得到车型时为true，选择车型时为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_query_master);
        initView();
        // The adapter is given mCateList itself, so refreshCateList refills that same list in
        // place instead of replacing it.
        mCateAdapter = new QuaryMasterAdapter(this, mCateList);
        mGridView.setAdapter(mCateAdapter);
        // Registered here and unregistered in onDestroy. The @Subscribe methods below run on the
        // main thread.
        EventBus.getDefault().register(this);
        mQueryMasterP = new QueryMasterP(this, this);
        // Asks the presenter for categories. The grid only fills once refreshCateList is called.
        mQueryMasterP.getQueryMasterCate();
    }

    private void initView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setTitle("查询大师");
        mGridView = findViewById(R.id.gridview_brand);
        mEtVin = findViewById(R.id.et_vin);
        mTvSearch = findViewById(R.id.tv_query_search);
        mIvScan = findViewById(R.id.iv_scan);
        mBanner = findViewById(R.id.home_banner);
        mLlCarModel = findViewById(R.id.ll_query_car_result);
        mLlVinQuery = findViewById(R.id.ll_vin_query);
        mIvClearCarModel = findViewById(R.id.iv_clear_car_model);
        mTvCarInfo = findViewById(R.id.tv_car_model);
        mLlSearchRecond = findViewById(R.id.ll_search_recond);
        mTvSelectCarModel = findViewById(R.id.tv_select_carmodel);
        LinearLayout.LayoutParams adsParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        adsParams.width = BaseUtils.getScreenWidth(this);
        // The banner spans the screen width at a 3:1 ratio, e.g. 1080 px wide gives 360 px high.
        adsParams.height = adsParams.width / 3;
        mBanner.setLayoutParams(adsParams);
        // The input type is briefly TYPE_NULL while the custom keyboard is attached and hidden, so
        // the system soft keyboard is not raised for this field. The original type is then
        // restored.
        int inType = mEtVin.getInputType(); // backup the input type
        mEtVin.setInputType(InputType.TYPE_NULL); // disable soft input
        keyboardUtil = new KeyboardUtil(this, this, mEtVin);
        keyboardUtil.setOnFinishKeyCodeListener(this);
        keyboardUtil.hideKeyboard();
        mEtVin.setInputType(inType); // resume input type
        keyboardUtil.hideSoftInputMethod(mEtVin);
        mEtVin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tap the same TYPE_NULL swap hides the system keyboard and shows the
                // custom one. The cursor is then placed at the length of the trimmed text.
                int inType = mEtVin.getInputType(); // backup the input type
                mEtVin.setInputType(InputType.TYPE_NULL); // disable soft input
                keyboardUtil.hideSoftInputMethod(mEtVin);
                keyboardUtil.showKeyboard();
                mEtVin.setInputType(inType); // resume input type
                String selectStr = StringUtils.isEmptyInit(mEtVin.getText().toString().toString().trim());
                mEtVin.setSelection(selectStr.length());
            }
        });
        mEtVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEtVin.getEditableText();
                // A single character removed at index 3, 10 or 14 is a deleted separator.
                // Returning here keeps it from being put back at once, so backspace can move past
                // it.
                if (before == 1 && (start == 3 || start == 10 || start == 14)) {
                    return;
                }
                // 分隔符插入在第3、10、14位
                int type = KeyboardUtil.parseVINNumber(editable.toString());
                // Each edit below fires this watcher again, so the text is fixed one separator per
                // pass until parseVINNumber returns a value outside 1 to 4. A full 17-character
                // VIN ends as 20 characters, split 3, 6, 3 and 5 by spaces at 3, 10 and 14.
                switch (type) {
                    case 1:
                        // Type 1 means one separator is out of place, and it is removed.
                        int index = KeyboardUtil.getOneInvalidSeparatorIndex(editable.toString());
                        editable.delete(index, index + 1);
                        break;
                    case 2:
                        editable.insert(3, String.valueOf(' '));
                        break;
                    case 3:
                        editable.insert(10, String.valueOf(' '));
                        break;
                    case 4:
                        editable.insert(14, String.valueOf(' '));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvSearch.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mIvClearCarModel.setOnClickListener(this);
        mLlSearchRecond.setOnClickListener(this);
        mTvSelectCarModel.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in the field because the gearbox result handled later reads mCateBean, not
                // the argument.
                mCateBean = mCateList.get(position);
                showSearchFromCate(mCateBean);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVinScanResult(AllEvent.VinScanResultEvent event) {
        String vinStr = event.getVinStr();
        getCarModelFromVin(vinStr);
    }

    private void initAdsAdapter(List<String> adsList) {
        mBanner.setImageLoader(new GlideImageLoader());
        // Pages advance every 3000 ms with a circle indicator. The click listener set after
        // start() does nothing.
        mBanner.setDelayTime(3000);
        mBanner.setImages(adsList);
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    /**
     * With a car already chosen, the category is resolved at once. Otherwise the search screen
     * opens with the category as the Serializable extra cateBean.
     */
    private void showSearchFromCate(QueryMasterCateBean cateBean) {
        if (mCarBean != null) {
            showSpeedAndGoodList(this, cateBean, mCarBean);
        } else {
            Intent intent = new Intent(this, QueryMasterSearchActivity.class);//搜索界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("cateBean", cateBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * For a known car, isGears 2 opens LightDetailActivity directly. isGears 1 asks for gearboxes
     * with type 0. Other values ask for gearboxes with type 1 for the runhuayou code, and open the
     * goods list for any other code. Only the detail case starts an activity here; the gearbox
     * cases continue in refreshGearBoxAction. The cateCode extra comes from mCateBean, which the
     * grid click set to this same category.
     */
    public void showSpeedAndGoodList(Context context, QueryMasterCateBean cateBean, VinQueryCarBean carBean) {
        Intent intent = null;
        if (cateBean.getIsGears() == 2) {//跳转到详情页面
            intent = new Intent(this, LightDetailActivity.class);
            intent.putExtra("carIds", carBean.getCarIds());
            intent.putExtra("cateCode", mCateBean.getCateCode());
            intent.putExtra("vin", StringUtils.isEmptyInit(mVin));
        } else if (cateBean.getIsGears() == 1) {//变速箱
            mQueryMasterP.getGearbox(carBean, true, cateBean.getCateCode(), StringUtils.isEmptyInit(mVin), 0);
        } else {
            if ("runhuayou".equals(cateBean.getCateCode())) {
                mQueryMasterP.getGearbox(carBean, true, cateBean.getCateCode(), StringUtils.isEmptyInit(mVin), 1);//润滑油
            } else {//商品列表
                QueryMasterIntent.showGoodList(this, cateBean, carBean, 1, StringUtils.isEmptyInit(mVin), 0);
            }
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * A formatted VIN is 20 characters: 17 plus three separators. trim keeps the inner spaces, so
     * a full entry passes and is sent as 17 characters once the spaces are removed.
     */
    private void searchFromVin() {
        String vin = mEtVin.getText().toString().trim();
        if (StringUtils.isEmpty(vin) || vin.length() != 20) {
            ToastUtils.shortToast(this, "请输入正确的17位VIN码");
            return;
        }
        String searchStr = vin.replace(" ", "");
        getCarModelFromVin(searchStr);
    }

    private void getCarModelFromVin(String searchStr) {
        // Stored before the request so later screens receive it. The lookup is sent with an empty
        // category code.
        mVin = searchStr;
        mQueryMasterP.getCarModelFromVin(searchStr, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_car_model:
                // Returns to VIN entry. With mCarBean null, category taps go to the search screen
                // again, while mVin keeps its previous value.
                mLlCarModel.setVisibility(View.GONE);
                mLlVinQuery.setVisibility(View.VISIBLE);
                mCarBean = null;
                break;
            case R.id.iv_scan:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // The custom keyboard is hidden before the scanner opens with 1 as its last
                // argument.
                IntentUtils.showScanActivity(this, false, 1);
                break;
            case R.id.ll_search_recond:
                startActivity(new Intent(this, QueryMasterSearchRecondActivity.class));
                break;
            case R.id.tv_query_search:
                searchFromVin();
                break;
            case R.id.tv_select_carmodel:
                Intent intent = new Intent(this, CarModelActivity.class);
                // A picked car is handled by onGetCarModelResult from a QueryCarModelEvent.
                intent.putExtra("isQueryMaster", true);
                intent.putExtra("opType", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetVinCarModel(VinQueryCarBean carBean) {
        mCarBean = carBean;
        mIsVinSearch = true;
        showCarModelResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCarModelResult(AllEvent.QueryCarModelEvent event) {
        mCarBean = event.getCarBean();
        // A picked model has no VIN, so an empty string is forwarded in later extras and gearbox
        // calls.
        mVin = "";
        mIsVinSearch = false;
        showCarModelResult();
    }

    /**
     * A null car only shows a toast, leaving both panels and the keyboard as they were.
     */
    private void showCarModelResult() {
        if (mCarBean != null) {
            mTvCarInfo.setText(StringUtils.isEmptyInit(mCarBean.getCar()));
            mLlVinQuery.setVisibility(View.GONE);
            mLlCarModel.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.shortToast(this, "未找到车型信息");
            return;
        }
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    @Override
    public void refreshAdsList(List<QueryMasterRsp.DataBean.AdsBean> adsList) {
        // Empty ads leave the banner unstarted.
        if (ListUtils.isListEmpty(adsList)) {
            return;
        }
        // Only each ad's file name is handed to the Glide loader as an image source.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < adsList.size(); i++) {
            urlList.add(adsList.get(i).getFileName());
        }
        initAdsAdapter(urlList);
    }

    @Override
    public void refreshCateList(List<QueryMasterCateBean> cateList) {
        mCateList.clear();
        mCateList.addAll(cateList);
        mCateAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGearBoxAction(List<GearBoxBean> gearBoxBeans, int type) {
        // Zero or several gearboxes open the list screen. Exactly one goes straight to its detail:
        // type 1 is the oil flow started for runhuayou, and type 0 is the gearbox flow.
        if (ListUtils.isListEmpty(gearBoxBeans) || gearBoxBeans.size() > 1) {
            QueryMasterIntent.showSpeedList(this, gearBoxBeans, mCateBean, mCarBean, mIsVinSearch, type);
        } else {
            if (type == 1) {
                QueryMasterIntent.showOilDetail(this, mCarBean, gearBoxBeans.get(0), mIsVinSearch, StringUtils.isEmptyInit(mVin));
            } else {
                QueryMasterIntent.showSpeedDetail(this, mCarBean, gearBoxBeans.get(0), mIsVinSearch);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchRecondResult(AllEvent.VinSearchRecondEvent event) {
        // A VIN chosen from the search record is looked up the same way as a scanned one.
        getCarModelFromVin(StringUtils.isEmptyInit(event.getVin()));
    }

    @Override
    public void onFinishKeyClick() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    @Override
    public void onSearchKeyClick() {
        int length = mEtVin.getText().toString().length();
        // The search key acts only on a full 20-character formatted VIN, counted before trimming.
        // searchFromVin then checks the trimmed text again.
        if (length == 20) {
            searchFromVin();
        }
    }
}
