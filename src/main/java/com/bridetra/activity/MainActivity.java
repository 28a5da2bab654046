/*
 * Hosts the app's main screen, where five fragments share one FragmentTabHost and a custom footer
 * of five buttons switches between them. Footer button i and fragmentArray[i] are in the same
 * order, so every path that changes tab converts a view id to that index and calls
 * setFootBtnSelect: clicks through mOnClickListener, and ACTION_CHANGE_VIEW broadcasts through
 * ChangeViewReceiver. The receiver is registered in onCreate and unregistered in onDestroy. The
 * static instance is set in onCreate, so getInstance returns null before then. The back key needs
 * two presses within two seconds to finish the activity.
 */
package com.bridetra.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.fragment.CarModelFragment;
import com.bridetra.fragment.CartlFragment;
import com.bridetra.fragment.HomeFragment;
import com.bridetra.fragment.MeFragment;
import com.bridetra.fragment.SearchFragment;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.BaseUtils;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.fg.FGBaseFragmentActivity;

import java.util.ArrayList;

public class MainActivity extends FGBaseFragmentActivity {


    /**
     * 改变页面的动作
     */
    public static final String ACTION_CHANGE_VIEW = "com.bridetra.activity.MainActivity.action.changeview";

    //主界面对象实例
    private static MainActivity instance;
    //主界面底部标签按钮集合
    private ArrayList<View> tabBtnList;
    //主界面底部布局
    private LinearLayout mLlFooterLayout;
    //主界面主体
    private FragmentTabHost mTabHost;
    //主页面Fragment集合
    private Class[] fragmentArray = {HomeFragment.class, SearchFragment.class, CarModelFragment.class, CartlFragment.class,MeFragment.class};

    //获取主页面实例对象
    public static MainActivity getInstance() {
        return instance;
    }
    //退出状态设置
    private boolean isExit;
    private View mViewLine;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        init();
        IntentFilter filter = new IntentFilter(MainActivity.ACTION_CHANGE_VIEW);
        mReceiver = new ChangeViewReceiver();
        // The receiver lets other screens switch tabs by broadcasting ACTION_CHANGE_VIEW with a
        // "vid" extra holding a footer button id.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mReceiver);
    }


    private class mOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Each button id maps to its position in tabBtnList: home 0, search 1, car model 2,
            // cart 3, me 4.
            switch (v.getId()) {
                case R.id.tab_home:
                    setFootBtnSelect(0);
                    break;
                case R.id.tab_car_model:
                    setFootBtnSelect(2);
                    break;
                case R.id.tab_me:
                    setFootBtnSelect(4);
                    break;
                case R.id.tab_cart:
                    setFootBtnSelect(3);
                    break;
                case R.id.tab_search:
                    setFootBtnSelect(1);
                    break;
            }
        }

    }

    private void init() {
        mLlFooterLayout = (LinearLayout) findViewById(R.id.ll_foot);
        mViewLine = findViewById(R.id.line);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The stock tab widget is hidden, so only the footer buttons in ll_foot switch tabs.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        tabBtnList = new ArrayList<View>();

        // The add order here must match fragmentArray, because setFootBtnSelect receives an index
        // that stands for both lists.
        tabBtnList.add(findViewById(R.id.tab_home));

        tabBtnList.add(findViewById(R.id.tab_search));

        tabBtnList.add(findViewById(R.id.tab_car_model));

        tabBtnList.add(findViewById(R.id.tab_cart));

        tabBtnList.add(findViewById(R.id.tab_me));

        getInstance().init(mTabHost, tabBtnList, fragmentArray);


        // Home starts as the selected tab, which matches the first fragment in fragmentArray.
        findViewById(R.id.tab_home).setSelected(true);

        for (int i = 0; i < tabBtnList.size(); i++) {
            tabBtnList.get(i).setOnClickListener(new mOnClickListener());
        }
    }

    private ChangeViewReceiver mReceiver;

    class ChangeViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            ActivityManager am = ActivityManager.getActivityManager(MainActivity.this);
            am.exit();
            int vId = intent.getIntExtra("vid", R.id.main_tab_home);
            // A broadcast for the tab that is already selected does nothing beyond the am.exit()
            // call above. An id the switch does not list also leaves the tab unchanged.
            if (!findViewById(vId).isSelected()) {
                MainActivity.this.onNewIntent(intent);

                switch (vId) {
                    case R.id.tab_home:
                        setFootBtnSelect(0);
                        break;
                    case R.id.tab_car_model:
                        setFootBtnSelect(2);
                        break;
                    case R.id.tab_me:
                        setFootBtnSelect(4);
                        break;
                    case R.id.tab_cart:
                        setFootBtnSelect(3);
                        break;
                    case R.id.tab_search:
                        setFootBtnSelect(1);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to activityResultListener after the framework handling.
        activityResultListener(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here. It returns false so the default
        // back action does not finish the activity. Repeat events from a held key fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && ((event.getRepeatCount() == 0))) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses a two-press window. The first call sets isExit, shows a toast and schedules a reset
     * after 2000 ms. A second call before the reset finishes the activity. For example, presses at
     * 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms only show the toast twice.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.showTextToast(MainActivity.this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * 两秒后重置退出状态
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears the flag when the delayed message from exit arrives, which ends the window
            // for a second press.
            isExit = false;
        }
    };

    /**
     * Shows or hides the footer and moves the 1 px divider line to match. With the footer visible,
     * the line sits 50 dp (converted by dp2px) above the bottom edge, which puts it on top of the
     * footer. With the footer hidden, it drops to the bottom edge.
     */
    public void setFooterViewVisible(boolean falg) {
        mLlFooterLayout.setVisibility(falg ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewLine.getLayoutParams();
        int marginBottom = falg ? BaseUtils.dp2px(MainActivity.this, 50) : 0;
        params.bottomMargin = marginBottom;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = 1;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mViewLine.setLayoutParams(params);
    }
}
