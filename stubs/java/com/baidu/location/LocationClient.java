// Stand-in for the Baidu location SDK (com.baidu.location): not served by the registry here.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端: start() 后在主线程把系统 LocationManager 最近的一次定位 (各 provider 中最新的) 报给监听者,
 * 需要地址时用 Geocoder 取省/市/区; 没有定位 (无权限或无记录) 时报 locType 为 TypeServerError、省市区为 null 的结果。
 * scanSpan >= 1000 时每隔 scanSpan 毫秒再报一次, 直到 stop()。
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Unlike the Baidu SDK, which gets a fresh fix from its own positioning service, this stub
     * never asks for a new fix. It takes the newest last-known location among Android's enabled
     * providers, and gets province, city and district from Android's Geocoder instead of from
     * Baidu.
     */
    private BDLocation locate() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) { // 没有定位权限
            last = null;
        }
        if (last == null) {
            return new BDLocation(BDLocation.TypeServerError, null, null, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? 61 : 161;
        if (mOption.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    return new BDLocation(type, a.getAdminArea(), a.getLocality(), a.getSubLocality());
                }
            } catch (Exception e) { // 取不到地址: 只报定位类型
                e.printStackTrace();
            }
        }
        return new BDLocation(type, null, null, null);
    }
}
