/*
 * Holds one departure entry as eight strings with plain accessors. Six fields start as empty
 * strings while the name and code start null, so a partly filled object yields "" for the six and
 * null for the other two.
 */
package com.sylelix.mvp.bean;

public class LeaveOfficeBean {

    /**
     * PromoterName :
     * PromoterCode :
     * Dismission :
     * LeaveDate :
     * Mobile :
     * IDCode :
     * PromoterID :
     * DismissionID :
     */

    private String PromoterName;
    /**
     * PromoterName and PromoterCode have no initialiser and read null until set.
     */
    private String PromoterCode;
    /**
     * The empty-string default lets callers display or concatenate these six values without a null
     * check, but only until a setter stores null.
     */
    private String Dismission= "";
    private String LeaveDate= "";
    private String Mobile= "";
    private String IDCode= "";
    private String PromoterID= "";
    private String DismissionID= "";

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String promoterName) {
        PromoterName = promoterName;
    }

    public String getPromoterCode() {
        return PromoterCode;
    }

    public void setPromoterCode(String promoterCode) {
        PromoterCode = promoterCode;
    }

    public String getDismission() {
        return Dismission;
    }

    public void setDismission(String dismission) {
        Dismission = dismission;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        LeaveDate = leaveDate;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getIDCode() {
        return IDCode;
    }

    /**
     * The parameter shares the field's name, hence this.; the other setters here differ from their
     * fields by first-letter case.
     */
    public void setIDCode(String IDCode) {
        this.IDCode = IDCode;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public String getDismissionID() {
        return DismissionID;
    }

    public void setDismissionID(String dismissionID) {
        DismissionID = dismissionID;
    }
}
