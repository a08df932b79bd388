/*
 * Holds one test's listing data: ids, schedule, description, timing, scoring and state, each in
 * its own private field behind plain getters and setters. The class does no parsing or validation,
 * so dates stay as raw strings and scores keep whatever value is set. It implements Serializable,
 * so an instance can be written out with Java object serialization as long as its fields stay
 * serializable types.
 */
package com.sylelix.mvp.bean;

import java.io.Serializable;

public class TestList implements Serializable {
	/**
	 * Scores mix precision: UserScore is a double while PassScore and TotalScore are floats, so
	 * comparing them widens the float side to double first.
	 */
	private double UserScore;
	private int TopicTestID;
	private String TestName;
	private int ProjectID;
	/**
	 * BeginDate and EndDate are kept as unparsed strings, and no format is checked here.
	 */
	private String BeginDate;
	private String EndDate;
	private String TestDesc;
	private double TestTime;
	private float PassScore;
	private int Status;
	private boolean IsShowScore;
	private boolean IsCountTime;
	private String TestType;
	private int TestPersonType;
	private int TestState;
	private String TestStateDesc;
	private float TotalScore;
	
	
	
	
	
	
	public float getTotalScore() {
		return TotalScore;
	}
	public void setTotalScore(float totalScore) {
		TotalScore = totalScore;
	}
	/**
	 * isShowScore and isIsShowScore, with their two setters, read and write the same IsShowScore
	 * field, so either pair can be used and they never disagree.
	 */
	public boolean isShowScore() {
		return IsShowScore;
	}
	public void setShowScore(boolean showScore) {
		IsShowScore = showScore;
	}
	/**
	 * In the same way isCountTime and isIsCountTime share the IsCountTime field.
	 */
	public boolean isCountTime() {
		return IsCountTime;
	}
	public void setCountTime(boolean countTime) {
		IsCountTime = countTime;
	}
	public int getTopicTestID() {
		return TopicTestID;
	}
	public void setTopicTestID(int topicTestID) {
		TopicTestID = topicTestID;
	}
	public String getTestName() {
		return TestName;
	}
	public void setTestName(String testName) {
		TestName = testName;
	}
	public int getProjectID() {
		return ProjectID;
	}
	public void setProjectID(int projectID) {
		ProjectID = projectID;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getTestDesc() {
		return TestDesc;
	}
	public void setTestDesc(String testDesc) {
		TestDesc = testDesc;
	}
	public double getTestTime() {
		return TestTime;
	}
	public void setTestTime(double testTime) {
		TestTime = testTime;
	}
	public float getPassScore() {
		return PassScore;
	}
	public void setPassScore(float passScore) {
		PassScore = passScore;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public boolean isIsShowScore() {
		return IsShowScore;
	}
	public void setIsShowScore(boolean isShowScore) {
		IsShowScore = isShowScore;
	}
	public boolean isIsCountTime() {
		return IsCountTime;
	}
	public void setIsCountTime(boolean isCountTime) {
		IsCountTime = isCountTime;
	}
	public String getTestType() {
		return TestType;
	}
	public void setTestType(String testType) {
		TestType = testType;
	}
	public int getTestPersonType() {
		return TestPersonType;
	}
	public void setTestPersonType(int testPersonType) {
		TestPersonType = testPersonType;
	}
	public int getTestState() {
		return TestState;
	}
	public void setTestState(int testState) {
		TestState = testState;
	}
	public String getTestStateDesc() {
		return TestStateDesc;
	}
	public void setTestStateDesc(String testStateDesc) {
		TestStateDesc = testStateDesc;
	}
	public double getUserScore() {
		return UserScore;
	}
	public void setUserScore(double userScore) {
		UserScore = userScore;
	}

}
