/*
 * Describes one menu entry tied to a report: identifiers, names, report code and type as strings,
 * and status, sort order and three more values as ints. Every member is a private field with a
 * getter and setter that copy the value through, and no method compares, sorts or derives
 * anything.
 */
package com.sylelix.mvp.bean;

/*
  报告类型Bean对象
 */
public class MyClassReportCodeBean {

    /**
     * "MenuID":"335","PrMenuID":"1F","Status":1,"Sortorder":32,"MenuName":"陈列巡访签到","PrMenuName":"今日工作"
     * ,"ReportCode":"22","ReportName":"陈列巡访","Type":"DS","Remark":"D","IsSaved":1,"Is_DisplayGoodsType_Page":0,"SalesMonth_IsDisplaySalesInfoSoure":0,"SalesMonth_SalesInfoSoure":"请问销售信息来源是:","SalesInfoSource":""
     */

    private String MenuID;
    /**
     * MenuID and PrMenuID are strings, so values like "335" and "1F" from the example above are
     * kept as text and compare as text.
     */
    private String PrMenuID;
    private int Status;
    /**
     * Sortorder is only stored; a caller that orders entries must do so itself, and entries with
     * equal values are not told apart here.
     */
    private int Sortorder;
    private String MenuName;
    private String PrMenuName;
    private String ReportCode;
    private String ReportName;
    private String Type;
    /**
     * IsSaved, Is_DisplayGoodsType_Page and SalesMonth_IsDisplaySalesInfoSoure are plain ints with
     * no range check, and any unset one reads 0.
     */
    private int IsSaved;
    private int Is_DisplayGoodsType_Page;
    private int SalesMonth_IsDisplaySalesInfoSoure;
    /**
     * SalesMonth_SalesInfoSoure holds text such as the question in the example above, while
     * SalesInfoSource is a separate field; setting one never updates the other.
     */
    private String SalesMonth_SalesInfoSoure;
    private String SalesInfoSource;

    public String getMenuID() {
        return MenuID;
    }

    public void setMenuID(String menuID) {
        MenuID = menuID;
    }

    public String getPrMenuID() {
        return PrMenuID;
    }

    public void setPrMenuID(String prMenuID) {
        PrMenuID = prMenuID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSortorder() {
        return Sortorder;
    }

    public void setSortorder(int sortorder) {
        Sortorder = sortorder;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getPrMenuName() {
        return PrMenuName;
    }

    public void setPrMenuName(String prMenuName) {
        PrMenuName = prMenuName;
    }

    public String getReportCode() {
        return ReportCode;
    }

    public void setReportCode(String reportCode) {
        ReportCode = reportCode;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getIsSaved() {
        return IsSaved;
    }

    public void setIsSaved(int isSaved) {
        IsSaved = isSaved;
    }

    public int getIs_DisplayGoodsType_Page() {
        return Is_DisplayGoodsType_Page;
    }

    public void setIs_DisplayGoodsType_Page(int is_DisplayGoodsType_Page) {
        Is_DisplayGoodsType_Page = is_DisplayGoodsType_Page;
    }

    public int getSalesMonth_IsDisplaySalesInfoSoure() {
        return SalesMonth_IsDisplaySalesInfoSoure;
    }

    public void setSalesMonth_IsDisplaySalesInfoSoure(int salesMonth_IsDisplaySalesInfoSoure) {
        SalesMonth_IsDisplaySalesInfoSoure = salesMonth_IsDisplaySalesInfoSoure;
    }

    public String getSalesMonth_SalesInfoSoure() {
        return SalesMonth_SalesInfoSoure;
    }

    public void setSalesMonth_SalesInfoSoure(String salesMonth_SalesInfoSoure) {
        SalesMonth_SalesInfoSoure = salesMonth_SalesInfoSoure;
    }

    public String getSalesInfoSource() {
        return SalesInfoSource;
    }

    public void setSalesInfoSource(String salesInfoSource) {
        SalesInfoSource = salesInfoSource;
    }
}
