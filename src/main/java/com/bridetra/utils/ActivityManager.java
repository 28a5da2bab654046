/*
 * Keeps one static list of registered activities, shared by every instance getActivityManager
 * returns, so exit can finish them all at once. Each instance keeps only its own Context, used to
 * bring QueryMasterActivity2 back to the top.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈管理：登记的页面可一次全部关闭
 */
public class ActivityManager {

    private static final List<Activity> sActivities = new ArrayList<Activity>();

    private Context mContext;

    private ActivityManager(Context context) {
        mContext = context;
    }

    public static ActivityManager getActivityManager(Context context) {
        return new ActivityManager(context);
    }

    public void putActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * 关闭所有登记的页面
     */
    public void exit() {
        // Snapshot and clear before finishing, so the loop is unaffected by any add or remove made
        // on the shared list meanwhile.
        List<Activity> activities = new ArrayList<Activity>(sActivities);
        sActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 回到查大师首页，关闭其上的所有页面
     */
    public void showQueryMasterHome() {
        Intent intent = new Intent(mContext, QueryMasterActivity2.class);
        // CLEAR_TOP finishes activities above an existing QueryMasterActivity2 and SINGLE_TOP
        // hands it this intent instead of recreating it; no NEW_TASK flag is set, so mContext
        // should be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }
}
