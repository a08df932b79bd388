/*
 * Carries one dated shop entry with an int status, and prints its three fields for debugging.
 */
package com.sylelix.mvp.bean;

public class CheckSD {
    private String WorkDate;
    private int ShopID;
    private int Status;

    // Work_Date 日期，Shop_ID 门店编号，Status 0:休息；1:未过3个月；2：到过3个月未签
    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String workDate) {
        WorkDate = workDate;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // An unset WorkDate prints as 'null' inside the quotes, while the ints print bare, e.g.
        // ShopID=12, Status=0.
        return "CheckSD{" +
                "WorkDate='" + WorkDate + '\'' +
                ", ShopID=" + ShopID +
                ", Status=" + Status +
                '}';
    }
}
