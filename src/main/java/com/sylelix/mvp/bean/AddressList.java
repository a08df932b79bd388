/*
 * Carries one address record: receiver, mobile and address text, numeric ID and PromoterID, an int
 * IsDefault value, and a boolean choose flag. All of them are read and written through plain
 * accessors that do no checks.
 */
package com.sylelix.mvp.bean;

/**地址集合*/
public class AddressList {
	private String Mobile;
	private String Receiver;
	/**
	 * choose is the only boolean field and starts false; no code here ties it to IsDefault.
	 */
	private boolean choose;
	private int ID;
	private int PromoterID;
	private String Address;
	/**
	 * Stored as an int rather than a boolean, and the setter accepts any value.
	 */
	private int IsDefault;

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(int promoterID) {
		PromoterID = promoterID;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}
}
