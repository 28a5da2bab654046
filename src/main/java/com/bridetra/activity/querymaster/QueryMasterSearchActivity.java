/*
 * Looks up a car by VIN for one query category, passed in as the cateBean extra, and then routes
 * straight to that category's result. The VIN is either typed on the KeyboardUtil keyboard, with
 * the same separator formatting as the home screen, or scanned and delivered as
 * VinScanSearchEvent. Either way the presenter is called with the category code. onGetVinCarModel
 * then applies the isGears rules from the class note, and gearbox results come back through
 * refreshGearBoxAction. The ads and category callbacks do nothing on this screen.
 */
package com.bridetra.activity.querymaster;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.car.CarModelActivity;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.QueryMasterRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.interfaces.querymaster.QueryMasterActivityI;
import com.bridetra.presenter.querymaster.QueryMasterP;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.KeyboardUtil;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.querymaster.QueryMasterIntent;
import com.bridetra.view.Titlebar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小结：
 * 1、isGears==2 时跳转到详情页面
 * 2、isGears==1 时查询变速箱，分类为润滑油时查询润滑油
 * 3、其余跳到商品列表界面
 */
public class QueryMasterSearchActivity extends BaseActivity implements View.OnClickListener, KeyboardUtil.OnFinishKeyCodeListener, QueryMasterActivityI {

    private Titlebar mTitlebar;
    private TextView mTvSelectCarModel;
    private VinQueryCarBean mCarBean;
    /**
     * Category from the launching intent. Both lookup paths stop while it is null, which keeps
     * onGetVinCarModel from reading a null category.
     */
    private QueryMasterCateBean mCateBean;
    private EditText mEtVin;
    private TextView mTvSearch;
    private ImageView mIvScan;
    private KeyboardUtil keyboardUtil;
    private String mVin;
    private QueryMasterP mQueryMasterP;
    private String mCateCode;//分类编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_query_master_search);
        // Registered before the views are set up, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mQueryMasterP = new QueryMasterP(this, this);
        initView();
        initData();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTvSelectCarModel = (TextView) findViewById(R.id.tv_select_car_model);
        mEtVin = (EditText) findViewById(R.id.et_vin);
        mTvSearch = (TextView) findViewById(R.id.tv_query_search);
        mIvScan = (ImageView) findViewById(R.id.iv_scan);
        mTvSearch.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvSelectCarModel.setOnClickListener(this);

