/*
 * Carries one test attempt's start and end times, user code, test id and submission state, all as
 * strings with plain accessors and no checks.
 */
package com.sylelix.mvp.bean;

public class TestRecord {
	
	private  String StartTime;//开始时间
	private  String EndTime;//结束时间
	private  String UserCode;//用户工号
	/**
	 * TopicTestID is a String here, unlike the int in TestList and TestSubject, so moving a value
	 * between them needs a conversion.
	 */
	private  String TopicTestID;//试卷id
	private  String TestState;//提交状态
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public String getTopicTestID() {
		return TopicTestID;
	}
	public void setTopicTestID(String topicTestID) {
		TopicTestID = topicTestID;
	}
	public String getTestState() {
		return TestState;
	}
	public void setTestState(String testState) {
		TestState = testState;
	}
	
	

}
