/*
 * Plain holder for one row of a parts list, with eight string fields plus a boolean isTitle and no
 * logic beyond getters and setters.
 */
package com.bridetra.bean.querymaster.oep;

public class OEPartsListBean {

    private String partRemark;
    private String oeId;
    private String oe;
    private String oeName;
    /**
     * hasBrandPart, orderNo and partNum are kept as text and nothing here parses them, so any
     * numeric or flag comparison needs a conversion first.
     */
    private String hasBrandPart;
    private String orderNo;
    private String partNum;
    private String stdPartName;//标准名称
    /**
     * The getter is isTitle() and the setter is setTitle(), so accessor-based mappers see a
     * property named title while field-based ones see isTitle. It defaults to false.
     */
    private boolean isTitle;

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getStdPartName() {
        return stdPartName;
    }

    public void setStdPartName(String stdPartName) {
        this.stdPartName = stdPartName;
    }

    public String getOeId() {
        return oeId;
    }

    public void setOeId(String oeId) {
        this.oeId = oeId;
    }

    public String getOe() {
        return oe;
    }

    public void setOe(String oe) {
        this.oe = oe;
    }

    public String getOeName() {
        return oeName;
    }

    public void setOeName(String oeName) {
        this.oeName = oeName;
    }

    public String getPartRemark() {
        return partRemark;
    }

    public void setPartRemark(String partRemark) {
        this.partRemark = partRemark;
    }

    public String getPartNum() {
        return partNum;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public String getHasBrandPart() {
        return hasBrandPart;
    }

    public void setHasBrandPart(String hasBrandPart) {
        this.hasBrandPart = hasBrandPart;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
