/*
 * Holds one brand entry as an int id, a display name and a file name, with plain getters and
 * setters and no checks; an unset brandId reads as 0 and the strings as null.
 */
package com.bridetra.bean.querymaster.master_2;

public class UnitGoodBrandBean {

    private int brandId;
    private String brandName;
    private String fileName;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
