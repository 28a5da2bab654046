package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeAds5Bean")
public class HomeAds5Bean {

    private String title;
    private String file_name;
    private String ad_type;
    private String ad_value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_value() {
        return ad_value;
    }

    public void setAd_value(String ad_value) {
        this.ad_value = ad_value;
    }
}
