/*
 * Holds the string keys for cached values: account and session data, profile fields, unread and
 * update counters, location, notification switches, user attribute fields and transitional login
 * data. Lookups must use the exact string, so changing a value means entries written under the old
 * string no longer match.
 */
package com.library.tool;

/**
 * 缓存数据的键
 */

public class PreferenceKey {

    public static final String PROFILEINFO = "profile_info";

    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String UID  = "uid";
    public static final String HID = "hid"; //海铁号
    /**
     * BACKUP's value is a Chinese phrase that differs from HID's "hid", so the two name separate
     * entries despite sharing a comment.
     */
    public static final String BACKUP = "备份HID";//海铁号
    public static final String NIKENAME = "nike_name";
    public static final String AVATAR = "avatar";
    public static final String AVATAR_RELATIVE = "avatar_relative";
    public static final String SEX = "sex";
    public static final String EXPIRE = "expire";
    public static final String SESSION_ID = "session_id";
    public static final String UNREAD_FREIND_COUNT = "friend_unread_count";//好友未读数
    public static final String  CIRCLE_UPDATA_COUNT= "circle_updata_count";  //朋友圈更新数
    public static final String  CIRCLE_UPDATA_TIME= "circle_updata_time";  //朋友圈更新时间
    public static final String FIRST_IN = "first_in";             //判断是否第一次进入软件的key
    /**
     * The values carry a "geo" prefix that the constant names lack.
     */
    public static final String LAT= "geolat";
    public static final String LNG= "geolng";
    //消息通知设置
    public static final String PLAY_RECEIVER = "使用听筒播放语音";
    public static final String NOTICE_VIBRATION = "振动";
    public static final String NOTICE_VOICE = "新消息提示音";
    public static final String NEW_NOTICE = "新消息通知";
    public static final String NOTICE_DETAIL = "通知显示消息详情";
    //用户属性表
    public static final String WORK = "work";  // 判断用户属性是否完善
    public static final String NOTE = "note";  // 用户属性备注信息
    public static final String AREA = "area";  // 用户属性地区信息
    public static final String WORKID = "workid";  // 用户属性id信息
    public static final String INDUSTRY = "industry";  // 行业信息
    public static final String AGE = "age";  // 年龄
    //过渡数据
    public static final String HLOGIN = "hlogin";//海铁号
    public static final String HPASSWORD = "hpassword";//登录密码
    public static final String TOPHID = "tophid";//tophid号
}
