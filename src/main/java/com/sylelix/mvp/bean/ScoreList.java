/*
 * Holds eight values behind plain getters and setters with no checks; GiftID, SORTORDER and
 * seleteCount are ints that start at 0, Point is a double, and the rest are strings that start as
 * null.
 */
package com.sylelix.mvp.bean;

public class ScoreList {
    private String GiftPic;
    private String GiftName;
    private String GiftCatagoryName;
    /**
     * Point is a double, so multiplying it by a count can be inexact: 0.1 * 3 yields
     * 0.30000000000000004.
     */
    private double Point;
    private String GiftCode;
    private int GiftID;
    private int SORTORDER;
    /**
     * seleteCount is the only lowercase field; its setter stores any int unchanged, negatives
     * included.
     */
    private int seleteCount;

    public int getSeleteCount() {
        return seleteCount;
    }

    public void setSeleteCount(int seleteCount) {
        this.seleteCount = seleteCount;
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

    public String getGiftCatagoryName() {
        return GiftCatagoryName;
    }

    public void setGiftCatagoryName(String GiftCatagoryName) {
        this.GiftCatagoryName = GiftCatagoryName;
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

    public double getPoint() {
        return Point;
    }

    public void setPoint(double Point) {
        this.Point = Point;
    }

    public int getSORTORDER() {
        return SORTORDER;
    }

    public void setSORTORDER(int SORTORDER) {
        this.SORTORDER = SORTORDER;
    }
}
