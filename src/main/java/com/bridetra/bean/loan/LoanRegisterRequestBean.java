/*
 * Holds the values for a credit registration request in mutable fields: ids, credit type,
 * requested credit and document type as ints, and applicant, company, bank and image details as
 * Strings. Unlike LoanApplyModel it is not Serializable, and it keeps a single emergency contact
 * as urgentName and urgentPhone rather than a list. Each accessor reads or replaces one field with
 * no checks, so the bean holds whatever the caller sets.
 */
package com.bridetra.bean.loan;

public class LoanRegisterRequestBean {

    /**
     * Every int field defaults to 0, so a request built without calling a given setter carries 0
     * for that id or code rather than a missing value.
     */
    private int agentId;
    private int userCreditId;
    private int userCreditApplicationId;
    private int creditType;
    /**
     * An int, so the requested credit has no fractional part: text such as "1500.50" from
     * LoanApplyModel's String field cannot be stored as it is, and the caller has to choose how to
     * round or truncate it.
     */
    private int applicationCredit;
    /**
     * An int here but a String in LoanApplyModel; for example, the text "2" must be parsed to 2
     * before it can be set.
     */
    private int documentType;
    private String legalPerson;
    private String legalCardNo;
    private String legalCellphone;
    /**
     * Stored apart from urgentPhone and legalCellphone; the three are independent and may hold
     * different numbers.
     */
    private String contactCellphone;
    private String personalBankcardNo;
    private String corporationBankcardNo;
    private String companyName;
    private String companyAddress;
    /**
     * Each image field is plain text with no format check, and each one is set separately from the
     * others.
     */
    private String legalCardidFrontImg;
    private String legalCardidBackendImg;
    private String organizationCodeImg;
    private String businessLicenseImg;
    private String taxRegistrationImg;
    private String bankLicenseImg;
    /**
     * Holds only one name and phone pair, so when a LoanApplyModel contact list has several
     * entries, only one ContactBean's values fit here.
     */
    private String urgentName;//紧急联系人
    private String urgentPhone;

    public int getUserCreditApplicationId() {
        return userCreditApplicationId;
    }

    public void setUserCreditApplicationId(int userCreditApplicationId) {
        this.userCreditApplicationId = userCreditApplicationId;
    }

    public int getUserCreditId() {
        return userCreditId;
    }

    public void setUserCreditId(int userCreditId) {
        this.userCreditId = userCreditId;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getCreditType() {
        return creditType;
    }

    public void setCreditType(int creditType) {
        this.creditType = creditType;
    }

    public int getApplicationCredit() {
        return applicationCredit;
    }

    public void setApplicationCredit(int applicationCredit) {
        this.applicationCredit = applicationCredit;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLegalCardNo() {
        return legalCardNo;
    }

    public void setLegalCardNo(String legalCardNo) {
        this.legalCardNo = legalCardNo;
    }

    public String getLegalCellphone() {
        return legalCellphone;
    }

    public void setLegalCellphone(String legalCellphone) {
        this.legalCellphone = legalCellphone;
    }

    public String getContactCellphone() {
        return contactCellphone;
    }

    public void setContactCellphone(String contactCellphone) {
        this.contactCellphone = contactCellphone;
    }

    public String getPersonalBankcardNo() {
        return personalBankcardNo;
    }

    public void setPersonalBankcardNo(String personalBankcardNo) {
        this.personalBankcardNo = personalBankcardNo;
    }

    public String getCorporationBankcardNo() {
        return corporationBankcardNo;
    }

    public void setCorporationBankcardNo(String corporationBankcardNo) {
        this.corporationBankcardNo = corporationBankcardNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLegalCardidFrontImg() {
        return legalCardidFrontImg;
    }

    public void setLegalCardidFrontImg(String legalCardidFrontImg) {
        this.legalCardidFrontImg = legalCardidFrontImg;
    }

    public String getLegalCardidBackendImg() {
        return legalCardidBackendImg;
    }

    public void setLegalCardidBackendImg(String legalCardidBackendImg) {
        this.legalCardidBackendImg = legalCardidBackendImg;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
    }

    public String getOrganizationCodeImg() {
        return organizationCodeImg;
    }

    public void setOrganizationCodeImg(String organizationCodeImg) {
        this.organizationCodeImg = organizationCodeImg;
    }

    public String getTaxRegistrationImg() {
        return taxRegistrationImg;
    }

    public void setTaxRegistrationImg(String taxRegistrationImg) {
        this.taxRegistrationImg = taxRegistrationImg;
    }

    public String getBankLicenseImg() {
        return bankLicenseImg;
    }

    public void setBankLicenseImg(String bankLicenseImg) {
        this.bankLicenseImg = bankLicenseImg;
    }

    public String getUrgentName() {
        return urgentName;
    }

    public void setUrgentName(String urgentName) {
        this.urgentName = urgentName;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }
}
