/*
 * Holds a set of text and integer values whose getters mostly guard the result: a string getter
 * returns its field when CheckUtil.isNull reports false and "" otherwise, and getSPID falls back
 * to 0 the same way. Several accessor names differ from the fields they touch, such as
 * getPreInTime reading OldEnterShop and setPosition writing POSITION. Seven public fields sit
 * beside the private ones with no accessors, and toString prints every field raw rather than
 * through the guarded getters. The class is Serializable, so all these non-transient fields take
 * part in Java serialization.
 */
package com.sylelix.mvp.bean;

import com.library.utils.CheckUtil;

import java.io.Serializable;

public class Search implements Serializable{

    /**
     * Most string fields start as "", so before any setter runs the getters return "". A setter
     * stores whatever it is given, null included, and only the getters apply the check.
     */
    private String EnterDate = "";
    private String EnterShop = "";
    private String Mobile = "";
    private String IDCode = "";
    private String LeaveShop = "";
    private String OldShopName = "";
    private String OldShopCode = "";
    private String OldEnterShop = "";
    private String OldLeaveShop = "";
    private String OldEnterDate = "";
    private String OldShopID = "";
    private  String POSITION="";
     private String IsMoreShop="";
    /**
     * IsInShop, SPID and IsEdit are ints that start at 0; getIsInShop and getIsEdit return them
     * with no check.
     */
    private int IsInShop;
    private int SPID;

    public int getIsInShop() {
        return IsInShop;
    }

    public void setIsInShop(int isInShop) {
        IsInShop = isInShop;
    }

    public int getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(int isEdit) {
        IsEdit = isEdit;
    }

    /**
     * IsEdit is declared after its accessors, and field order in a class body does not affect
     * them.
     */
    private int IsEdit;

    public String getOldEnterDate() {
        return CheckUtil.isNull(OldEnterDate)?"":OldEnterDate;
    }

    public String getIsMoreShop() {
        return IsMoreShop;
    }

    public void setIsMoreShop(String isMoreShop) {
        IsMoreShop = isMoreShop;
    }


    public void setOldEnterDate(String oldEnterDate) {
        OldEnterDate = oldEnterDate;

    }

    public String getPosition() {
        return POSITION;
    }

    public void setPosition(String position) {
        POSITION = position;
    }

    /**
     * getPreShopID and getPreShopId both read OldShopID and return the same value; one tests
     * isNull and the other its negation, with the branches swapped.
     */
    public String getPreShopID() {
        return CheckUtil.isNull(OldShopID)?"":OldShopID;
    }

    public String getPreShopId() {
        return !CheckUtil.isNull(OldShopID)?OldShopID:"";
    }

    public void setPreShopID(String oldShopID) {
        OldShopID = oldShopID;
    }

    public String getPreShopName() {
        return CheckUtil.isNull(OldShopName)?"":OldShopName;
    }

    public void setPreShopName(String preShopName) {
        OldShopName = preShopName;
    }

    public String getPreShopCode() {
        return CheckUtil.isNull(OldShopCode)?"":OldShopCode;
    }

    public void setPreShopCode(String preShopCode) {
        OldShopCode = preShopCode;
    }

    public String getPreInTime() {
        return CheckUtil.isNull(OldEnterShop)?"":OldEnterShop;
    }

    public void setPreInTime(String preInTime) {
        OldEnterShop = preInTime;
    }

    public String getPreoutTime() {
        return CheckUtil.isNull(OldLeaveShop)?"":OldLeaveShop;
    }

    public void setPreoutTime(String preoutTime) {
        OldLeaveShop = preoutTime;
    }

    public String getEnterDate() {
        return !CheckUtil.isNull(EnterDate)?EnterDate:"";
    }

    public void setEnterDate(String EnterDate) {
        this.EnterDate = EnterDate;
    }

    public String getEnterShop() {
        return !CheckUtil.isNull(EnterShop)?EnterShop:"";
    }

    public void setEnterShop(String EnterShop) {
        this.EnterShop = EnterShop;
    }

    public String getMobile() {
        return !CheckUtil.isNull(Mobile)?Mobile:"";
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getIDCode() {
        return !CheckUtil.isNull(IDCode)?IDCode:"";
    }

    public void setIDCode(String IDCode) {
        this.IDCode = IDCode;
    }

    public String getLeaveShop() {
        return !CheckUtil.isNull(LeaveShop)?LeaveShop:"";
    }

    public void setLeaveShop(String LeaveShop) {
        this.LeaveShop = LeaveShop;
    }

    public int getSPID() {
        // The int SPID is passed to CheckUtil.isNull, and the getter returns 0 when that reports
        // true, so an SPID of 0 comes back as 0 either way.
        return !CheckUtil.isNull(SPID)?SPID:0;
    }

    public void setSPID(int SPID) {
        this.SPID = SPID;
    }

    /**
     * These public fields have no getters or setters and are read and written directly; Shopid and
     * ShopID are two separate int fields that differ only in case.
     */
    public String ShopName="";
    public String ShopCode="";
    public int Shopid;
    public int ShopID;
    public int id;
    public String value ="";
    public String text ="";

    @Override
    public String toString() {
        // Prints the raw fields, not the getters' results, so a null stored by a setter shows as
        // null here.
        return "Search{" +
                "EnterDate='" + EnterDate + '\'' +
                ", EnterShop='" + EnterShop + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", IDCode='" + IDCode + '\'' +
                ", LeaveShop='" + LeaveShop + '\'' +
                ", OldShopName='" + OldShopName + '\'' +
                ", OldShopCode='" + OldShopCode + '\'' +
                ", OldEnterShop='" + OldEnterShop + '\'' +
                ", OldLeaveShop='" + OldLeaveShop + '\'' +
                ", OldEnterDate='" + OldEnterDate + '\'' +
                ", OldShopID='" + OldShopID + '\'' +
                ", POSITION='" + POSITION + '\'' +
                ", IsMoreShop='" + IsMoreShop + '\'' +
                ", IsInShop=" + IsInShop +
                ", IsEdit=" + IsEdit +
                ", ShopName='" + ShopName + '\'' +
                ", ShopCode='" + ShopCode + '\'' +
                ", Shopid=" + Shopid +
                ", ShopID=" + ShopID +
                ", id=" + id +
                ", value='" + value + '\'' +
                ", text='" + text + '\'' +
                ", SPID=" + SPID +
                '}';
    }
}
