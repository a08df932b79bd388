/*
 * Maps a row of the SQLite table shopdb through the afinal @Table annotation and holds thirty-two
 * values behind plain getters and setters with no checks. The annotations name the table and mark
 * id as its id column. Ints and doubles start at 0, strings start as null and isLogin starts as
 * false. Some flags are strings and others are ints, so callers must compare each one in its own
 * type.
 */
package com.sylelix.mvp.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "shopdb")
public class ShopDB {
    private int CityQty;
    /**
     * IsHasWaterMark, IsMustSign and IsPhotoAndSign are strings while IsDisplayJobStatus is an
     * int, so each flag is tested in its own type: equals for the strings and == for the int.
     */
    private String IsHasWaterMark;
    /**
     * A field named Long obscures java.lang.Long in expressions inside this class, so
     * Long.valueOf(x) here resolves to the double field instead of the wrapper type and fails to
     * compile; write java.lang.Long in full.
     */
    private double Long;
    private String COMPANYID;
    private int Status;
    /**
     * WorkDate, OpenFrom and OpenTo are strings, so any range check on them compares text unless
     * the values are parsed first.
     */
    private String WorkDate;
    private String LOGINID;
    private String ProjectDesc;
    private String ShopAddress;
    private String UserName;
    private String IsMustSign;
    private String OpenFrom;
    private String PromoterCode;
    private int PromoterID;
    private String ShopCode;
    private int IsDisplayJobStatus;
    private int ProjectStyleID;
    private String USERID;
    private int ProjectID;
    private int PlanVisitID;
    private String ShopName;
    private int ProjectTypeID;
    /**
     * ShopID, ProjectID and PromoterID are ints while COMPANYID, USERID and LOGINID are strings,
     * so matching them against string IDs needs an explicit conversion.
     */
    private int ShopID;
    private String PromoterName;
    private String OpenTo;
    /**
     * Lat and Long are doubles that read 0.0 until set, so an unset position cannot be told apart
     * from a real 0.0, 0.0 by value alone.
     */
    private double Lat;
    private String ProjectName;
    private String ProjectNameEn;
    private String IsPhotoAndSign;
    private int WorkScheduleType;

    /**
     * isLogin uses the boolean accessor form isLogin() and setLogin(), so its bean property name
     * is login, not isLogin.
     */
    private boolean isLogin;
    @Id(column = "id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String workDate) {
        WorkDate = workDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getIsDisplayJobStatus() {
        return IsDisplayJobStatus;
    }

    public void setIsDisplayJobStatus(int isDisplayJobStatus) {
        IsDisplayJobStatus = isDisplayJobStatus;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCOMPANYID() {
        return COMPANYID;
    }

    public void setCOMPANYID(String COMPANYID) {
        this.COMPANYID = COMPANYID;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getLOGINID() {
        return LOGINID;
    }

    public void setLOGINID(String LOGINID) {
        this.LOGINID = LOGINID;
    }

    public int getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(int promoterID) {
        PromoterID = promoterID;
    }

    public String getPromoterCode() {
        return PromoterCode;
    }

    public void setPromoterCode(String promoterCode) {
        PromoterCode = promoterCode;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String promoterName) {
        PromoterName = promoterName;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getProjectDesc() {
        return ProjectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        ProjectDesc = projectDesc;
    }

    public String getProjectNameEn() {
        return ProjectNameEn;
    }

    public void setProjectNameEn(String projectNameEn) {
        ProjectNameEn = projectNameEn;
    }

    public String getOpenFrom() {
        return OpenFrom;
    }

    public void setOpenFrom(String openFrom) {
        OpenFrom = openFrom;
    }

    public String getOpenTo() {
        return OpenTo;
    }

    public void setOpenTo(String openTo) {
        OpenTo = openTo;
    }

    public int getProjectStyleID() {
        return ProjectStyleID;
    }

    public void setProjectStyleID(int projectStyleID) {
        ProjectStyleID = projectStyleID;
    }

    public int getProjectTypeID() {
        return ProjectTypeID;
    }

    public void setProjectTypeID(int projectTypeID) {
        ProjectTypeID = projectTypeID;
    }

    public int getCityQty() {
        return CityQty;
    }

    public void setCityQty(int cityQty) {
        CityQty = cityQty;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }

    public String getIsHasWaterMark() {
        return IsHasWaterMark;
    }

    public void setIsHasWaterMark(String isHasWaterMark) {
        IsHasWaterMark = isHasWaterMark;
    }

    public String getIsMustSign() {
        return IsMustSign;
    }

    public void setIsMustSign(String isMustSign) {
        IsMustSign = isMustSign;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLong() {
        return Long;
    }

    public void setLong(double aLong) {
        Long = aLong;
    }

    public int getPlanVisitID() {
        return PlanVisitID;
    }

    public void setPlanVisitID(int planVisitID) {
        PlanVisitID = planVisitID;
    }

    public int getWorkScheduleType() {
        return WorkScheduleType;
    }

    public void setWorkScheduleType(int workScheduleType) {
        WorkScheduleType = workScheduleType;
    }

    public String getIsPhotoAndSign() {
        return IsPhotoAndSign;
    }

    public void setIsPhotoAndSign(String isPhotoAndSign) {
        IsPhotoAndSign = isPhotoAndSign;
    }
}
