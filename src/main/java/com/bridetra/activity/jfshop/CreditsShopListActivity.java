/*
 * Shows the points mall as two tabs inside a NoScrollViewPager, each tab a CreditsShopListFragment
 * given a "type" argument of 0 or 1. Tapping either tab label calls changeTab, which moves the
 * selected state to that label and its icon and switches the pager page. The title bar shows back
 * and home, and showCartIcon(false) turns its cart icon off. The cart handler still sends guests
 * to login and logged-in users to the cart.
 */
package com.bridetra.activity.jfshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.car.CartActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.NoScrollViewPager;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class CreditsShopListActivity extends BaseActivityNew implements View.OnClickListener, Titlebar.ITitleBarListener {

    private TextView mTvAgencyMall;
    private TextView mTvQpmallShop;
    private NoScrollViewPager mViewPager;
    private ImageView mIvAgencyMall;
    private ImageView mIvQpmallShop;

    private Titlebar mTitlebar;
    private List<Fragment> mFragmentList;
    private TabFragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * The list is created before onCreate so initView can append the two fragments to it.
     */
    public CreditsShopListActivity() {
        mFragmentList = new ArrayList<Fragment>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credits_shop_list_new);
        mHttp = new MyHttpUtils(this);
        initView();
    }

    private void initView() {
        findViewById();

        mTitlebar.showBackIcon(true);
        mTitlebar.setTitle("积分商城");
        mTitlebar.showHomeIcon(true);
        mTitlebar.showCartIcon(false);
        mTitlebar.setListener(this);

        mTvAgencyMall.setOnClickListener(this);
        mTvQpmallShop.setOnClickListener(this);

        CreditsShopListFragment agencyMallFrag = new CreditsShopListFragment();
        Bundle agencyMallBundle = new Bundle();
        // The fragment reads this type. Adding this fragment first and the other second gives them
        // page indices 0 and 1, which changeTab relies on.
        agencyMallBundle.putInt("type", 0);
        agencyMallFrag.setArguments(agencyMallBundle);


        CreditsShopListFragment qpmallShopFrag = new CreditsShopListFragment();
        Bundle qpmallShopBundle = new Bundle();
        qpmallShopBundle.putInt("type", 1);
        qpmallShopFrag.setArguments(qpmallShopBundle);


        mFragmentList.add(agencyMallFrag);
        mFragmentList.add(qpmallShopFrag);

        mFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);

        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Starts on the first tab so one label is selected as soon as the screen opens.
        changeTab(0);

    }

    private void findViewById() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mTvAgencyMall = (TextView) findViewById(R.id.tv_agency_mall);
        mTvQpmallShop = (TextView) findViewById(R.id.tv_qpmall_shop);
        mIvAgencyMall = (ImageView) findViewById(R.id.iv_agency_mall);
        mIvQpmallShop = (ImageView) findViewById(R.id.iv_qpmall_shop);
    }

    /**
     * Clears all four selected flags first so exactly one label and icon pair stays selected.
     * Position 0 picks the first tab; any other value picks the second.
     */
    private void changeTab(int position) {
        mTvAgencyMall.setSelected(false);
        mTvQpmallShop.setSelected(false);
        mIvAgencyMall.setSelected(false);
        mIvQpmallShop.setSelected(false);

        if (position == 0) {
            mTvAgencyMall.setSelected(true);
            mIvAgencyMall.setSelected(true);
        } else {
            mTvQpmallShop.setSelected(true);
            mIvQpmallShop.setSelected(true);
        }
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agency_mall: {
                changeTab(0);
                break;
            }
            case R.id.tv_qpmall_shop: {
                changeTab(1);
                break;
            }
        }

    }

    @Override
    public void onCartIconClick() {
        // Guests have their cached credentials cleared and go to login without a request code, so
        // nothing reloads here on return; logged-in users open the cart.
        if (!UserInfo.getInstance().isLogin()) {
            UserInfo.getInstance().setUserName(null);
            UserInfo.getInstance().setLogin(false);
            UserInfo.getInstance().setUserId(null);
            UserInfo.getInstance().setPassword(null);
            Intent iLogin = new Intent(this, LoginActivity.class);
            iLogin.putExtra("isFromDetail", true);
            startActivity(iLogin);
        } else {
            Intent iCart = new Intent(this, CartActivity.class);
            iCart.putExtra("isFromDetail", true);
            startActivity(iCart);
        }
    }
}
