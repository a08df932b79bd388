/*
 * Holds one project row as String fields, with a getter and setter for each. It covers the
 * project, its shop and promoter, and their flags, dates and coordinates. Every value, counts and
 * coordinates included, is text, so arithmetic, numeric comparison and date handling are left to
 * callers, who must parse the text and handle null for fields never set. Several dates have two
 * independent fields, such as CreateDate and StrCreateDate; setting one never updates the other.
 * Most setters take a parameter spelled exactly like the field and assign through this.
 */
package com.sylelix.mvp.database;

public class SqlProjectBean {
    /**
     * Points are text, so totals need parsing first. Adding "12" and "3" as Strings gives "123",
     * not 15.
     */
    private String Accumulated_Points;
    /**
     * CurrentDate is declared apart from the alphabetical run of fields, and its accessors come
     * before the rest.
     */
    private String CurrentDate;
    /**
     * OpenFrom and OpenTo are set independently. The bean does not check that one comes before the
     * other.
     */
    private String OpenFrom;
    private String COMPANYID;
    /**
     * CityQty, ExecuteNum and PromoterNum are text, so comparing them as Strings puts "10" before
     * "9". Parse them to numbers for numeric order.
     */
    private String CityQty;
    private String CreateDate;
    private String Creator;
    private String EditDate;
    private String Editor;
    private String ExecuteNum;
    /**
     * The Is-prefixed flags from here to IsShowMyTeam are plain Strings. The bean accepts any
     * value, including null.
     */
    private String IsDisplayJobStatus;
    private String IsHasWaterMark;
    private String IsManageShop;
    private String IsMustSign;
    private String IsPhotoAndSign;
    private String IsShowMyTeam;
    private String LOGINID;
    /**
     * Lat and Long are held as text. Any distance or map use needs both parsed, and either may be
     * null.
     */
    private String Lat;
    /**
     * Because a field is named Long, a simple name inside this class that could be a variable or a
     * type resolves to the variable. Here Long.valueOf(...) would call String.valueOf on this
     * field instead of java.lang.Long, so write java.lang.Long in full when the wrapper type is
     * meant.
     */
    private String Long;
    private String OpenTo;
    private String PARENTID;
    private String PlanVisitID;
    private String ProjectCode;
    private String ProjectDesc;
    private String ProjectID;
    private String ProjectName;
    private String ProjectNameEn;
    private String ProjectStyleID;
    private String ProjectTypeID;
    private String PromoterCode;
    private String PromoterID;
    private String PromoterName;
    private String PromoterNum;
    /**
     * RowNo is text like the rest, so it has to be parsed before it can be used as a number or an
     * index.
     */
    private String RowNo;
    private String ShiftMode;
    private String ShopAddress;
    private String ShopCode;
    private String ShopID;
    private String ShopName;
    private String Status;
    /**
     * The Str-prefixed fields are stored separately from CreateDate, EditDate, OpenFrom and
     * OpenTo. Nothing here derives one from the other, so callers that set both must keep them in
     * step.
     */
    private String StrCreateDate;
    private String StrEditDate;
    private String StrOpenFrom;
    private String StrOpenTo;
    private String USERID;
    private String USERNAME;
    private String WorkDate;
    private String WorkScheduleType;

    /**
     * id is declared apart from the rest, and its accessors come right after CurrentDate's.
     */
    private String id;

    public String getCurrentDate() {
        return CurrentDate;
    }

    /**
     * The parameter differs from the field only in case, so the direct assignment reaches the
     * field.
     */
    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAccumulated_Points() {
        return Accumulated_Points;
    }

    /**
     * The parameter has the field's exact name, so this. is required. Dropping it would assign the
     * parameter to itself and leave the field null. The same holds for every setter below.
     */
    public void setAccumulated_Points(String Accumulated_Points) {
        this.Accumulated_Points = Accumulated_Points;
    }

    public String getCOMPANYID() {
        return COMPANYID;
    }

    public void setCOMPANYID(String COMPANYID) {
        this.COMPANYID = COMPANYID;
    }

    public String getCityQty() {
        return CityQty;
    }

