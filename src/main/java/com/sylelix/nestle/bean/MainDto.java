/*
 * Holds two lists side by side: menu entries as MenuInfoBean and summary figures as
 * AnalysisInfoBean. Each of these is a static nested bean of String fields with getters and
 * setters. Both list fields start null and stay null until their setters run, so callers must
 * check them before iterating. MenuInfoBean carries a subset of ChartList's fields but keeps every
 * one as text. AnalysisInfoBean matches SalesCount except for the type of ID.
 */
package com.sylelix.nestle.bean;

import java.util.List;

public class MainDto {


    /**
     * Null until setMenuInfo runs, so iterating getMenuInfo() without a null check throws
     * NullPointerException.
     */
    private List<MenuInfoBean> MenuInfo;

    /**
     * Declared static, so it can be instantiated on its own without an enclosing MainDto.
     */
    public static class MenuInfoBean {
        /**
         * MenuID : 002
         * PrMenuID : 0
         * Status : 1
         * Sortorder : 2
         * MenuName : 组件采购
         * PrMenuName :
         * ReportCode : 002
         * ReportName : 组件采购（总）
         * Type : 1
         */

        private String MenuID;
        private String PrMenuID;
        private String Status;
        /**
         * Held as text, and comparing two Sortorder strings puts "10" before "2". Numeric ordering
         * needs Integer.parseInt, which throws NumberFormatException on empty or non-numeric text.
         */
        private String Sortorder;
        private String MenuName;
        private String PrMenuName;
        private String ReportCode;
        private String ReportName;
        private String Type;
        /**
         * IsSaved is a String here but an int in ChartList.
         */
        private String IsSaved;

        /**
         * Is_DisplayGoodsType_Page : 0
         */

        private String Is_DisplayGoodsType_Page;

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

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getSortorder() {
            return Sortorder;
        }

        public void setSortorder(String Sortorder) {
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


        public String getIsSaved() {
            return IsSaved;
        }

        public void setIsSaved(String isSaved) {
            IsSaved = isSaved;
        }

        public String getIs_DisplayGoodsType_Page() {
            return Is_DisplayGoodsType_Page;
        }

        public void setIs_DisplayGoodsType_Page(String Is_DisplayGoodsType_Page) {
            this.Is_DisplayGoodsType_Page = Is_DisplayGoodsType_Page;
        }
    }


    /**
     * Like MenuInfo, this is null until setAnalysisInfo runs; getAnalysisInfo returns whatever
     * reference was set, not a copy.
     */
    private List<AnalysisInfoBean> AnalysisInfo;

    public List<MenuInfoBean> getMenuInfo() {
        return MenuInfo;
    }

    public void setMenuInfo(List<MenuInfoBean> MenuInfo) {
        this.MenuInfo = MenuInfo;
    }
    public List<AnalysisInfoBean> getAnalysisInfo() {
        return AnalysisInfo;
    }

    public void setAnalysisInfo(List<AnalysisInfoBean> AnalysisInfo) {
        this.AnalysisInfo = AnalysisInfo;
    }

    /**
     * Matches SalesCount field for field, except that ID is a String here and an int there.
     */
    public static class AnalysisInfoBean {
        /**
         * ID : 9
         * Info : 昨日销售额
         * Value : 0.0
         * Units : 元
         */

        private String ID;
        private String Info;
        /**
         * A numeric figure such as 0.0 arrives as text, so any arithmetic needs Double.parseDouble
         * first.
         */
        private String Value;
        private String Units;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getUnits() {
            return Units;
        }

        public void setUnits(String Units) {
            this.Units = Units;
        }
    }
}
