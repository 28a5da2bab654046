/*
 * Holds one delivery address as strings: region ids at three levels, a combined region name, the
 * recipient's name and mobile number, the street address and a default flag. It has only getters
 * and setters, with no validation or formatting, and every field is null until set. Being
 * Serializable, a whole instance can be placed in an Intent or Bundle.
 */
package com.bridetra.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * Fixed at 1 so that serialized instances are matched by this value, not by a computed one
     * that changes with every edit to the class.
     */
    private static final long serialVersionUID = 1L;

    private String addressId;
    private String provinceId;
    private String cityId;
    private String distinctId;
    private String pcdName;
    private String recipient;
    private String recipientMobile;
    private String address;
    /**
     * A String rather than a boolean, and this class does not define which values mean default.
     */
    private String isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getPcdName() {
        return pcdName;
    }

    public void setPcdName(String pcdName) {
        this.pcdName = pcdName;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
