/*
 * Holds one point-change entry: a remark, the point amount and the creation time, each as a
 * string.
 */
package com.bridetra.bean;

public class PointDetailBean {

    private String remark;
    /**
     * The point value is text, and its sign or number format is not checked here.
     */
    private String point;
    private String createdAt;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
