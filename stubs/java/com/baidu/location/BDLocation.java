// Stand-in for the Baidu location SDK (com.baidu.location): not served by the registry here.
package com.baidu.location;

/** 一次定位的结果 */
public class BDLocation {

    /** 定位失败 */
    public static final int TypeServerError = 167;

    private final int locType;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(int locType, String province, String city, String district) {
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** 61: GPS 定位, 161: 网络定位, TypeServerError: 失败 */
    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
