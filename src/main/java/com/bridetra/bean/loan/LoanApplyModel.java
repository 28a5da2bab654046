/*
 * Holds a credit application as mutable values: ids and status codes as ints, applicant, company
 * and bank details and image fields as Strings, and a list of ContactBean name and phone pairs.
 * The class and its nested ContactBean implement Serializable with a fixed serialVersionUID, so
 * the stream version id does not change when fields are edited. No accessor validates or derives
 * anything; each one reads or replaces a single field.
 */
package com.bridetra.bean.loan;

import java.io.Serializable;
import java.util.List;

public class LoanApplyModel implements Serializable{
    /**
     * Fixed at 1L, so adding or removing fields does not by itself change the version id; when
     * older data is read, a field missing from the stream gets its default value and a field no
     * longer present in the class is skipped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The three id fields are plain ints, so a missing id reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int userCreditApplicationId;
    private int userCreditId;
    private int agentId;
    private int userId;
    private int creditType;
    /**
     * documentType and applicationCredit are Strings here but ints in LoanRegisterRequestBean, so
     * copying values across needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String documentType;
    private String applicationCredit;
    private String legalPerson;
    private String legalCardNo;
    private String legalCellphone;
    private String personalBankcardNo;
    private String corporationBankcardNo;
    private String companyName;
    private String companyAddress;
    /**
     * The six image fields are plain Strings with no format check; the bean holds whatever text
     * the caller sets.
     */
    private String legalCardidFrontImg;
    private String legalCardidBackendImg;
    private String organizationCodeImg;
    private String businessLicenseImg;
    private String taxRegistrationImg;
    private String bankLicenseImg;
    private String contactCellphone;//联系人电话
    /**
     * creditStatus and applyStatus are stored and updated independently, and nothing here relates
     * either of them to applyMsg or applyRemark.
     */
    private int creditStatus;//授信状态
    private String redirectUrl;
    private String applyMsg;
    private String applyRemark;
    private int applyStatus;
    /**
     * This list is serialized along with the bean, so the List implementation placed here and all
     * of its items must be Serializable, or writing the object throws NotSerializableException;
     * ContactBean itself already is.
     */
    private List<ContactBean> contact;

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCreditType() {
        return creditType;
    }

    public void setCreditType(int creditType) {
        this.creditType = creditType;
    }

    public int getUserCreditId() {
        return userCreditId;
    }

    public void setUserCreditId(int userCreditId) {
        this.userCreditId = userCreditId;
    }

    public int getUserCreditApplicationId() {
        return userCreditApplicationId;
    }

    public void setUserCreditApplicationId(int userCreditApplicationId) {
        this.userCreditApplicationId = userCreditApplicationId;
    }


    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getApplicationCredit() {
        return applicationCredit;
    }

    public void setApplicationCredit(String applicationCredit) {
        this.applicationCredit = applicationCredit;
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

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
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

    public String getOrganizationCodeImg() {
        return organizationCodeImg;
    }

    public void setOrganizationCodeImg(String organizationCodeImg) {
        this.organizationCodeImg = organizationCodeImg;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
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

    public int getCreditStatus() {
        return creditStatus;
    }

    public void setCreditStatus(int creditStatus) {
        this.creditStatus = creditStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing contacts through the
     * returned list changes this bean directly; it is null until setContact is called.
     */
    public List<ContactBean> getContact() {
        return contact;
    }

    public void setContact(List<ContactBean> contact) {
        this.contact = contact;
    }

    /**
     * Static, so contacts are built without any LoanApplyModel instance and serialize without
     * pulling an outer object into the stream.
     */
    public static class ContactBean implements Serializable{
        private static final long serialVersionUID = 1L;

        private String name;
        private String cellphone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }
    }
}
