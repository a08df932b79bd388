/*
 * Holds one attendance detail: shop name, promoter and shop ids as ints, work date with actual in
 * and out times as Strings, an int status, and two day counts, ShouldDay and AlreadyDay. Each
 * field has a plain getter and setter, and toString gives a readable form for logs.
 */
package com.sylelix.mvp.bean;

public class CheckDetailList {
	private String ShopName;
	private int PromoterID;
	private int ShopID;
	private String WorkDate;
	private String RealInTime;
	private String RealOutTime;
	/**
	 * Status is an int here, while the entry beans elsewhere in this package keep status as a
	 * String.
	 */
	private int Status;
	/**
	 * ShouldDay and AlreadyDay are independent ints, and no code here relates one to the other.
	 */
	private int ShouldDay;
	private int AlreadyDay;

	public int getAlreadyDay() {
		return AlreadyDay;
	}

	public void setAlreadyDay(int alreadyDay) {
		AlreadyDay = alreadyDay;
	}

	public int getShouldDay() {
		return ShouldDay;
	}

	public void setShouldDay(int shouldDay) {
		ShouldDay = shouldDay;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public int getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(int promoterID) {
		PromoterID = promoterID;
	}

	public int getShopID() {
		return ShopID;
	}

	public void setShopID(int shopID) {
		ShopID = shopID;
	}

	public String getWorkDate() {
		return WorkDate;
	}

	public void setWorkDate(String workDate) {
		WorkDate = workDate;
	}

	public String getRealInTime() {
		return RealInTime;
	}

	public void setRealInTime(String realInTime) {
		RealInTime = realInTime;
	}

	public String getRealOutTime() {
		return RealOutTime;
	}

	public void setRealOutTime(String realOutTime) {
		RealOutTime = realOutTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * Prints every field except ShouldDay and AlreadyDay, so those two counts do not appear in
	 * this text.
	 */
	@Override
	public String toString() {
		return "CheckDetailList{" + "ShopName='" + ShopName + '\'' + ", PromoterID=" + PromoterID + ", ShopID=" + ShopID
				+ ", WorkDate='" + WorkDate + '\'' + ", RealInTime='" + RealInTime + '\'' + ", RealOutTime='" + RealOutTime
				+ '\'' + ", Status=" + Status + '}';
	}
}
