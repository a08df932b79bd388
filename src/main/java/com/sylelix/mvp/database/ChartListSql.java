/*
 * Holds one menu or report entry as plain fields, with a getter and setter for each. It implements
 * Serializable, so instances can go through Java serialization. The numeric fields are primitive
 * ints, so an entry whose setter was never called reads 0, while its String fields read null.
 * SqlReportBean declares the same field names as Strings, so copying an entry from one type to the
 * other means converting each numeric value and handling null.
 */
package com.sylelix.mvp.database;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes it, and data serialized before such a change will not read
 * back after it.
 */
public class ChartListSql implements Serializable {
    private String MenuID;
    private String PrMenuID;//父节点ID
    private int Status;//状态
    /**
     * Sortorder is an int, so comparing two entries by it is numeric. An entry whose order was
     * never set sorts as 0.
     */
    private int Sortorder;//排序
    private String MenuName;//菜单显示的标题
    private String PrMenuName; //标题菜单的父标题
    private String ReportCode;
    private String ReportName;
    private String Type;//哪一个类型
    /**
     * This flag, and the two int flags below, default to 0 when unset, so 0 cannot be told apart
     * from a value that was never assigned.
     */
    private int IsSaved;  //是否保存
    private int Is_DisplayGoodsType_Page;
    /**
     * The flag and the String after it keep the Soure spelling, as does SqlReportBean. Any code
     * that matches these names must use them as written.
     */
    private int SalesMonth_IsDisplaySalesInfoSoure;
    private String SalesMonth_SalesInfoSoure;
    /**
     * Declared last among the fields. It is the one field that toString does not print.
     */
    private String SalesInfoSource;

    public String getSalesInfoSource() {
        return SalesInfoSource;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without this.
     */
    public void setSalesInfoSource(String salesInfoSource) {
        SalesInfoSource = salesInfoSource;
    }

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

    /**
     * Prints every field except SalesInfoSource under the label ChartList. String values are
     * quoted and ints are left bare, so a null String prints as 'null' inside quotes. For example,
     * MenuID "M1" and Status 2 give ChartList{MenuID='M1', ..., Status=2, ...}.
     */
    @Override
    public String toString() {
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
