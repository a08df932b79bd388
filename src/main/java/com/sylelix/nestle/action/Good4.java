/*
 * Holds one entered value for one column of one goods item, together with that column's
 * descriptive settings such as type, default, visibility and sequence, and stores it through
 * FinalDb in the table Good4. Persistence works as a replace keyed on goods id, column name, menu,
 * current user, goods type and project. The list save stamps the user id from SharedPreferences on
 * each entry and hands it to the single save, which deletes the matching row before inserting.
 * getAllByUserId and clearAll share one where clause over menu, user, goods type, shop and
 * project, so they read and delete the same set. The descriptive fields take no part in any query
 * and are carried through getters, setters and toString.
 */
package com.sylelix.nestle.action;

import android.content.Context;
import android.database.DatabaseUtils;

import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * FinalDb maps this class to the table Good4, and the hand-written where strings use the field
 * names GoodsID, menuid, UserId, GoodsTypeID, ColumnName, ShopID and ProjectID as column names.
 * Renaming any of those fields requires editing the strings as well.
 */
@Table(name = "Good4")
public class Good4 implements Serializable {
    private static final long serialVersionUID = 1L;
    private String GoodsID;
    private String GoodsCode;
    private String GoodsName;
    /**
     * A boolean, while the similar flags IsInput and IsVisible further down are strings. Code
     * reading them must compare text for those two and a boolean for this one.
     */
    private boolean IsMustInput;
    private String DATA_TYPE;
    private String max_length;
    private String ColumnName;
    private String Value;//填入的数据
    /**
     * Written by the list save from the UserID preference. The single save filters on the
     * preference, not on this field, so an object saved directly must already carry the matching
     * value to be found later.
     */
    private String UserId;
    /**
     * Part of the replace key, but save filters with its menuid parameter and stores this field as
     * it stands. The two must agree, or the row lands under a different menu than the one checked.
     */
    private String menuid;
    private String ColumnNameEn;
    private String GoodsTypeID;
    private String ProjectID;
    /**
     * Filters reads and clears, yet is absent from the replace key in save. Saving the same goods
     * column for a second shop deletes the first shop's row.
     */
    private String ShopID;
    private String Price;
    /**
     * CheckData and CheckDate are two separate columns with names one letter apart. Each has its
     * own getter and setter, so the accessor name alone decides which one is read or written.
     */
    private String CheckData;
    private String ColumnCode;
    private String ColumnId;
    private String CheckDate;

    /**
     * From here to rowid, these fields are stored with the row and printed by toString, but no
     * query in this class filters on them.
     */
    private String ColumnType;
    private String DefaultValue;
    private String GoodsTypeName;
    private String IsInput;
    private String IsVisible;
    private String MaxValue;
    private String MinValue;
    private String PromoterID;
    private String RowNo;
    private String SeqNo;
    private String Status;
    private String TableName;
    /**
     * A declared field named rowid, separate from the id primary key. In SQLite a declared column
     * with this name hides the built-in rowid alias for the table.
     */
    private String rowid;
    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public boolean getIsMustInput() {
        return IsMustInput;
    }

    public void setIsMustInput(boolean isMustInput) {
        IsMustInput = isMustInput;
    }

