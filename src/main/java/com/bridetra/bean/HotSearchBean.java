/*
 * Holds one search entry: a name, type and id as strings, and a vin flag that starts false and
 * changes only through setVin.
 */
package com.bridetra.bean;

public class HotSearchBean {

    private String searchName;
    private String searchType;
    private String searchId;
    private boolean vin;

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public boolean isVin() {
        return vin;
    }

    public void setVin(boolean vin) {
        this.vin = vin;
    }
}
