/*
 * Bundles promoter, project and user ids and an IsAll value, all as Strings, with a list of
 * entries. Each entry holds a work date, a shop id and a status as text. The setters store what
 * they receive directly.
 */
package com.sylelix.mvp.bean;

import java.util.List;

public class CheckAllSubmit {

	private String PromoterID;
	private String ProjectID;
	private String IsAll;
	private String UserID;
	/**
	 * The setter keeps the given list reference, so later changes to that list show up here.
	 */
	private List<AttentanceListBean> AttentanceList;

	public String getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(String promoterID) {
		PromoterID = promoterID;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String ProjectID) {
		this.ProjectID = ProjectID;
	}

	public String getIsAll() {
		return IsAll;
	}

	public void setIsAll(String IsAll) {
		this.IsAll = IsAll;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String UserID) {
		this.UserID = UserID;
	}

	public List<AttentanceListBean> getAttentanceList() {
		return AttentanceList;
	}

	public void setAttentanceList(List<AttentanceListBean> AttentanceList) {
		this.AttentanceList = AttentanceList;
	}

	/**
	 * Declared static, so entries can be built on their own and then added to the list.
	 */
	public static class AttentanceListBean {

		private String WorkDate;
		private String ShopID;
		private String Status;

		public String getWorkDate() {
			return WorkDate;
		}

		public void setWorkDate(String WorkDate) {
			this.WorkDate = WorkDate;
		}

		public String getShopID() {
			return ShopID;
		}

		public void setShopID(String shopID) {
			ShopID = shopID;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}
	}
}