    public String getDATA_TYPE() {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(String DATA_TYPE) {
        this.DATA_TYPE = DATA_TYPE;
    }

    public String getMax_length() {
        return max_length;
    }

    public void setMax_length(String max_length) {
        this.max_length = max_length;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Primary key column id. save never updates rows, so a replaced value gets a newly inserted
     * row rather than keeping this key.
     */
    @Id(column = "id")
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getMinValue() {
        return MinValue;
    }

    public void setMinValue(String minValue) {
        MinValue = minValue;
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(String maxValue) {
        MaxValue = maxValue;
    }

    /**
     * Prints every instance field, with Id last, and quotes all of them except IsMustInput and Id.
     */
    @Override
    public String toString() {
        return "Good4{" +
                "GoodsID='" + GoodsID + '\'' +
                ", GoodsCode='" + GoodsCode + '\'' +
                ", GoodsName='" + GoodsName + '\'' +
                ", IsMustInput=" + IsMustInput +
                ", DATA_TYPE='" + DATA_TYPE + '\'' +
                ", max_length='" + max_length + '\'' +
                ", ColumnName='" + ColumnName + '\'' +
                ", Value='" + Value + '\'' +
                ", UserId='" + UserId + '\'' +
                ", menuid='" + menuid + '\'' +
                ", ColumnNameEn='" + ColumnNameEn + '\'' +
                ", GoodsTypeID='" + GoodsTypeID + '\'' +
                ", ProjectID='" + ProjectID + '\'' +
                ", ShopID='" + ShopID + '\'' +
                ", Price='" + Price + '\'' +
                ", MinValue='" + MinValue + '\'' +
                ", MaxValue='" + MaxValue + '\'' +
                ", CheckData='" + CheckData + '\'' +
                ", ColumnCode='" + ColumnCode + '\'' +
                ", ColumnId='" + ColumnId + '\'' +
                ", CheckDate='" + CheckDate + '\'' +
                ", ColumnType='" + ColumnType + '\'' +
                ", DefaultValue='" + DefaultValue + '\'' +
                ", GoodsTypeName='" + GoodsTypeName + '\'' +
                ", IsInput='" + IsInput + '\'' +
                ", IsVisible='" + IsVisible + '\'' +
                ", PromoterID='" + PromoterID + '\'' +
                ", RowNo='" + RowNo + '\'' +
                ", SeqNo='" + SeqNo + '\'' +
                ", Status='" + Status + '\'' +
                ", TableName='" + TableName + '\'' +
                ", rowid='" + rowid + '\'' +
                ", Id=" + Id +
                '}';
    }

    /**
     * Processes entries one by one in list order. Entries sharing GoodsID and ColumnName leave
     * only the last one stored, an empty list does nothing, and a null list throws
     * NullPointerException.
     */
    public static void save(Context context, List<Good4> goodList, String menuid, String GoodsTypeID, String ProjectID){
        for (int i = 0;i<goodList.size();i++){
            Good4 good = goodList.get(i);
            // Aligns each entry's UserId with the preference that the single save filters on. With
            // no stored preference, the empty-string default is written.
            good.setUserId(SharedPreferencesUtil.getString(context, "UserID", ""));
            save(context,good,menuid,GoodsTypeID, ProjectID);
        }
    }

    /**
     * Replaces rather than appends. Saving value 5 and then value 7 for the same goods and column
     * under one menu, user, type and project leaves a single row with 7.
     */
    public static void save(Context context, Good4 good, String menuid, String GoodsTypeID, String ProjectID){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        // The found rows are used only to test for existence. A null getter result becomes the
        // quoted text null, which matches stored text null and not SQL NULL.
        List<Good4> good4s = finalDb.findAllByWhere(Good4.class, "GoodsID=" + quote(good.getGoodsID()) + " and menuid=" + quote(menuid) + " and UserId=" + quote(SharedPreferencesUtil.getString(context, "UserID", "")) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ColumnName=" + quote(good.getColumnName()) + " and ProjectID=" + quote(ProjectID));
        // The delete clause must stay identical to the lookup clause above, so that the rows
        // removed are exactly the rows found.
        if (good4s.size()>0)
            finalDb.deleteByWhere(Good4.class, "GoodsID=" + quote(good.getGoodsID()) + " and menuid=" + quote(menuid) + " and UserId=" + quote(SharedPreferencesUtil.getString(context, "UserID", "")) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ColumnName=" + quote(good.getColumnName()) + " and ProjectID=" + quote(ProjectID));
        // Runs whether or not a delete happened, so first and repeated saves both end with one
        // current row.
        finalDb.save(good);
    }

    /**
     * Returns all columns of all goods for one menu, user, goods type, shop and project. The list
     * comes straight from FinalDb with no null or empty check.
     */
    public static List<Good4> getAllByUserId(Context context, String UserId, String menuid, String GoodsTypeID, String ShopID, String ProjectID){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<Good4> good4s = finalDb.findAllByWhere(Good4.class, "menuid=" + quote(menuid) + " and UserId=" + quote(UserId) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ShopID=" + quote(ShopID) + " and ProjectID=" + quote(ProjectID));
        return good4s;
    }

    /**
     * Shares its where clause with getAllByUserId, so it removes exactly what that call returns.
     */
    public static void clearAll(Context context, String UserId, String menuid, String GoodsTypeID,String ShopID, String ProjectID){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        finalDb.deleteByWhere(Good4.class, "menuid=" + quote(menuid) + " and UserId=" + quote(UserId) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ShopID=" + quote(ShopID) + " and ProjectID=" + quote(ProjectID));
    }

    /**
     * Turns the value into a single-quoted SQL literal, doubling inner quotes and turning null
     * into the text null, before it is concatenated into the where strings.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getColumnNameEn() {
        return ColumnNameEn;
    }

    public void setColumnNameEn(String columnNameEn) {
        ColumnNameEn = columnNameEn;
    }

    public String getGoodsTypeID() {
        return GoodsTypeID;
    }

    public void setGoodsTypeID(String goodsTypeID) {
        GoodsTypeID = goodsTypeID;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getCheckData() {
        return this.CheckData;
    }

    public String getColumnCode() {
        return this.ColumnCode;
    }

    public String getColumnId() {
        return this.ColumnId;
    }

    public String getCheckDate() {
        return CheckDate;
    }
    public String getColumnType() {
        return this.ColumnType;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public String getIsInput() {
        return IsInput;
    }

    public String getIsVisible() {
        return IsVisible;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public String getRowNo() {
        return RowNo;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public String getStatus() {
        return Status;
    }

    public String getTableName() {
        return TableName;
    }
    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public void setCheckData(String checkData){
        this.CheckData = checkData;}

    public void setColumnCode(String columnCode){
        this.ColumnCode = columnCode;}

    public void setColumnId(String columnId){
        this.ColumnId = columnId;}

    public void setCheckDate(String checkDate) {
        this.CheckDate = checkDate;
    }

    public void setColumnType(String columnType){
        this.ColumnType = columnType;}

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        GoodsTypeName = goodsTypeName;
    }

    public void setIsInput(String isInput) {
        IsInput = isInput;
    }

    public void setIsVisible(String isVisible) {
        IsVisible = isVisible;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public void setRowNo(String rowNo) {
        RowNo = rowNo;
    }

    public void setSeqNo(String seqNo) {
        SeqNo = seqNo;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }
}
