/*
 * Keeps a user's profile and session flags and maps them to the userinfo table through the afinal
 * FinalDb library. checkLogin and Logout are static helpers that get the database from
 * DataBaseUtil with a Context and then query or delete rows whose isLogin column is 1, so a row
 * counts as logged in only while that flag is set. The remaining members are plain accessors,
 * several of them duplicates that read or write the same field.
 */
package com.sylelix.mvp.bean;

import android.content.Context;

import com.sylelix.nestle.db.DataBaseUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="userinfo")
public class UserInfo {
	/**
	 * Marks id as the primary key, mapped to the id column.
	 */
	@Id(column="id")
	private int id;
	private  String UserIcon;
	private  String UserName;
	private  String UserId;
	private  String Appurl;
	/**
	 * The isLogin field name is written literally in the where clauses of checkLogin and Logout,
	 * so renaming it breaks both queries.
	 */
	private  boolean isLogin;
	private  String PromoterTypeID;
	private  String VersionName;
	private  boolean MustUpdate;
	private String LastUpdateDate;
	private String PromoterID;
	
	private String ERRORMSG;
	private String LOGINID;
	private String COMPANYID;
	private String CITY;
	private String AREA;
	private boolean IS_ADMIN;
	private String PRJ_TITLE;
	private String TITLEID;
	private String TEL;
	private String E_MAIL;
	private String ActivityCityId;
	private String ActivityCityName;
	private String MD5PSWD;
	private  boolean IsDisplayJobStatus;


	/**
	 * Returns the first row flagged as logged in, or null when there is none; if several rows
	 * carry the flag the rest are ignored, and which one comes first depends on the database's row
	 * order.
	 */
	public static UserInfo checkLogin(Context context){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<UserInfo> userList = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
        if (userList.size() > 0){
            return userList.get(0);
        }else {
            return null;
        }
    }
    
    /**
     * Deletes every row flagged as logged in rather than clearing the flag, so afterwards
     * checkLogin returns null until a logged-in row is saved again.
     */
    public static void Logout(Context context){
    	FinalDb finalDb = DataBaseUtil.getFinalDB(context);
    	finalDb.deleteByWhere(UserInfo.class, "isLogin=1");
    }
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserIcon() {
		return UserIcon;
	}
	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	
	public String getAppurl() {
		return Appurl;
	}
	public void setAppurl(String appurl) {
		Appurl = appurl;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getPromoterTypeID() {
		return PromoterTypeID;
	}

	public void setPromoterTypeID(String promoterTypeID) {
		PromoterTypeID = promoterTypeID;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public boolean isMustUpdate() {
		return MustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		MustUpdate = mustUpdate;
	}

	public String getLastUpdateDate() {
		return LastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		LastUpdateDate = lastUpdateDate;
	}

	public String getPromoterID() {
		return PromoterID;
	}

	public void setPromoterID(String promoterID) {
		PromoterID = promoterID;
	}

	public String getERRORMSG() {
		return ERRORMSG;
	}

	public void setERRORMSG(String eRRORMSG) {
		ERRORMSG = eRRORMSG;
	}

	public String getLOGINID() {
		return LOGINID;
	}

	public void setLOGINID(String lOGINID) {
		LOGINID = lOGINID;
	}

	public String getCOMPANYID() {
		return COMPANYID;
	}

	public void setCOMPANYID(String cOMPANYID) {
		COMPANYID = cOMPANYID;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String cITY) {
		CITY = cITY;
	}

	public String getAREA() {
		return AREA;
	}

	public void setAREA(String aREA) {
		AREA = aREA;
	}

	/**
	 * IS_ADMIN(), isIS_ADMIN() and getIS_ADMIN() all return the same IS_ADMIN field, and
	 * setIS_ADMIN is its only setter.
	 */
	public boolean IS_ADMIN() {
		return IS_ADMIN;
	}

	public void setIS_ADMIN(boolean iS_ADMIN) {
		IS_ADMIN = iS_ADMIN;
	}

	public String getPRJ_TITLE() {
		return PRJ_TITLE;
	}

	public void setPRJ_TITLE(String pRJ_TITLE) {
		PRJ_TITLE = pRJ_TITLE;
	}

	public String getTITLEID() {
		return TITLEID;
	}

	public void setTITLEID(String tITLEID) {
		TITLEID = tITLEID;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getE_MAIL() {
		return E_MAIL;
	}

	public void setE_MAIL(String e_MAIL) {
		E_MAIL = e_MAIL;
	}

	public String getActivityCityId() {
		return ActivityCityId;
	}

	public void setActivityCityId(String activityCityId) {
		ActivityCityId = activityCityId;
	}

	public String getActivityCityName() {
		return ActivityCityName;
	}

	public void setActivityCityName(String activityCityName) {
		ActivityCityName = activityCityName;
	}

	public String getMD5PSWD() {
		return MD5PSWD;
	}

	public void setMD5PSWD(String mD5PSWD) {
		MD5PSWD = mD5PSWD;
	}

	/**
	 * isDisplayJobStatus, getIsDisplayJobStatus and isIsDisplayJobStatus all read
	 * IsDisplayJobStatus, and setDisplayJobStatus and setIsDisplayJobStatus both write it, so any
	 * getter and setter pair stays in step.
	 */
	public boolean isDisplayJobStatus() {
		return IsDisplayJobStatus;
	}

	public void setDisplayJobStatus(boolean isDisplayJobStatus) {
		IsDisplayJobStatus = isDisplayJobStatus;
	}


	public boolean isIS_ADMIN() {
		return IS_ADMIN;
	}

	public boolean getIS_ADMIN() {
		return IS_ADMIN;
	}
	public void setIsDisplayJobStatus(boolean IsDisplayJobStatus) {
		this.IsDisplayJobStatus = IsDisplayJobStatus;
	}

	public boolean getIsDisplayJobStatus() {
		return IsDisplayJobStatus;
	}
	public boolean isIsDisplayJobStatus() {
		return IsDisplayJobStatus;
	}
	
	
}
