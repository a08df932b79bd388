/*
 * Holds a flag, a message string and a report type, each behind a plain getter and setter.
 */
package com.sylelix.mvp.bean;

public class GetSignOutMessageBean {

    /**
     * Flag : 1
     * SignOutMessage : 测试
     * ReportType : 80
     */

    private int Flag;
    private String SignOutMessage;
    private int ReportType;

    /**
     * Flag and ReportType are ints, so both read 0 when unset, while the message reads null.
     */
    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public int getReportType() {
        return ReportType;
    }

    public void setReportType(int ReportType) {
        this.ReportType = ReportType;
    }

    public String getSignOutMessage() {
        return SignOutMessage;
    }

    public void setSignOutMessage(String SignOutMessage) {
        this.SignOutMessage = SignOutMessage;
    }
}
