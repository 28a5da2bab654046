/*
 * Holds a company id and name, plus a check flag that starts false and changes only through
 * setCheck.
 */
package com.bridetra.bean;

public class AreaCompanyBean {

    private String id;
    private String company_name;
    /**
     * A plain field not tied to id, so two entries with the same id can carry different check
     * states.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
