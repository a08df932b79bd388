/*
 * Groups the attendance rows of one work date: the outer class holds the date and a list of nested
 * row beans, and each row holds promoter and shop details with actual in and out times. Both
 * classes provide plain accessors and a toString. The outer toString concatenates the list, which
 * prints each row through the row's own toString.
 */
package com.sylelix.mvp.bean;

import java.util.List;

public class AttendanceList {
	private String WorkDate;
	/**
	 * Stores whatever list the setter receives; if it is never set, toString prints "null" for it.
	 */
	private List<PromoterAttentanceMListBean> PromoterAttentanceMList;

	public String getWorkDate() {
		return WorkDate;
	}

	public void setWorkDate(String WorkDate) {
		this.WorkDate = WorkDate;
	}

	public List<PromoterAttentanceMListBean> getPromoterAttentanceMList() {
		return PromoterAttentanceMList;
	}

	public void setPromoterAttentanceMList(List<PromoterAttentanceMListBean> PromoterAttentanceMList) {
		this.PromoterAttentanceMList = PromoterAttentanceMList;
	}

	/**
	 * Produces text such as AttendanceList{WorkDate='d', PromoterAttentanceMList=[...]}, with the
	 * date quoted and the list in its own format.
	 */
	@Override
	public String toString() {
		return "AttendanceList{" + "WorkDate='" + WorkDate + '\'' + ", PromoterAttentanceMList=" + PromoterAttentanceMList
				+ '}';
	}

	/**
	 * Declared static, so rows can be created without an AttendanceList instance.
	 */
	public static class PromoterAttentanceMListBean {

		/**
		 * RowNo is the only int field in a row; every other field is a String.
		 */
		private int RowNo;
		private String PromoterID;
		private String PromoterName;
		private String PromoterOtherCode;
		private String ShopAddress;
		private String ShopCode;
		private String ShopName;
		private String ShopID;
		private String RealInTime;
		private String RealOutTime;
		/**
		 * Each row also has its own WorkDate, and nothing here keeps it equal to the outer
		 * WorkDate.
		 */
		private String WorkDate;

		public int getRowNo() {
			return RowNo;
		}

		public void setRowNo(int RowNo) {
			this.RowNo = RowNo;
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

		public String getPromoterOtherCode() {
			return PromoterOtherCode;
		}

		public void setPromoterOtherCode(String PromoterOtherCode) {
			this.PromoterOtherCode = PromoterOtherCode;
		}

		public String getShopAddress() {
			return ShopAddress;
		}

		public void setShopAddress(String ShopAddress) {
			this.ShopAddress = ShopAddress;
		}

		public String getShopCode() {
			return ShopCode;
		}

		public void setShopCode(String ShopCode) {
			this.ShopCode = ShopCode;
		}

		public String getShopName() {
			return ShopName;
		}

		public void setShopName(String ShopName) {
			this.ShopName = ShopName;
		}

		public String getShopID() {
			return ShopID;
		}

		public void setShopID(String ShopID) {
			this.ShopID = ShopID;
		}

		public String getRealInTime() {
			return RealInTime;
		}

		public void setRealInTime(String RealInTime) {
			this.RealInTime = RealInTime;
		}

		public String getRealOutTime() {
			return RealOutTime;
		}

		public void setRealOutTime(String RealOutTime) {
			this.RealOutTime = RealOutTime;
		}

		public String getWorkDate() {
			return WorkDate;
		}

		public void setWorkDate(String WorkDate) {
			this.WorkDate = WorkDate;
		}

		/**
		 * Quotes every String field but prints RowNo bare, for example RowNo=3, ShopName='s'.
		 */
		@Override
		public String toString() {
			return "PromoterAttentanceMListBean{" + "RowNo=" + RowNo + ", PromoterID='" + PromoterID + '\''
					+ ", PromoterName='" + PromoterName + '\'' + ", PromoterOtherCode='" + PromoterOtherCode + '\''
					+ ", ShopAddress='" + ShopAddress + '\'' + ", ShopCode='" + ShopCode + '\'' + ", ShopName='" + ShopName
					+ '\'' + ", ShopID='" + ShopID + '\'' + ", RealInTime='" + RealInTime + '\'' + ", RealOutTime='"
					+ RealOutTime + '\'' + ", WorkDate='" + WorkDate + '\'' + '}';
		}
	}
}
