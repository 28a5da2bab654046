/*
 * Shows one toggle for personalised recommendations, backed by a stored setting. The toggle starts
 * from the saved value. Each change writes the new value back and posts a HomeRecommendEvent on
 * the default EventBus so other screens can react.
 */
package com.bridetra.activity.more;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.view.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class RecommendActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private ToggleButton mToggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend);
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("个性化推荐");
        mToggleButton = (ToggleButton) findViewById(R.id.tb_open_recommend);
        setToggleButton();
    }

    private void setToggleButton() {
        boolean isOpen = SharedPreferencesUtils.getSettingRecommend();
        // The stored state is applied before the listener is attached, so opening the screen
        // neither rewrites the setting nor posts an event.
        mToggleButton.setChecked(isOpen);
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setChecked calls pass the value the button already has, and CompoundButton
                // ignores an unchanged value, so the listener does not fire again.
                if (isChecked) {
                    mToggleButton.setChecked(true);
                    SharedPreferencesUtils.saveSettingRecommend(true);
                } else {
                    mToggleButton.setChecked(false);
                    SharedPreferencesUtils.saveSettingRecommend(false);
                }
                EventBus.getDefault().post(new AllEvent.HomeRecommendEvent());
            }
        });
    }
}
