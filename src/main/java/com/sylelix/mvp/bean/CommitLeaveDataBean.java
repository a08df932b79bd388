/*
 * Collects the values of one leave submission as seven strings, each with a getter and setter that
 * pass the value through untouched. Identifiers are strings here, so this class does no numeric
 * parsing or range check.
 */
package com.sylelix.mvp.bean;

public class CommitLeaveDataBean {

    /**
     * ProjectID :
     * PromoterID :
     * DismissionID :
     * FilePath :
     * LeaveDate :
     * Remark :
     * LoginID :
     */

    private String ProjectID;
    /**
     * Every field starts as null, so a caller that skips a setter leaves that value null rather
     * than empty.
     */
    private String PromoterID;
    private String DismissionID;
    private String FilePath;
    private String LeaveDate;
    private String Remark;
    private String LoginID;

    public String getProjectID() {
        return ProjectID;
    }

    /**
     * Parameter names match the fields exactly, which is why every setter in this class assigns
     * through this.
     */
    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String PromoterID) {
        this.PromoterID = PromoterID;
    }

    public String getDismissionID() {
        return DismissionID;
    }

    public void setDismissionID(String DismissionID) {
        this.DismissionID = DismissionID;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String LeaveDate) {
        this.LeaveDate = LeaveDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }
}
