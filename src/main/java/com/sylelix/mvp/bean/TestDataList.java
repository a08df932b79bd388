/*
 * Holds eight String values behind plain getters and setters with no checks, and toString prints
 * all eight in declaration order.
 */
package com.sylelix.mvp.bean;

public class TestDataList {

    private String Meid;
    private String Model;
    private String OSVision;
    private String AppVision;
    private String TestDate;
    private String Img;
    /**
     * Long and Lat are strings here, unlike the doubles in ShopDB. The field Long also obscures
     * java.lang.Long in expressions, so Long.valueOf("5") in this class calls String.valueOf
     * through the field's type and returns the String "5", not a Long.
     */
    private String Long;
    private String Lat;

    public String getMeid() {
        return Meid;
    }

    public void setMeid(String Meid) {
        this.Meid = Meid;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getOSVision() {
        return OSVision;
    }

    public void setOSVision(String OSVision) {
        this.OSVision = OSVision;
    }

    public String getAppVision() {
        return AppVision;
    }

    public void setAppVision(String AppVision) {
        this.AppVision = AppVision;
    }

    public String getTestDate() {
        return TestDate;
    }

    public void setTestDate(String TestDate) {
        this.TestDate = TestDate;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String Long) {
        this.Long = Long;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a Model of X prints as Model='X' and an unset
        // Model prints as Model='null'.
        return "TestDataList{" +
                "Meid='" + Meid + '\'' +
                ", Model='" + Model + '\'' +
                ", OSVision='" + OSVision + '\'' +
                ", AppVision='" + AppVision + '\'' +
                ", TestDate='" + TestDate + '\'' +
                ", Img='" + Img + '\'' +
                ", Long='" + Long + '\'' +
                ", Lat='" + Lat + '\'' +
                '}';
    }
}
