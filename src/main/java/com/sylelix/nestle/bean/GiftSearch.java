/*
 * Carries one gift or report-column entry as a plain bean, with private fields, paired getters and
 * setters, and no validation or derived values. It mixes gift fields (GiftID, GiftCode, GiftName,
 * GiftPic) with column-definition fields, a date range and a shop ID. It also holds a list of
 * GiftCount items that starts empty. Unlike ChartList it does not implement Serializable, and it
 * has no toString.
 */
package com.sylelix.nestle.bean;

import java.util.ArrayList;
import java.util.List;

public class GiftSearch {



    /**
     * rowid : 5
     * ColumnID : 1633
     * ColumnCode : 001001004
     * ColumnName : 山西/陕西/西藏
     * ColumnNameEn : 山西/陕西/西藏
     * TableName : JPConfig
     * COLUMNTYPE : 1
     * STATUS : 1
     * DATA_TYPE : nvarchar
     * VALUE : 0
     * GiftID : 1633
     * GiftCatagoryName :
     * GiftCode : 001001004
     * GiftName : 山西/陕西/西藏
     * GiftPic : /Fck/image/38043bdb8fc19e3.png
     */


    private int rowid;
    private String GiftCatagoryName;
    /**
     * GiftID and ColumnID are separate fields even though the sample gives both as 1633; setting
     * one does not set the other.
     */
    private int GiftID;
    private String GiftCode;
    private String GiftName;
    private String GiftPic;
    private int ColumnID;
    private String ColumnCode;
    private String ColumnName;
    private String ColumnNameEn;
    private String TableName;
    private int ColumnType;
    private int STATUS;
    /**
     * The three boolean flags read back as false until their setters run.
     */
    private boolean IsInput;
    private boolean IsVisible;
    private boolean IsMustInput;
    private String DATA_TYPE;
    /**
     * An int, so an unset VALUE and an explicit 0 read back the same.
     */
    private int VALUE;
    /**
     * DateFrom and DateTo stay as raw text; nothing parses them or checks that DateFrom comes
     * before DateTo.
     */
    private String DateFrom;
    private String DateTo;
    private int ShopID;

    /**
     * Starts as an empty ArrayList, so getGiftCount returns a usable list before setGiftCount is
     * ever called; passing null to setGiftCount removes that guarantee.
     */
    private List<GiftCount>giftCount = new ArrayList<>();

    /**
     * Returns the stored list itself, so items added through the result change this bean's
     * contents.
     */
    public List<GiftCount> getGiftCount() {
        return giftCount;
    }

    /**
     * Stores the given reference rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setGiftCount(List<GiftCount> giftCount) {
        this.giftCount = giftCount;
    }

    public int getRowid() {
        return rowid;
    }

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

    public String getGiftCatagoryName() {
        return GiftCatagoryName;
    }

    public void setGiftCatagoryName(String GiftCatagoryName) {
        this.GiftCatagoryName = GiftCatagoryName;
    }

    public int getGiftID() {
        return GiftID;
    }

    public void setGiftID(int GiftID) {
        this.GiftID = GiftID;
    }

    public String getGiftCode() {
        return GiftCode;
    }

    public void setGiftCode(String GiftCode) {
        this.GiftCode = GiftCode;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String GiftName) {
        this.GiftName = GiftName;
    }

    public String getGiftPic() {
        return GiftPic;
    }

    public void setGiftPic(String GiftPic) {
        this.GiftPic = GiftPic;
    }

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int ColumnID) {
        this.ColumnID = ColumnID;
    }

    public String getColumnCode() {
        return ColumnCode;
    }

    public void setColumnCode(String ColumnCode) {
        this.ColumnCode = ColumnCode;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String ColumnName) {
        this.ColumnName = ColumnName;
    }

    public String getColumnNameEn() {
        return ColumnNameEn;
    }

    public void setColumnNameEn(String ColumnNameEn) {
        this.ColumnNameEn = ColumnNameEn;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public int getColumnType() {
        return ColumnType;
    }

    public void setColumnType(int ColumnType) {
        this.ColumnType = ColumnType;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public boolean isIsInput() {
        return IsInput;
    }

    public void setIsInput(boolean IsInput) {
        this.IsInput = IsInput;
    }

    public boolean isIsVisible() {
        return IsVisible;
    }

    public void setIsVisible(boolean IsVisible) {
        this.IsVisible = IsVisible;
    }

    public boolean isIsMustInput() {
        return IsMustInput;
    }

    public void setIsMustInput(boolean IsMustInput) {
        this.IsMustInput = IsMustInput;
    }

    public String getDATA_TYPE() {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(String DATA_TYPE) {
        this.DATA_TYPE = DATA_TYPE;
    }

    public int getVALUE() {
        return VALUE;
    }

    public void setVALUE(int VALUE) {
        this.VALUE = VALUE;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String DateFrom) {
        this.DateFrom = DateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String DateTo) {
        this.DateTo = DateTo;
    }
}
