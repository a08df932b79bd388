package com.sylelix.mvp.bean;

/**
 * Element type of the parsed team list; no field of it is read.
 */
public class MyTeamResultDataBean {
}
