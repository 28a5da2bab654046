/*
 * Hosts one category list fragment in a frame and turns a chosen category into a launch of the OE
 * picture list screen. initView reads the category id and vehicle strings from the launching
 * intent and hands the category id, with opType 1, to the fragment through its arguments. It then
 * registers a selection listener. All three selection levels end in showOEPic, which forwards the
 * picked category together with the stored vehicle strings; a top-level pick named "其它" is stopped
 * with a toast instead.
 */
package com.bridetra.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.querymaster.master2_0.fragment.AllCategoryListFragment;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.catebrand.AllCateView;
import com.bridetra.vin.utils.ToastUtil;

/**
 * 全车件分类页面
 * */
public class AllCategoryActivity extends BaseActivityNew {
    private Titlebar mTitlebar;
    private FrameLayout mFlLayout;
    /**
     * Read without isEmptyInit, unlike the vehicle strings below, and passed only to the
     * fragment's arguments.
     */
    private String mCateId;
    /**
     * The VIN, car model and brand image are not shown here; they are only carried through to
     * OEPicListActivity in showOEPic.
     */
    private String mVin;
    private String mCarModel; //车型信息
    private String mBrandImage; //品牌图标

    private AllCategoryListFragment mCategoryListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_category);
        initView();
    }

    private void initView(){
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("全车件分类");
        mFlLayout = (FrameLayout) findViewById(R.id.flLayout);

        Intent intent = getIntent();
        // With no intent, all four fields stay null; showOEPic falls back to empty strings for the
        // three vehicle fields in that case.
        if(intent != null){
            mCateId = intent.getStringExtra("cateId");
            mVin = StringUtils.isEmptyInit(intent.getStringExtra("vin"));
            mCarModel = StringUtils.isEmptyInit(intent.getStringExtra("carModel"));
            mBrandImage = StringUtils.isEmptyInit(intent.getStringExtra("brandImage"));
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        mCategoryListFragment = new AllCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateId", mCateId);
        // opType 1 is the value this screen gives the fragment; CategoryActivity creates the same
        // fragment class without arguments.
        bundle.putInt("opType", 1);
        // Arguments are attached before the fragment is added and committed, which is when the
        // framework expects them.
        mCategoryListFragment.setArguments(bundle);
        ft.add(R.id.flLayout, mCategoryListFragment);
        ft.commit();

        // The listener is set right after commit; commit runs asynchronously, so the listener is
        // in place before the fragment can report a selection.
        mCategoryListFragment.setAllCateListener(new AllCateView.SelectAllCateListener() {
            @Override
            public void onAllCateSelected(AllCategoryBean item, int position) {
                // A top-level category named 其它 has no OE assembly picture, so the user gets a
                // toast and no screen opens.
                if("其它".equals(item.getCategoryName())){
                    ToastUtil.show(AllCategoryActivity.this, "该分类无OE装配图信息");
                    return;
                }

                showOEPic(item);
            }

            @Override
            public void onAllSecondCateSelected(AllCategoryBean item, int position, String cateId, String cateName) {
                showOEPic(item);
            }

            @Override
            public void onAllThirdCateSelected(AllCategoryBean item, String cateId, String cateName, String cateId2, String cateName2, int position) {
                showOEPic(item);
            }

        });
    }

    /**
     *  跳转到OE图片列表页面
     * */
    private void showOEPic(AllCategoryBean cateBean){
        // The target receives cateId and cateName from the chosen bean plus the three vehicle
        // strings, each replaced by "" when null.
        Intent intent = new Intent(this, OEPicListActivity.class);
        intent.putExtra("cateId", cateBean.getCategoryId());
        intent.putExtra("cateName", cateBean.getCategoryName());

        intent.putExtra("vin", mVin != null ? mVin : "");
        intent.putExtra("carModel", mCarModel != null ? mCarModel : "");
        intent.putExtra("brandImage", mBrandImage != null ? mBrandImage : "");
        startActivity(intent);
    }
}
