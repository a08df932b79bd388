/*
 * Holds one attendance summary as a plain mutable object: seven float day counts, an int status
 * code, int identifiers for promoter, project type and shop, and names plus a date range as
 * strings. Every member is a private field behind a getter and setter that store or return the
 * value unchanged, with no validation, no derived totals and no required call order.
 */
package com.sylelix.mvp.bean;

/*
  特别经理员的一个考勤对象
 */
public class CheckList {



    /**
     * The day counts are floats, so fractional values such as 0.5 are kept exactly as given, and a
     * field that is never set reads as 0.0.
     */
    private float AlreadyAttendance;

    private float ShouldAttendance;
    private float SalaryDay;
    private float ThreeSalaryDay;
    private float OTDay;
    private float AlreadyDay;
    private float ShouldDay;
    /**
     * As an int that is never set, Status stays 0, so a new object reports the first code in the
     * list beside it until setStatus is called.
     */
    private int Status;         //0考勤正常，1漏签退，2迟到，3休息（添加就休息），4事假，5记曠工
    private String PromoterName;
    private String ShopName;
    private int PromoterID;
    private int ProjectTypeID;
    private int ShopID;
    /**
     * Both dates are free-form strings with no format check, and both read null until they are
     * set.
     */
    private String DateFrom;
    private String DateTo;

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String promoterName) {
        PromoterName = promoterName;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(int promoterID) {
        PromoterID = promoterID;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        DateTo = dateTo;
    }

    public float getAlreadyAttendance() {
        return AlreadyAttendance;
    }

    public void setAlreadyAttendance(float alreadyAttendance) {
        AlreadyAttendance = alreadyAttendance;
    }

    public float getShouldAttendance() {
        return ShouldAttendance;
    }

    public void setShouldAttendance(float shouldAttendance) {
        ShouldAttendance = shouldAttendance;
    }

    public float getSalaryDay() {
        return SalaryDay;
    }

    public void setSalaryDay(float salaryDay) {
        SalaryDay = salaryDay;
    }

    public float getThreeSalaryDay() {
        return ThreeSalaryDay;
    }

    public void setThreeSalaryDay(float threeSalaryDay) {
        ThreeSalaryDay = threeSalaryDay;
    }

    public float getOTDay() {
        return OTDay;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; the other setters in
     * this class differ from their fields only by first-letter case and assign directly.
     */
    public void setOTDay(float OTDay) {
        this.OTDay = OTDay;
    }

    public float getAlreadyDay() {
        return AlreadyDay;
    }

    public void setAlreadyDay(float alreadyDay) {
        AlreadyDay = alreadyDay;
    }

    public float getShouldDay() {
        return ShouldDay;
    }

    public void setShouldDay(float shouldDay) {
        ShouldDay = shouldDay;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getProjectTypeID() {
        return ProjectTypeID;
    }

    public void setProjectTypeID(int projectTypeID) {
        ProjectTypeID = projectTypeID;
    }
}
