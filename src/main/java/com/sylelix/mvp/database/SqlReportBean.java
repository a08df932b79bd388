/*
 * Carries one report record. It combines the menu-entry fields also found in ChartListSql with the
 * values of a submitted report: who reported, for which project and shop, the value, and the
 * timestamps. Unlike ChartListSql, every field here is a String, Status, Sortorder and IsSaved
 * included, so converting between the two types needs parsing and null handling. No field is
 * derived from another; each getter returns what its setter stored, or null.
 */
package com.sylelix.mvp.database;

public class SqlReportBean {
    private String MenuID;
    private String PrMenuID;//父节点ID
    private String Status;//状态
    /**
     * Sortorder is a String, so ordering with compareTo puts "10" before "9". Parse it to an int
     * for numeric order, as ChartListSql already holds it.
     */
    private String Sortorder;//排序
    private String MenuName;//菜单显示的标题
    private String PrMenuName;//标题菜单的父标题
    private String ReportCode;
    private String ReportName;
    private String Type;
    private String SalesInfoSource;
    /**
     * This field and the next keep the Soure spelling used in ChartListSql. Code that matches
     * names across the two beans must use it as written.
     */
    private String SalesMonth_IsDisplaySalesInfoSoure;
    private String SalesMonth_SalesInfoSoure;
    private String IsSaved;  //是否保存
    private String Is_DisplayGoodsType_Page;
    /**
     * IsMustInput is declared here but not in ChartListSql, so its value is lost when a record is
     * copied into that type.
     */
    private String IsMustInput;
    private String id;
    private String LoginID;//登录ID
    private String PromoterID;//推广员ID
    private String ProjectID;//项目ID
    private String ShopID;//门店
    private String ReportValue;//汇报内容值
    /**
     * inputDate is the only field that starts with a lower-case letter, and its accessors are
     * getInputDate and setInputDate.
     */
    private String inputDate;//汇报日期+时间
    private String LoginDate;//登录时间
    private String Creator;//创建人
    private String CreateDate;//创建时间
    /**
     * LoginID_ProjectID is stored as given. The bean does not build it from LoginID and ProjectID,
     * so callers keep the three consistent.
     */
    private String LoginID_ProjectID;

    public String getLoginID_ProjectID() {
        return LoginID_ProjectID;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment works without
     * this.
     */
    public void setLoginID_ProjectID(String loginID_ProjectID) {
        LoginID_ProjectID = loginID_ProjectID;
    }

    /**
     * The parameter has the field's exact name, so this. is needed to reach the field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public void setReportValue(String reportValue) {
        ReportValue = reportValue;
    }

    /**
     * The parameter shares the exact name of the lower-case field, so this. is required here. It
     * is not required in the neighbouring setters.
     */
    public void setInputDate(String inputDate) {
        this.inputDate = inputDate;
    }

    public void setLoginDate(String loginDate) {
        LoginDate = loginDate;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Each getter from here returns the stored reference, so a field never set reads null.
     */
    public String getId() {
        return id;
    }

    public String getLoginID() {
        return LoginID;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public String getShopID() {
        return ShopID;
    }

    public String getReportValue() {
        return ReportValue;
    }

    public String getInputDate() {
        return inputDate;
    }

    public String getLoginDate() {
        return LoginDate;
    }

    public String getCreator() {
        return Creator;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getIsMustInput() {
        return IsMustInput;
    }

    /**
     * From here on, setter parameters match their fields exactly, so each assignment must keep
     * this. or the field stays null.
     */
    public void setIsMustInput(String IsMustInput) {
        this.IsMustInput = IsMustInput;
    }

    public String getIsSaved() {
        return IsSaved;
    }

    public void setIsSaved(String IsSaved) {
        this.IsSaved = IsSaved;
    }

    public String getIs_DisplayGoodsType_Page() {
        return Is_DisplayGoodsType_Page;
    }

    public void setIs_DisplayGoodsType_Page(String Is_DisplayGoodsType_Page) {
        this.Is_DisplayGoodsType_Page = Is_DisplayGoodsType_Page;
    }

    public String getMenuID() {
        return MenuID;
    }

    public void setMenuID(String MenuID) {
        this.MenuID = MenuID;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String MenuName) {
        this.MenuName = MenuName;
    }

    public String getPrMenuID() {
        return PrMenuID;
    }

    public void setPrMenuID(String PrMenuID) {
        this.PrMenuID = PrMenuID;
    }

    public String getPrMenuName() {
        return PrMenuName;
    }

    public void setPrMenuName(String PrMenuName) {
        this.PrMenuName = PrMenuName;
    }

    public String getReportCode() {
        return ReportCode;
    }

    public void setReportCode(String ReportCode) {
        this.ReportCode = ReportCode;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String ReportName) {
        this.ReportName = ReportName;
    }

    public String getSalesInfoSource() {
        return SalesInfoSource;
    }

    public void setSalesInfoSource(String SalesInfoSource) {
        this.SalesInfoSource = SalesInfoSource;
    }

    public String getSalesMonth_IsDisplaySalesInfoSoure() {
        return SalesMonth_IsDisplaySalesInfoSoure;
    }

    public void setSalesMonth_IsDisplaySalesInfoSoure(String SalesMonth_IsDisplaySalesInfoSoure) {
        this.SalesMonth_IsDisplaySalesInfoSoure = SalesMonth_IsDisplaySalesInfoSoure;
    }

    public String getSalesMonth_SalesInfoSoure() {
        return SalesMonth_SalesInfoSoure;
    }

    public void setSalesMonth_SalesInfoSoure(String SalesMonth_SalesInfoSoure) {
        this.SalesMonth_SalesInfoSoure = SalesMonth_SalesInfoSoure;
    }

    public String getSortorder() {
        return Sortorder;
    }

    public void setSortorder(String Sortorder) {
        this.Sortorder = Sortorder;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getType() {
        return Type;
    }

    /**
     * Type is stored as free text. The bean does not restrict it to any set of values.
     */
    public void setType(String Type) {
        this.Type = Type;
    }

}
