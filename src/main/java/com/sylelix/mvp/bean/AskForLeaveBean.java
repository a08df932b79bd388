/*
 * Carries one leave record as text: the requester's id, name and mobile, begin and end date and
 * time, a leave id, a day count and type name, a remark, a transaction date and a status text.
 * Every field is a String, so dates, times and the day count are kept exactly as given, with no
 * parsing or checking here. Each field has a plain getter and setter.
 */
package com.sylelix.mvp.bean;

public class AskForLeaveBean   {
 private String PromoterID;
	private String BeginDate;
	private String BeginTime;
	private String EndDate;
	private String EndTime;
	private String LeaveID;
	/**
	 * The day count is text; a caller that needs a number has to parse it and handle non-numeric
	 * values.
	 */
	private String LeaveDay;
	private String LeaveTypeName;
	private String Remark;
	private String Mobile;
	private String PromoterName;
	private String TransDate;
	/**
	 * The accessors keep the field's uppercase-with-underscore spelling: getSTATUS_CN and
	 * setSTATUS_CN.
	 */
	private String STATUS_CN;

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String BeginDate) {
		this.BeginDate = BeginDate;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String BeginTime) {
		this.BeginTime = BeginTime;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String EndDate) {
		this.EndDate = EndDate;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}

	public String getLeaveDay() {
		return LeaveDay;
	}

	public void setLeaveDay(String LeaveDay) {
		this.LeaveDay = LeaveDay;
	}

	public String getLeaveID() {
		return LeaveID;
	}

	public void setLeaveID(String LeaveID) {
		this.LeaveID = LeaveID;
	}

	public String getLeaveTypeName() {
		return LeaveTypeName;
	}

	public void setLeaveTypeName(String LeaveTypeName) {
		this.LeaveTypeName = LeaveTypeName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public String getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(String PromoterID) {
		this.PromoterID = PromoterID;
	}

	public String getPromoterName() {
		return PromoterName;
	}

	public void setPromoterName(String PromoterName) {
		this.PromoterName = PromoterName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public String getSTATUS_CN() {
		return STATUS_CN;
	}

	public void setSTATUS_CN(String STATUS_CN) {
		this.STATUS_CN = STATUS_CN;
	}

	public String getTransDate() {
		return TransDate;
	}

	public void setTransDate(String TransDate) {
		this.TransDate = TransDate;
	}

}
