/*
 * Holds one menu row as plain string fields with getters and setters and no other logic. The
 * combined key and the sort order are kept as single strings, and each field is null until set.
 */
package com.sylelix.mvp.database;

public class SqlSignBackBean {
    private String id;
    /**
     * Kept as one string; this class neither splits it into parts nor builds it from them.
     */
    private String LOGINID_PromoterID_ShopID;
    private String MenuID;
    private String MenuName;
    private String PrMenuID;
    private String PrMenuName;
    /**
     * Stored as text, so comparing two values as strings puts "10" before "2"; callers must parse
     * it to get numeric order.
     */
    private String Sortorder;
    private String IsMustInputReport;

    public String  getId() {
        return id;
    }

    public String getLOGINID_PromoterID_ShopID() {
        return LOGINID_PromoterID_ShopID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLOGINID_PromoterID_ShopID(String LOGINID_PromoterID_ShopID) {
        this.LOGINID_PromoterID_ShopID = LOGINID_PromoterID_ShopID;
    }

    public String getMenuID() {
        return MenuID;
    }

    public void setMenuID(String menuID) {
        MenuID = menuID;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getPrMenuID() {
        return PrMenuID;
    }

    public void setPrMenuID(String prMenuID) {
        PrMenuID = prMenuID;
    }

    public String getPrMenuName() {
        return PrMenuName;
    }

    public void setPrMenuName(String prMenuName) {
        PrMenuName = prMenuName;
    }

    public String getSortorder() {
        return Sortorder;
    }

    public void setSortorder(String sortorder) {
        Sortorder = sortorder;
    }

    public String getIsMustInputReport() {
        return IsMustInputReport;
    }

    public void setIsMustInputReport(String isMustInputReport) {
        IsMustInputReport = isMustInputReport;
    }
}