    public void setCityQty(String CityQty) {
        this.CityQty = CityQty;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getEditDate() {
        return EditDate;
    }

    public void setEditDate(String EditDate) {
        this.EditDate = EditDate;
    }

    public String getEditor() {
        return Editor;
    }

    public void setEditor(String Editor) {
        this.Editor = Editor;
    }

    public String getExecuteNum() {
        return ExecuteNum;
    }

    public void setExecuteNum(String ExecuteNum) {
        this.ExecuteNum = ExecuteNum;
    }

    public String getIsDisplayJobStatus() {
        return IsDisplayJobStatus;
    }

    public void setIsDisplayJobStatus(String IsDisplayJobStatus) {
        this.IsDisplayJobStatus = IsDisplayJobStatus;
    }

    public String getIsHasWaterMark() {
        return IsHasWaterMark;
    }

    public void setIsHasWaterMark(String IsHasWaterMark) {
        this.IsHasWaterMark = IsHasWaterMark;
    }

    public String getIsManageShop() {
        return IsManageShop;
    }

    public void setIsManageShop(String IsManageShop) {
        this.IsManageShop = IsManageShop;
    }

    public String getIsMustSign() {
        return IsMustSign;
    }

    public void setIsMustSign(String IsMustSign) {
        this.IsMustSign = IsMustSign;
    }

    public String getIsPhotoAndSign() {
        return IsPhotoAndSign;
    }

    public void setIsPhotoAndSign(String IsPhotoAndSign) {
        this.IsPhotoAndSign = IsPhotoAndSign;
    }

    public String getIsShowMyTeam() {
        return IsShowMyTeam;
    }

    public void setIsShowMyTeam(String IsShowMyTeam) {
        this.IsShowMyTeam = IsShowMyTeam;
    }

    public String getLOGINID() {
        return LOGINID;
    }

    public void setLOGINID(String LOGINID) {
        this.LOGINID = LOGINID;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    /**
     * Returns the String field, not a java.lang.Long, even though the name suggests otherwise.
     */
    public String getLong() {
        return Long;
    }

    /**
     * The parameter named Long shadows both the field and the wrapper type inside this method,
     * which is why the field is reached through this.
     */
    public void setLong(String Long) {
        this.Long = Long;
    }

    public String getOpenFrom() {
        return OpenFrom;
    }

    public void setOpenFrom(String OpenFrom) {
        this.OpenFrom = OpenFrom;
    }

    public String getOpenTo() {
        return OpenTo;
    }

    public void setOpenTo(String OpenTo) {
        this.OpenTo = OpenTo;
    }

    public String getPARENTID() {
        return PARENTID;
    }

    public void setPARENTID(String PARENTID) {
        this.PARENTID = PARENTID;
    }

    public String getPlanVisitID() {
        return PlanVisitID;
    }

    public void setPlanVisitID(String PlanVisitID) {
        this.PlanVisitID = PlanVisitID;
    }

    public String getProjectCode() {
        return ProjectCode;
    }

    public void setProjectCode(String ProjectCode) {
        this.ProjectCode = ProjectCode;
    }

    public String getProjectDesc() {
        return ProjectDesc;
    }

    public void setProjectDesc(String ProjectDesc) {
        this.ProjectDesc = ProjectDesc;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public String getProjectNameEn() {
        return ProjectNameEn;
    }

    public void setProjectNameEn(String ProjectNameEn) {
        this.ProjectNameEn = ProjectNameEn;
    }

    public String getProjectStyleID() {
        return ProjectStyleID;
    }

    public void setProjectStyleID(String ProjectStyleID) {
        this.ProjectStyleID = ProjectStyleID;
    }

    public String getProjectTypeID() {
        return ProjectTypeID;
    }

    public void setProjectTypeID(String ProjectTypeID) {
        this.ProjectTypeID = ProjectTypeID;
    }

    public String getPromoterCode() {
        return PromoterCode;
    }

    public void setPromoterCode(String PromoterCode) {
        this.PromoterCode = PromoterCode;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String PromoterID) {
        this.PromoterID = PromoterID;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String PromoterName) {
        this.PromoterName = PromoterName;
    }

    public String getPromoterNum() {
        return PromoterNum;
    }

    public void setPromoterNum(String PromoterNum) {
        this.PromoterNum = PromoterNum;
    }

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String RowNo) {
        this.RowNo = RowNo;
    }

    public String getShiftMode() {
        return ShiftMode;
    }

    public void setShiftMode(String ShiftMode) {
        this.ShiftMode = ShiftMode;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String ShopAddress) {
        this.ShopAddress = ShopAddress;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String ShopCode) {
        this.ShopCode = ShopCode;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * Reads the String form only. It is not filled from CreateDate, so it is null unless set on
     * its own.
     */
    public String getStrCreateDate() {
        return StrCreateDate;
    }

    public void setStrCreateDate(String StrCreateDate) {
        this.StrCreateDate = StrCreateDate;
    }

    public String getStrEditDate() {
        return StrEditDate;
    }

    public void setStrEditDate(String StrEditDate) {
        this.StrEditDate = StrEditDate;
    }

    public String getStrOpenFrom() {
        return StrOpenFrom;
    }

    public void setStrOpenFrom(String StrOpenFrom) {
        this.StrOpenFrom = StrOpenFrom;
    }

    public String getStrOpenTo() {
        return StrOpenTo;
    }

    public void setStrOpenTo(String StrOpenTo) {
        this.StrOpenTo = StrOpenTo;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String WorkDate) {
        this.WorkDate = WorkDate;
    }

    /**
     * Like the other fields, WorkScheduleType is returned as stored, with no defaulting or
     * validation.
     */
    public String getWorkScheduleType() {
        return WorkScheduleType;
    }

    public void setWorkScheduleType(String WorkScheduleType) {
        this.WorkScheduleType = WorkScheduleType;
    }

}
