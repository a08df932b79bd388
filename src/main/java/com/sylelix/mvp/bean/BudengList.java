/*
 * Holds six String fields, namely shop, promoter and project ids, a remark, and begin and end
 * times, each with a plain getter and setter.
 */
package com.sylelix.mvp.bean;

public class BudengList {
	private String ShopID;
	private String PromoterID;
	private String ProjectID;
	private String Remark;
	/**
	 * beginTime and endTime start with a lowercase letter, unlike the other fields, which can
	 * matter if these objects are mapped by field name.
	 */
	private String beginTime;
	private String endTime;


	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(String promoterID) {
		PromoterID = promoterID;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