        // Same TYPE_NULL swap as the home screen: the custom keyboard is attached and hidden
        // without raising the system soft keyboard, then the original input type is restored.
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
                // Each tap shows the custom keyboard and places the cursor at the length of the
                // trimmed text.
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
                // A single deletion at index 3, 10 or 14 removed a separator. Returning lets
                // backspace move past it instead of having it re-added.
                if (before == 1 && (start == 3 || start == 10 || start == 14)) {
                    return;
                }
                // 分隔符插入在第3、10、14位
                int type = KeyboardUtil.parseVINNumber(editable.toString());
                // The edits below re-enter this watcher and fix one separator per pass, so a full
                // 17-character VIN settles at 20 characters.
                switch (type) {
                    case 1:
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
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without a cateBean the default title stays and mCateCode stays null. Later calls pass it
        // through isEmptyInit.
        mCateBean = (QueryMasterCateBean) bundle.getSerializable("cateBean");
        String title = "信息查询";
        if (mCateBean != null) {
            String catName = mCateBean.getName();
            if (!StringUtils.isEmpty(catName)) {
                // The title becomes the category name followed by 查询.
                title = catName + "查询";
            }
            mCateCode = StringUtils.isEmptyInit(mCateBean.getCateCode());
        }
        mTitlebar.setTitle(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVinResult(AllEvent.VinScanSearchEvent event) {
        // mVin is stored even when it is empty or the category is missing, so it always holds the
        // last scanned value.
        String vinStr = event.getVinStr();
        mVin = vinStr;
        if (!StringUtils.isEmpty(vinStr)) {
            if (mCateBean == null) {
                ToastUtils.shortToast(this, "未找到对应的分类");
                return;
            }
            // Unlike the home screen, the category code is sent along with the lookup.
            mQueryMasterP.getCarModelFromVin(vinStr, StringUtils.isEmptyInit(mCateCode));
        } else {
            ToastUtils.shortToast(this, "未识别到VIN码，请重新扫描");
        }
    }

    private void getSearchResult(String searchStr) {
        // 20 is 17 VIN characters plus three separators. The spaces are stripped before the
        // presenter call.
        if (StringUtils.isEmpty(searchStr) || searchStr.length() != 20) {
            ToastUtils.shortToast(this, "请输入正确的17位VIN码");
            return;
        }
        String searchVin = searchStr.replace(" ", "");
        if (mCateBean == null) {
            ToastUtils.shortToast(this, "未找到对应的分类");
            return;
        }
        mVin = searchVin;
        mQueryMasterP.getCarModelFromVin(searchVin, StringUtils.isEmptyInit(mCateCode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // Hides the custom keyboard, then opens the scanner with 2 as the last argument;
                // the home screen passes 1.
                IntentUtils.showScanActivity(this, false, 2);
                break;
            case R.id.tv_query_search:
                getSearchResult(mEtVin.getText().toString().trim());
                break;
            case R.id.tv_select_car_model:
                Intent intent = new Intent(this, CarModelActivity.class);
                intent.putExtra("isQueryMaster", true);
                // The category is passed on as cateBean together with the query-master flag.
                intent.putExtra("cateBean", mCateBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinishKeyClick() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    @Override
    public void onSearchKeyClick() {
        // Searches only when the box holds exactly 20 characters, counted before trimming.
        int length = mEtVin.getText().toString().length();
        if (length == 20) {
            getSearchResult(mEtVin.getText().toString().trim());
        }
    }

    @Override
    public void onGetVinCarModel(VinQueryCarBean carBean) {
        mCarBean = carBean;
        if (mCarBean != null) {
            if (mCateBean.getIsGears() == 2) {//跳转到详情页面
                Intent intent = new Intent(this, LightDetailActivity.class);
                intent.putExtra("carIds", carBean.getCarIds());
                intent.putExtra("cateCode", mCateBean.getCateCode());
                intent.putExtra("vin", StringUtils.isEmptyInit(mVin));
                startActivity(intent);
            } else if (mCateBean.getIsGears() == 1) {//变速箱
                mQueryMasterP.getGearbox(mCarBean, true, mCateBean.getCateCode(), StringUtils.isEmptyInit(mVin), 0);
            } else {
                if ("runhuayou".equals(mCateBean.getCateCode())) {
                    mQueryMasterP.getGearbox(mCarBean, true, mCateBean.getCateCode(), StringUtils.isEmptyInit(mVin), 1);//润滑油
                } else {//商品列表
                    QueryMasterIntent.showGoodList(this, mCateBean, mCarBean, 1, StringUtils.isEmptyInit(mVin),0);
                }
            }
        } else {
            ToastUtils.shortToast(this, "未找到车型信息");
        }
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    @Override
    public void refreshAdsList(List<QueryMasterRsp.DataBean.AdsBean> adsList) {

    }

    @Override
    public void refreshCateList(List<QueryMasterCateBean> data) {

    }

    @Override
    public void refreshGearBoxAction(List<GearBoxBean> gearBoxBeans, int type) {
        if (ListUtils.isListEmpty(gearBoxBeans) || gearBoxBeans.size() > 1) {
            QueryMasterIntent.showSpeedList(this, gearBoxBeans, mCateBean, mCarBean, true, type);
        } else {
            if (type == 1) {
                QueryMasterIntent.showOilDetail(this, mCarBean, gearBoxBeans.get(0), true, StringUtils.isEmptyInit(mVin));
            } else {
                QueryMasterIntent.showSpeedDetail(this, mCarBean, gearBoxBeans.get(0), true);
            }
        }
    }
}
