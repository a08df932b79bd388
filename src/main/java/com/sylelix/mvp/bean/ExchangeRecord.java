/*
 * Models a gift exchange record: receiver and contact strings at the top level plus a list of
 * nested entries, each repeating the promoter and receiver fields and adding gift, point, quantity
 * and picture values. Every value, points and quantities included, is a String, so any arithmetic
 * needs parsing by the caller. Each nested entry also carries a boolean open flag initialised to
 * true.
 */
package com.sylelix.mvp.bean;

import java.util.List;

public class ExchangeRecord {


    /**
     * PromoterID :
     * Receiver :
     * Mobile :
     * ExpressAddress :
     * GiftReceiptLogList : [{"PromoterID":"","Receiver":"string","Mobile":"string","ExpressAddress":"string","Point":"string","ProjectID":"string","ReceiveDate":"string","GiftName":"string","SUMPoint":"string","ExChangQty":"string","PictureLocation":"string"}]
     */

    private String PromoterID;
    /**
     * The outer Receiver, Mobile and ExpressAddress are independent of the same-named fields in
     * each entry; nothing copies values between them.
     */
    private String Receiver;
    private String Mobile;
    private String ExpressAddress;
    private String ReceiveDate;
    /**
     * Null until set; the setter keeps the caller's list reference, so the record and the caller
     * share one list.
     */
    private List<GiftReceiptLogListBean> GiftReceiptLogList;

    public Object getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String PromoterID) {
        this.PromoterID = PromoterID;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String Receiver) {
        this.Receiver = Receiver;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getExpressAddress() {
        return ExpressAddress;
    }

    public void setExpressAddress(String ExpressAddress) {
        this.ExpressAddress = ExpressAddress;
    }

    /**
     * The outer ReceiveDate is stored apart from each entry's ReceiveDate; setting one never
     * changes the other.
     */
    public String getReceiveDate() {
        return ReceiveDate;
    }

    public void setReceiveDate(String ReceiveDate) {
        this.ReceiveDate = ReceiveDate;
    }

    public List<GiftReceiptLogListBean> getGiftReceiptLogList() {
        return GiftReceiptLogList;
    }

    public void setGiftReceiptLogList(List<GiftReceiptLogListBean> GiftReceiptLogList) {
        this.GiftReceiptLogList = GiftReceiptLogList;
    }

    /**
     * The class is static, so entries are created without an outer ExchangeRecord and hold no
     * reference to one.
     */
    public static class GiftReceiptLogListBean {
        /**
         * Starts true for every new entry and changes only through setOpen; no other method in
         * this class reads it.
         */
        private boolean open = true;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * PromoterID :
         * Receiver : string
         * Mobile : string
         * ExpressAddress : string
         * Point : string
         * ProjectID : string
         * ReceiveDate : string
         * GiftName : string
         * SUMPoint : string
         * ExChangQty : string
         * PictureLocation : string
         */

        private String PromoterID;
        private String Receiver;
        private String Mobile;
        private String ExpressAddress;
        /**
         * Point, SUMPoint and ExChangQty are text, not numbers: a value such as "10" must be
         * parsed before summing, and a non-numeric string passes through unchecked.
         */
        private String Point;
        private String ProjectID;
        private String ReceiveDate;
        private String GiftName;
        private String SUMPoint;
        private String ExChangQty;
        /**
         * Held as a plain string; this class does not check whether it is a path or a URL.
         */
        private String PictureLocation;

        public String getPromoterID() {
            return PromoterID;
        }

        public void setPromoterID(String PromoterID) {
            this.PromoterID = PromoterID;
        }

        public String getReceiver() {
            return Receiver;
        }

        public void setReceiver(String Receiver) {
            this.Receiver = Receiver;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getExpressAddress() {
            return ExpressAddress;
        }

        public void setExpressAddress(String ExpressAddress) {
            this.ExpressAddress = ExpressAddress;
        }

        public String getPoint() {
            return Point;
        }

        public void setPoint(String Point) {
            this.Point = Point;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String ProjectID) {
            this.ProjectID = ProjectID;
        }

        public String getReceiveDate() {
            return ReceiveDate;
        }

        public void setReceiveDate(String ReceiveDate) {
            this.ReceiveDate = ReceiveDate;
        }

        public String getGiftName() {
            return GiftName;
        }

        public void setGiftName(String GiftName) {
            this.GiftName = GiftName;
        }

        public String getSUMPoint() {
            return SUMPoint;
        }

        public void setSUMPoint(String SUMPoint) {
            this.SUMPoint = SUMPoint;
        }

        public String getExChangQty() {
            return ExChangQty;
        }

        public void setExChangQty(String ExChangQty) {
            this.ExChangQty = ExChangQty;
        }

        public String getPictureLocation() {
            return PictureLocation;
        }

        public void setPictureLocation(String PictureLocation) {
            this.PictureLocation = PictureLocation;
        }
    }

}
