/*
 * Holds one scan record as eight String fields, each reached through a snake_case getter and
 * setter that only reads or replaces it. Ids and timestamps are all text and start as null, so
 * callers parse and null-check values such as used_at or goods_id themselves.
 */
package com.bridetra.bean.jishi;

public class JsScanListBean {

  private String qrcode_id;
  private String code;
  /**
   * A timestamp kept as unparsed text; no format is enforced, so ordering records by it compares
   * strings, not times.
   */
  private String used_at;
  private String used_by;
  private String mechanic_point;
  private String goods_id;
  private String true_name;
  private String goods_title;

  public String getQrcode_id() {
    return qrcode_id;
  }

  public void setQrcode_id(String qrcode_id) {
    this.qrcode_id = qrcode_id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getUsed_at() {
    return used_at;
  }

  public void setUsed_at(String used_at) {
    this.used_at = used_at;
  }

  public String getUsed_by() {
    return used_by;
  }

  public void setUsed_by(String used_by) {
    this.used_by = used_by;
  }

  public String getMechanic_point() {
    return mechanic_point;
  }

  public void setMechanic_point(String mechanic_point) {
    this.mechanic_point = mechanic_point;
  }

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public String getTrue_name() {
    return true_name;
  }

  public void setTrue_name(String true_name) {
    this.true_name = true_name;
  }

  public String getGoods_title() {
    return goods_title;
  }

  public void setGoods_title(String goods_title) {
    this.goods_title = goods_title;
  }
}
