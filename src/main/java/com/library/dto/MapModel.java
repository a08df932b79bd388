package com.library.dto;

/**
 * One option of a pop-up grid: key and shown value, an optional icon resource, and its selected
 * mark.
 */
public class MapModel {
	public String key;
	public String value;
	public Integer icon;
	public boolean hasSelected;
}
