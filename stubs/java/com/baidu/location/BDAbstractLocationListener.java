// Stand-in for the Baidu location SDK (com.baidu.location): not served by the registry here.
package com.baidu.location;

/** 接收定位结果 (主线程) */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
