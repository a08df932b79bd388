/*
 * Wraps a single accumulated-points value, stored as a String rather than a number.
 */
package com.sylelix.mvp.bean;

public class AllScore {
	private String Accumulated_Points;

	public String getAccumulated_Points() {
		return Accumulated_Points;
	}

	public void setAccumulated_Points(String accumulated_Points) {
		Accumulated_Points = accumulated_Points;
	}
}
