/*
 * Shows a three-page step-by-step guide in a non-cancelable dialog sized to the screen.
 * onCreateView builds one VinGuideFragment per page, each told its index through the "position"
 * argument, and puts them in a ViewPager. The page listener keeps mCurrentPage in sync and hides
 * the left arrow on the first page and the right arrow on the last; the arrow clicks move one page
 * from mCurrentPage, and the close button is the only way to dismiss.
 */
package com.bridetra.view.vin;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridetra.R;
import com.bridetra.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class VinGuideDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Starts at 0 to match the pager's first page, since onPageSelected runs only after a change.
     */
    private int mCurrentPage;
    private ViewPager viewPager;
    private ImageView mIvStepRight;
    private ImageView mIvStepLeft;
    private ImageView mIvClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
        // Back and outside taps do nothing, so iv_step_close is the only exit.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_vin_guide, container);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.ll_root);
        // The cast requires ll_root's parent in dlg_vin_guide to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
        params.width = BaseUtils.getScreenWidth(getActivity()) * 2 / 3;
        // Width is two thirds of the screen and height keeps a 1.8:1 ratio, e.g. a 1080px screen
        // gives 720 by 400.
        params.height = (int) (params.width / 1.8);
        fl.setLayoutParams(params);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mIvStepLeft = (ImageView) view.findViewById(R.id.iv_step_left);
        mIvStepRight = (ImageView) view.findViewById(R.id.iv_step_right);
        mIvClose = (ImageView) view.findViewById(R.id.iv_step_close);
        mIvStepLeft.setOnClickListener(this);
        mIvStepRight.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        List fragments = getFragments();
        VinGuideVpAdapter pagerAdapter = new VinGuideVpAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                mIvStepLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                mIvStepLeft.setEnabled(position != 0);
                // Page 2 is the last of the three built in getFragments, so the right arrow hides
                // there.
                mIvStepRight.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
                mIvStepRight.setEnabled(position != 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    /**
     * The "position" key must match what VinGuideFragment reads in onAttach.
     */
    private VinGuideFragment getFragement(int page) {
        VinGuideFragment fragment = new VinGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    private List getFragments() {
        List fragmentList = new ArrayList<>();
        fragmentList.add(getFragement(0));
        fragmentList.add(getFragement(1));
        fragmentList.add(getFragement(2));
        return fragmentList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_step_close://关闭按钮
                this.dismiss();
                break;
            case R.id.iv_step_left://左边
                // The bounds 0 and 2 match the three pages, so clicks at the ends do nothing.
                if (mCurrentPage > 0)
                    viewPager.setCurrentItem(mCurrentPage - 1);
                break;
            case R.id.iv_step_right://右边
                if (mCurrentPage < 2)
                    viewPager.setCurrentItem(mCurrentPage + 1);
                break;
        }
    }
}
