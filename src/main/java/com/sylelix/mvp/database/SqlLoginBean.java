/*
 * Carries one login record as String fields, with one setter and one getter each and no other
 * logic. Every field is a String, flags and dates included, so callers compare or parse the text
 * themselves. Each field stays null until its setter is called, because only the default
 * constructor exists. The accessors for id and Login_Date come first; after them, all setters
 * precede all getters.
 */
package com.sylelix.mvp.database;

public class SqlLoginBean {
    /**
     * Field names mix upper-case, underscore and camel forms, and each accessor copies its field's
     * spelling, for example getE_MAIL and getPromoterID.
     */
    private String LOGINID;
    private String ERRORMSG;
    private String USERID;
    private String USERNAME;
    private String COMPANYID;
    private String CITY;
    private String AREA;
    /**
     * IS_ADMIN is text, not a boolean. Testing it means comparing strings, and a null value has to
     * be checked before calling equals on it.
     */
    private String IS_ADMIN;
    private String PRJ_TITLE;
    private String TITLEID;
    private String TEL;
    private String E_MAIL;
    private String PromoterID;
    private String ActivityCityName;
    /**
     * Stored and returned exactly as given. The bean does no hashing, checking or trimming of its
     * own.
     */
    private String MD5PSWD;
    private String PromoterTypeID;
    private String IsDisplayJobStatus;
    /**
     * MustUpdate and Version are plain Strings. The bean does not compare versions, so any such
     * decision is made by callers from this text.
     */
    private String MustUpdate;
    private String Version;
    private String DowUrl;
    /**
     * LastUpdateDate, CreateDate and Login_Date are Strings. Comparing them with compareTo orders
     * them as text, which matches time order only if every value uses the same fixed-width format.
     */
    private String LastUpdateDate;
    private String Creator;
    private String CreateDate;

    /**
     * Login_Date and id are declared apart from the other fields, and their accessor pairs open
     * the class.
     */
    private String Login_Date;
    private String id;

    /**
     * The parameter has the field's exact name, so this. is required. Without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLogin_Date(String login_Date) {
        Login_Date = login_Date;
    }

    public String getLogin_Date() {
        return Login_Date;
    }

    /**
     * Setters whose parameter has the field's exact name, such as LOGINID, CITY and MD5PSWD, go
     * through this.
     */
    public void setLOGINID(String LOGINID) {
        this.LOGINID = LOGINID;
    }

    public void setERRORMSG(String ERRORMSG) {
        this.ERRORMSG = ERRORMSG;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public void setCOMPANYID(String COMPANYID) {
        this.COMPANYID = COMPANYID;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public void setIS_ADMIN(String IS_ADMIN) {
        this.IS_ADMIN = IS_ADMIN;
    }

    public void setPRJ_TITLE(String PRJ_TITLE) {
        this.PRJ_TITLE = PRJ_TITLE;
    }

    public void setTITLEID(String TITLEID) {
        this.TITLEID = TITLEID;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    /**
     * The parameter e_MAIL differs from the field E_MAIL only in case, so a direct assignment
     * reaches the field.
     */
    public void setE_MAIL(String e_MAIL) {
        E_MAIL = e_MAIL;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public void setActivityCityName(String activityCityName) {
        ActivityCityName = activityCityName;
    }

    public void setMD5PSWD(String MD5PSWD) {
        this.MD5PSWD = MD5PSWD;
    }

    public void setPromoterTypeID(String promoterTypeID) {
        PromoterTypeID = promoterTypeID;
    }

    public void setIsDisplayJobStatus(String isDisplayJobStatus) {
        IsDisplayJobStatus = isDisplayJobStatus;
    }

    public void setMustUpdate(String mustUpdate) {
        MustUpdate = mustUpdate;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setDowUrl(String dowUrl) {
        DowUrl = dowUrl;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Each getter returns the stored reference with no default, so any field never set comes back
     * null.
     */
    public String getLOGINID() {
        return LOGINID;
    }

    /**
     * ERRORMSG is one more stored String. Nothing in the bean fills or clears it based on other
     * fields.
     */
    public String getERRORMSG() {
        return ERRORMSG;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public String getCOMPANYID() {
        return COMPANYID;
    }

    public String getCITY() {
        return CITY;
    }

    public String getAREA() {
        return AREA;
    }

    public String getIS_ADMIN() {
        return IS_ADMIN;
    }

    public String getPRJ_TITLE() {
        return PRJ_TITLE;
    }

    public String getTITLEID() {
        return TITLEID;
    }

    public String getTEL() {
        return TEL;
    }

    public String getE_MAIL() {
        return E_MAIL;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public String getActivityCityName() {
        return ActivityCityName;
    }

    public String getMD5PSWD() {
        return MD5PSWD;
    }

    public String getPromoterTypeID() {
        return PromoterTypeID;
    }

    public String getIsDisplayJobStatus() {
        return IsDisplayJobStatus;
    }

    public String getMustUpdate() {
        return MustUpdate;
    }

    public String getVersion() {
        return Version;
    }

    public String getDowUrl() {
        return DowUrl;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public String getCreator() {
        return Creator;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
