/*
 * Holds one detailed record as nineteen String fields with snake_case accessors; each getter
 * returns its field and each setter overwrites it with no validation. Ids, flags and dates are all
 * text, so numeric comparisons, date arithmetic and the checked flag need parsing by whoever reads
 * them.
 */
package com.bridetra.bean.jishi;

public class JsZbdInfoBean {

  /**
   * A String here, while JsZbdListBean keeps its id as an int, so moving an id between the two
   * beans needs an explicit conversion such as Integer.parseInt.
   */
  private String id;
  private String user_id;
  private String mechanic_id;
  private String goods_id;
  private String goods_title;
  private String qrcode;
  private String car_owner_name;
  private String car_owner_cellphone;
  private String car_brand_id;
  private String car_license;
  /**
   * The warranty start and end are independent strings; nothing here ensures that the end comes
   * after the start.
   */
  private String warranty_at;
  private String warranty_end_at;
  /**
   * A flag stored as text rather than a boolean, so a test must compare strings, and an unset
   * value is null, not false.
   */
  private String is_checked;
  /**
   * Set independently of is_checked; nothing ties a checked_at value to the state of the flag.
   */
  private String checked_at;
  private String created_at;
  private String true_name;
  private String company_name;
  /**
   * Free text that is kept apart from car_brand_id and car_license; it is not derived from them,
   * and setting one does not update the others.
   */
  private String car_info;
  private String goods_model;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getMechanic_id() {
    return mechanic_id;
  }

  public void setMechanic_id(String mechanic_id) {
    this.mechanic_id = mechanic_id;
  }

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public String getGoods_title() {
    return goods_title;
  }

  public void setGoods_title(String goods_title) {
    this.goods_title = goods_title;
  }

  public String getQrcode() {
    return qrcode;
  }

  public void setQrcode(String qrcode) {
    this.qrcode = qrcode;
  }

  public String getCar_owner_name() {
    return car_owner_name;
  }

  public void setCar_owner_name(String car_owner_name) {
    this.car_owner_name = car_owner_name;
  }

  public String getCar_owner_cellphone() {
    return car_owner_cellphone;
  }

  public void setCar_owner_cellphone(String car_owner_cellphone) {
    this.car_owner_cellphone = car_owner_cellphone;
  }

  public String getCar_brand_id() {
    return car_brand_id;
  }

  public void setCar_brand_id(String car_brand_id) {
    this.car_brand_id = car_brand_id;
  }

  public String getCar_license() {
    return car_license;
  }

  public void setCar_license(String car_license) {
    this.car_license = car_license;
  }

  public String getWarranty_at() {
    return warranty_at;
  }

  public void setWarranty_at(String warranty_at) {
    this.warranty_at = warranty_at;
  }

  public String getWarranty_end_at() {
    return warranty_end_at;
  }

  public void setWarranty_end_at(String warranty_end_at) {
    this.warranty_end_at = warranty_end_at;
  }

  public String getIs_checked() {
    return is_checked;
  }

  public void setIs_checked(String is_checked) {
    this.is_checked = is_checked;
  }

  public String getChecked_at() {
    return checked_at;
  }

  public void setChecked_at(String checked_at) {
    this.checked_at = checked_at;
  }

  public String getCreated_at() {
    return created_at;
  }

  public void setCreated_at(String created_at) {
    this.created_at = created_at;
  }

  public String getTrue_name() {
    return true_name;
  }

  public void setTrue_name(String true_name) {
    this.true_name = true_name;
  }

  public String getCompany_name() {
    return company_name;
  }

  public void setCompany_name(String company_name) {
    this.company_name = company_name;
  }

  public String getCar_info() {
    return car_info;
  }

  public void setCar_info(String car_info) {
    this.car_info = car_info;
  }

  public String getGoods_model() {
    return goods_model;
  }

  public void setGoods_model(String goods_model) {
    this.goods_model = goods_model;
  }
}
