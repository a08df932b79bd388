/*
 * Holds one location-check result: an int report flag, an info string, an int axes-check flag, an
 * allowed distance as an int, and a latitude/longitude pair as doubles, each with a plain getter
 * and setter.
 */
package com.sylelix.mvp.bean;

public class AddressChangeList {

	private int HasReport;
	private String Info;
	private int IsCheckAxes;
	private int AllowDistance;
	private double Lat;
	/**
	 * Because the field is named Long, in expressions inside this class the simple name resolves
	 * to this field, which hides java.lang.Long there.
	 */
	private double Long;

	public int getHasReport() {
		return HasReport;
	}

	public void setHasReport(int HasReport) {
		this.HasReport = HasReport;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String Info) {
		this.Info = Info;
	}

	public int getIsCheckAxes() {
		return IsCheckAxes;
	}

	public void setIsCheckAxes(int IsCheckAxes) {
		this.IsCheckAxes = IsCheckAxes;
	}

	public int getAllowDistance() {
		return AllowDistance;
	}

	public void setAllowDistance(int AllowDistance) {
		this.AllowDistance = AllowDistance;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double Lat) {
		this.Lat = Lat;
	}

	public double getLong() {
		return Long;
	}

	public void setLong(double Long) {
		this.Long = Long;
	}
}
