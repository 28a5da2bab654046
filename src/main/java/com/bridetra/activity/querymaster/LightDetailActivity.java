/*
 * Shows lamp specifications for a vehicle identified by car ids, a category code and a VIN taken
 * from the intent. The screen binds its views and then asks the LightDetailP presenter for the
 * details. The presenter answers through the LightDetailActivityI callbacks: refreshLightDetail
 * fills the rows, and onLightInfoEmpty leaves the screen as the layout defines it. Any lamp value
 * that is missing is shown as "-", and a notice appears when the response flags the lamp data as
 * empty.
 */
package com.bridetra.activity.querymaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.querymaster.LightDetailRsp;
import com.bridetra.interfaces.querymaster.LightDetailActivityI;
import com.bridetra.presenter.querymaster.LightDetailP;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.Titlebar;

/**
 * Desc:灯类型
 */
public class LightDetailActivity extends BaseActivity implements LightDetailActivityI {

    private Titlebar mTitlebar;
    private TextView mTvCarModel;
    private TextView mTvLowBeamLight;
    private TextView mTvHighBeamLight;
    private TextView mTvFogLight;
    private TextView mTvLedDecode;
    private TextView mTvHidDecode;
    private TextView mTvLedDedicatedCasstte;
    private TextView mTvRemark;
    private TextView mTvInfoEmpty;
    private LightDetailP mLightDetailP;
    private String mCarIds;
    private String mCateCode;
    private String mVin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_light_detail);
        initView();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("车灯信息详情");
        mTitlebar.showHomeIcon(true);
        mTitlebar.getFlHome().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The home icon returns to the query-master home screen rather than simply
                        // closing this page.
                        ActivityManager.getActivityManager(LightDetailActivity.this).showQueryMasterHome();
                    }
                }
        );

        mTvCarModel = (TextView) findViewById(R.id.tv_car_model);
        mTvLowBeamLight = (TextView) findViewById(R.id.tv_low_beam_light);
        mTvHighBeamLight = (TextView) findViewById(R.id.tv_high_beam_light);
        mTvFogLight = (TextView) findViewById(R.id.tv_fog_light);
        mTvLedDecode = (TextView) findViewById(R.id.tv_led_decode);
        mTvHidDecode = (TextView) findViewById(R.id.tv_hid_decode);

        mTvLedDedicatedCasstte = (TextView) findViewById(R.id.tv_led_dedicated_cassette);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvInfoEmpty = (TextView) findViewById(R.id.tv_info_empty);

        Intent mIntent = getIntent();
        mCarIds = StringUtils.isEmptyInit(mIntent.getStringExtra("carIds"));
        mCateCode = StringUtils.isEmptyInit(mIntent.getStringExtra("cateCode"));
        mVin = StringUtils.isEmptyInit(mIntent.getStringExtra("vin"));

        mLightDetailP = new LightDetailP(this, this);
        // The request is sent last, after every view is bound, because the presenter's callback
        // writes straight into those fields.
        mLightDetailP.getLightDetail(mCarIds, mCateCode, mVin);
    }


    @Override
    public void refreshLightDetail(LightDetailRsp.DataBean dataBean) {
        // The car model is set even when lampInfo is null; in that case the lamp rows keep
        // whatever text the layout gives them.
        mTvCarModel.setText(StringUtils.isEmptyInit(dataBean.getCarInfo()));
        LightDetailRsp.DataBean.LampInfoBean lampInfo = dataBean.getLampInfo();
        if (lampInfo != null) {
            // Each row uses isEmptyDefault, so an empty value from the server is shown as "-"
            // rather than as a blank line.
            mTvLowBeamLight.setText(StringUtils.isEmptyDefault(lampInfo.getLowBeamLight(), "-"));
            mTvHighBeamLight.setText(StringUtils.isEmptyDefault(lampInfo.getHighBeamLight(), "-"));
            mTvFogLight.setText(StringUtils.isEmptyDefault(lampInfo.getFogLight(), "-"));
            mTvLedDecode.setText(StringUtils.isEmptyDefault(lampInfo.getLedDecode(), "-"));
            mTvHidDecode.setText(StringUtils.isEmptyDefault(lampInfo.getHidDecode(), "-"));
            mTvLedDedicatedCasstte.setText(StringUtils.isEmptyDefault(lampInfo.getLedDedicatedCassette(), "-"));
            mTvRemark.setText(StringUtils.isEmptyDefault(lampInfo.getRemark(), "-"));

            // An isNull value of 0 means the server has no lamp data: the server's msg is toasted
            // and the empty notice is shown, while the rows above already read "-". Any other
            // value hides the notice.
            if (lampInfo.getIsNull() == 0) {
                ToastUtils.shortToast(this, lampInfo.getMsg());
                mTvInfoEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvInfoEmpty.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Deliberately does nothing, so the views keep their layout defaults.
     */
    @Override
    public void onLightInfoEmpty() {
    }
}
