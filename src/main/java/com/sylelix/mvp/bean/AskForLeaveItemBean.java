/*
 * Holds the fields of one leave entry as Strings: login and promoter ids, a leave type id, a leave
 * id and day count, begin and end date and time, a transaction date and a remark. Compared with
 * AskForLeaveBean, it carries the type as an id and adds LoginID, and it has no name, mobile, type
 * name or status text.
 */
package com.sylelix.mvp.bean;

public class AskForLeaveItemBean{
 	/**
 	 * LoginID is the only field here that AskForLeaveBean does not also have.
 	 */
 	private String LoginID;
	private String PromoterID;

	/**
	 * The leave type is kept as an id string, not a display name.
	 */
	private String LeaveTypeID;
	private String	TransDate;
	private String	BeginDate;
	private String EndTime;
	private String	LeaveID;
	private String	LeaveDay;
	private String Remark;
	private String EndDate;
	private String BeginTime;

	public String getLeaveDay() {
		return LeaveDay;
	}

	public void setLeaveDay(String leaveDay) {
		LeaveDay = leaveDay;
	}

	public String getLoginID() {
		return LoginID;
	}

	public void setLoginID(String LoginID) {
		this.LoginID = LoginID;
	}

	public String getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(String PromoterID) {
		this.PromoterID = PromoterID;
	}

	public String getLeaveID() {
		return LeaveID;
	}

	public void setLeaveID(String LeaveID) {
		this.LeaveID = LeaveID;
	}

	public String getLeaveTypeID() {
		return LeaveTypeID;
	}

	public void setLeaveTypeID(String LeaveTypeID) {
		this.LeaveTypeID = LeaveTypeID;
	}

	public String getTransDate() {
		return TransDate;
	}

	public void setTransDate(String TransDate) {
		this.TransDate = TransDate;
	}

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

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

}
