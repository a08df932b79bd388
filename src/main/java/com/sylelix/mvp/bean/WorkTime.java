/*
 * Holds one work day's record at a shop: shop code and name, the date with its month, day and
 * weekday parts, planned and real in and out times, and late and early flags. All values are
 * stored as given; nothing checks that Month, Day or WeekDay agree with WorkDate, or derives
 * IsLate and IsEarly from the times.
 */
package com.sylelix.mvp.bean;

public class WorkTime {
	private String ShopCode;
	private String ShopName;
	private String WorkDate;
	private String Month;
	private String Day;
	private String WeekDay;
	private String PlanInTime;
	private String RealInTime;
	/**
	 * IsLate and IsEarly are ints, not booleans, so any value can be set, and the class gives no
	 * meaning to them.
	 */
	private int IsLate;
	private String PlanOutTime;
	private String RealOutTime;
	private int IsEarly;
	public String getShopCode() {
		return ShopCode;
	}
	public void setShopCode(String shopCode) {
		ShopCode = shopCode;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public String getWorkDate() {
		return WorkDate;
	}
	public void setWorkDate(String workDate) {
		WorkDate = workDate;
	}
	public String getMonth() {
		return Month;
	}
	public void setMonth(String month) {
		Month = month;
	}
	public String getDay() {
		return Day;
	}
	public void setDay(String day) {
		Day = day;
	}
	public String getWeekDay() {
		return WeekDay;
	}
	public void setWeekDay(String weekDay) {
		WeekDay = weekDay;
	}
	public String getPlanInTime() {
		return PlanInTime;
	}
	public void setPlanInTime(String planInTime) {
		PlanInTime = planInTime;
	}
	public String getRealInTime() {
		return RealInTime;
	}
	public void setRealInTime(String realInTime) {
		RealInTime = realInTime;
	}
	public int getIsLate() {
		return IsLate;
	}
	public void setIsLate(int isLate) {
		IsLate = isLate;
	}
	public String getPlanOutTime() {
		return PlanOutTime;
	}
	public void setPlanOutTime(String planOutTime) {
		PlanOutTime = planOutTime;
	}
	public String getRealOutTime() {
		return RealOutTime;
	}
	public void setRealOutTime(String realOutTime) {
		RealOutTime = realOutTime;
	}
	public int getIsEarly() {
		return IsEarly;
	}
	public void setIsEarly(int isEarly) {
		IsEarly = isEarly;
	}

	@Override
	public String toString() {
		// Builds a one-line dump with string fields in single quotes and the two int flags bare; a
		// null string prints as 'null', so ShopCode "S1" with no ShopName begins
		// WorkTime{ShopCode='S1', ShopName='null'.
		return "WorkTime{" +
				"ShopCode='" + ShopCode + '\'' +
				", ShopName='" + ShopName + '\'' +
				", WorkDate='" + WorkDate + '\'' +
				", Month='" + Month + '\'' +
				", Day='" + Day + '\'' +
				", WeekDay='" + WeekDay + '\'' +
				", PlanInTime='" + PlanInTime + '\'' +
				", RealInTime='" + RealInTime + '\'' +
				", IsLate=" + IsLate +
				", PlanOutTime='" + PlanOutTime + '\'' +
				", RealOutTime='" + RealOutTime + '\'' +
				", IsEarly=" + IsEarly +
				'}';
	}
}
