/*
 * Holds one entered value for one column of one goods item and stores it through FinalDb in the
 * table Good3, scoped by menu, user, goods type, shop and project. Callers pass a list to the list
 * save, which stamps the current user id from SharedPreferences on each entry. Each entry then
 * goes to the single save, which deletes any stored row with the same goods id, column name, menu,
 * user, goods type and project and inserts the new one. getAllByUserId reads rows back for one
 * menu, user, goods type, shop and project, and clearAll deletes that same set. Every filter value
 * passes through quote, so it reaches the SQL as an escaped string literal.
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
 * FinalDb maps this class to the table Good3. The where strings below name columns by these field
 * names (GoodsID, menuid, UserId and so on), so renaming a field means changing those strings too.
 */
@Table(name = "Good3")
public class Good3 implements Serializable {
    private static final long serialVersionUID = 1L;
    private String GoodsID;
    private String GoodsCode;
    private String GoodsName;
    /**
     * The only boolean field; every other column except Id is text, and toString prints this one
     * without quotes.
     */
    private boolean IsMustInput;
    private String DATA_TYPE;
    private String max_length;
    private String ColumnName;
    private String Value;//填入的数据
    /**
     * Set by the list save from the stored UserID preference. The single save filters by that
     * preference, not by this field, so a good passed straight to it keeps whatever UserId it
     * already holds.
     */
    private String UserId;
    /**
     * menuid, GoodsTypeID and ProjectID are part of the replace key in save, but save takes them
     * as parameters and stores the object's own fields. These fields must therefore already hold
     * the same values for getAllByUserId to find the row again.
     */
    private String menuid;
    private String ColumnNameEn;
    private String GoodsTypeID;
    private String ProjectID;
    /**
     * ShopID filters getAllByUserId and clearAll but is not in the replace key used by save. Two
     * rows that differ only in ShopID therefore replace each other.
     */
    private String ShopID;

    public String getDateFrom() {
		return DateFrom;
	}

	public String getDateTo() {
		return DateTo;
	}

	public void setDateFrom(String dateFrom) {
		DateFrom = dateFrom;
	}

	public void setDateTo(String dateTo) {
		DateTo = dateTo;
	}

	private String Price;
    private String DateFrom;
	private String DateTo;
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
     * Primary key column id for FinalDb. The save methods do not set it, because a replaced row is
     * deleted and a new one inserted rather than updated in place.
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

    private String MinValue;
    private String MaxValue;

    /**
     * Lists every field except DateFrom and DateTo, which are stored but not printed.
     */
    @Override
    public String toString() {
        return "Good3{" +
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
                ", Id=" + Id +
                '}';
    }

    /**
     * Saves in list order, so if two entries share GoodsID and ColumnName, the later one replaces
     * the earlier in the table. An empty list writes nothing, and a null list throws
     * NullPointerException at size().
     */
    public static void save(Context context, List<Good3> goodList, String menuid, String GoodsTypeID, String ProjectID){
        for (int i = 0;i<goodList.size();i++){
            Good3 good = goodList.get(i);
            // Overwrites each entry's UserId so the stored value equals the preference that the
            // single save filters on. When no UserID preference exists, the default passed here,
            // the empty string, is stored.
            good.setUserId(SharedPreferencesUtil.getString(context, "UserID", ""));
            save(context,good,menuid,GoodsTypeID, ProjectID);
        }
    }

    /**
     * Replaces by delete then insert. For example, saving GoodsID g1 with ColumnName c1 twice
     * under the same menu, user, goods type and project leaves one row, holding the second Value,
     * in a newly inserted row.
     */
    public static void save(Context context, Good3 good, String menuid, String GoodsTypeID, String ProjectID){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        // The lookup only decides whether a delete is needed; its rows are not used otherwise.
        // quote turns a null field into the text null, so a good without GoodsID matches rows
        // whose GoodsID is the text null, not SQL NULL rows.
        List<Good3> good3s = finalDb.findAllByWhere(Good3.class, "GoodsID=" + quote(good.getGoodsID()) + " and menuid=" + quote(menuid) + " and UserId=" + quote(SharedPreferencesUtil.getString(context, "UserID", "")) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ColumnName=" + quote(good.getColumnName()) + " and ProjectID=" + quote(ProjectID));
        // The delete repeats the lookup's where clause exactly. Changing one clause without the
        // other would leave duplicate rows or delete different rows than were found.
        if (good3s.size()>0)
            finalDb.deleteByWhere(Good3.class, "GoodsID=" + quote(good.getGoodsID()) + " and menuid=" + quote(menuid) + " and UserId=" + quote(SharedPreferencesUtil.getString(context, "UserID", "")) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ColumnName=" + quote(good.getColumnName()) + " and ProjectID=" + quote(ProjectID));
        finalDb.save(good);
    }

    /**
     * Filters on the UserId argument and on ShopID, and not on GoodsID or ColumnName. It returns
     * every column row for all goods of that menu, type, shop and project, as FinalDb gives it,
     * with no null check.
     */
    public static List<Good3> getAllByUserId(Context context, String UserId, String menuid, String GoodsTypeID, String ShopID, String ProjectID){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<Good3> good3s = finalDb.findAllByWhere(Good3.class, "menuid=" + quote(menuid) + " and UserId=" + quote(UserId) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ShopID=" + quote(ShopID) + " and ProjectID=" + quote(ProjectID));
        return good3s;
    }

    /**
     * Uses the same where clause as getAllByUserId, so it deletes exactly the rows that call would
     * return for the same arguments.
     */
    public static void clearAll(Context context, String UserId, String menuid, String GoodsTypeID,String ShopID, String ProjectID){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        finalDb.deleteByWhere(Good3.class, "menuid=" + quote(menuid) + " and UserId=" + quote(UserId) + " and GoodsTypeID=" + quote(GoodsTypeID) + " and ShopID=" + quote(ShopID) + " and ProjectID=" + quote(ProjectID));
    }

    /**
     * String.valueOf turns null into the text null. sqlEscapeString then wraps the text in single
     * quotes and doubles any quote inside, so it's becomes 'it''s'.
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

}
