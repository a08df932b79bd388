// Stand-in for the Baidu location SDK's LocationClientOption: a plain holder of the request
// settings; LocationClient reads the scan span and whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, needAddress, disableCache;
	String coorType, addrType;
	int scanSpan, priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
