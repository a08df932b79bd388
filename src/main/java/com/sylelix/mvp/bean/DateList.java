/*
 * Wraps a single work-date string with a getter and setter, unvalidated.
 */
package com.sylelix.mvp.bean;

/*
  这个传输给服务器
 */
public class DateList {

    private String WorkDate;

    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String workDate) {
        WorkDate = workDate;
    }
}
