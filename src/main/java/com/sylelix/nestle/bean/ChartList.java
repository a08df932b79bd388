/*
 * Holds one report-menu entry as a Serializable bean, with private fields, a getter and setter for
 * each, and a toString, but no validation or derived values. The int fields (Status, Sortorder,
 * IsSaved and the two display flags) read back as 0 until set, and the String fields read back as
 * null. With no declared serialVersionUID, Java derives one from the class shape, so adding or
 * removing a field makes earlier serialized instances fail to load.
 */
package com.sylelix.nestle.bean;

import java.io.Serializable;

/**
 * 获取报表列表
 */
public class ChartList implements Serializable {
    /**
     * MenuID : 001001
     * PrMenuID : 001
     * Type : 1
     * Status : 1
     * Sortorder : 1
     * MenuName : 填列销售报表
     * PrMenuName :
     * ReportCode : 001001
     * ReportName : 填列销售报表
     * SalesInfoSource : ""
     */
    private String MenuID;
    private String PrMenuID;
    /**
     * Kept as int here, whereas MainDto.MenuInfoBean stores Status, Sortorder and IsSaved as
     * String. Copying between the two needs parsing, and Integer.parseInt throws on empty text.
     */
    private int Status;
    private int Sortorder;
    private String MenuName;
    private String PrMenuName;
    private String ReportCode;
    private String ReportName;
    /**
     * Type is a String although the sample above shows a bare 1, so comparisons must use
     * equals("1"), not numeric checks.
     */
    private String Type;

    /**
     * Is_DisplayGoodsType_Page : 1
     * SalesMonth_IsDisplaySalesInfoSoure : 1
     * SalesMonth_SalesInfoSoure : ""
     */

    private int IsSaved;
    /**
     * Zero here means either sent as 0 or never set, since int fields default to 0.
     */
    private int Is_DisplayGoodsType_Page;
    private int SalesMonth_IsDisplaySalesInfoSoure;
    private String SalesMonth_SalesInfoSoure;
    /**
     * SalesInfoSource and SalesMonth_SalesInfoSoure are separate fields with different spellings;
     * setting one leaves the other as it was.
     */
    private String SalesInfoSource;
    /**
     * IsMustInput is a String here but a boolean in GiftSearch, so the same flag cannot be passed
     * between the two beans unchanged.
     */
    private String IsMustInput;

    public String getIsMustInput() {
        return IsMustInput;
    }

    public void setIsMustInput(String isMustInput) {
        IsMustInput = isMustInput;
    }

    public String getSalesInfoSource() {
        return SalesInfoSource;
    }

    public void setSalesInfoSource(String salesInfoSource) {
        SalesInfoSource = salesInfoSource;
    }

    public String getMenuID() {
        return MenuID;
    }

    public void setMenuID(String MenuID) {
        this.MenuID = MenuID;
    }

    public String getPrMenuID() {
        return PrMenuID;
    }

    public void setPrMenuID(String PrMenuID) {
        this.PrMenuID = PrMenuID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getSortorder() {
        return Sortorder;
    }

    public void setSortorder(int Sortorder) {
        this.Sortorder = Sortorder;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String MenuName) {
        this.MenuName = MenuName;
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

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getIsSaved() {
        return IsSaved;
    }

    public void setIsSaved(int IsSaved) {
        this.IsSaved = IsSaved;
    }

    public int getIs_DisplayGoodsType_Page() {
        return Is_DisplayGoodsType_Page;
    }

    public void setIs_DisplayGoodsType_Page(int Is_DisplayGoodsType_Page) {
        this.Is_DisplayGoodsType_Page = Is_DisplayGoodsType_Page;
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

    @Override
    public String toString() {
        // Omits SalesInfoSource and IsMustInput, so log lines built from this string never show
        // those two values.
        return "ChartList{" +
                "MenuID='" + MenuID + '\'' +
                ", PrMenuID='" + PrMenuID + '\'' +
                ", Status=" + Status +
                ", Sortorder=" + Sortorder +
                ", MenuName='" + MenuName + '\'' +
                ", PrMenuName='" + PrMenuName + '\'' +
                ", ReportCode='" + ReportCode + '\'' +
                ", ReportName='" + ReportName + '\'' +
                ", Type='" + Type + '\'' +
                ", IsSaved=" + IsSaved +
                ", Is_DisplayGoodsType_Page=" + Is_DisplayGoodsType_Page +
                ", SalesMonth_IsDisplaySalesInfoSoure=" + SalesMonth_IsDisplaySalesInfoSoure +
                ", SalesMonth_SalesInfoSoure='" + SalesMonth_SalesInfoSoure + '\'' +
                '}';
    }
}
