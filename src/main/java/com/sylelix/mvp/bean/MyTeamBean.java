/*
 * Collects paging and filter values for a team query: two int page values and four strings, set
 * and read through plain accessors.
 */
package com.sylelix.mvp.bean;

public class MyTeamBean {

    /**
     * PageSize : 0
     * PagesIndex : 0
     * LoginID : string
     * ProjectID : string
     * Where : MonthAvg
     * Key : string
     */

    int PageSize;
    /**
     * The fields have no access modifier, so other classes in this package can read or change them
     * without the accessors.
     */
    int PagesIndex;
    String LoginID;
    String ProjectID;
    String Where;
    String Key;

    public int getPageSize() {
        return PageSize;
    }

    /**
     * PageSize and PagesIndex start at 0 and accept any int, negatives included.
     */
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setPagesIndex(int pagesIndex) {
        PagesIndex = pagesIndex;
    }

    public int getPagesIndex() {
        return PagesIndex;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public void setWhere(String where) {
        Where = where;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getLoginID() {
        return LoginID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public String getWhere() {
        return Where;
    }

    public String getKey() {
        return Key;
    }

}
