/*
 * Describes one usage-log row stored through the afinal SQLite layer. The annotations bind the
 * class to table Sys_Using_Log with id as the key column, and the string fields hold login, flag,
 * info and two date texts.
 */
package com.sylelix.mvp.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Sys_Using_Log")
public class LocalLog {
    /**
     * LOGINID : string
     * LogFlag : string
     * LogInfo : string
     * CreateData : string
     * QueryDate : string
     */

    private String LOGINID;
    private String LogFlag;
    private String LogInfo;
    private String CreateData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Marks id as the primary-key column named "id"; as an int it reads 0 until it is set.
     */
    @Id(column = "id")
    private int id;

    public String getLOGINID() {
        return LOGINID;
    }

    public void setLOGINID(String LOGINID) {
        this.LOGINID = LOGINID;
    }

    public String getLogFlag() {
        return LogFlag;
    }

    public void setLogFlag(String logFlag) {
        LogFlag = logFlag;
    }

    public String getLogInfo() {
        return LogInfo;
    }

    public void setLogInfo(String logInfo) {
        LogInfo = logInfo;
    }

    public String getCreateData() {
        return CreateData;
    }

    public void setCreateData(String createData) {
        CreateData = createData;
    }

    public String getQueryDate() {
        return QueryDate;
    }

    public void setQueryDate(String queryDate) {
        QueryDate = queryDate;
    }

    private String QueryDate;

    @Override
    public String toString() {
        // Lists id and all five strings, each string in single quotes, so an unset one prints as
        // 'null', e.g. LogFlag='null'.
        return "LocalLog{" +
                "id=" + id +
                ", LOGINID='" + LOGINID + '\'' +
                ", LogFlag='" + LogFlag + '\'' +
                ", LogInfo='" + LogInfo + '\'' +
                ", CreateData='" + CreateData + '\'' +
                ", QueryDate='" + QueryDate + '\'' +
                '}';
    }
}
