/*
 * Describes one picture by number, name and URL, all Strings, and implements Serializable, so a
 * single picture entry can be passed on its own through Java serialization.
 */
package com.bridetra.bean.querymaster.oep;

import java.io.Serializable;

public class OEPicListBean implements Serializable {

    private String picNo;
    private String picName;
    private String picUrl;

    public String getPicNo() {
        return picNo;
    }

    public void setPicNo(String picNo) {
        this.picNo = picNo;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
