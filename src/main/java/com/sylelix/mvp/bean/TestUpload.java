/*
 * Holds one answer ready to upload: the test id, user code, question id, answer text and the
 * TopicTestListID reference, with plain accessors.
 */
package com.sylelix.mvp.bean;

public class TestUpload {
	
	/**
	 * Only TopicTestID is an int; every other field, the question id included, is a String, so int
	 * ids from TestSubject must be converted before they are set.
	 */
	private int TopicTestID;//考试ID
	private String UserCode;//用户ID
	private String TestContentID;//考题id
	private String TopicFIblank_Answer;//答案
	
	private  String   TopicTestListID;//外键
	public int getTopicTestID() {
		return TopicTestID;
	}
	public void setTopicTestID(int topicTestID) {
		TopicTestID = topicTestID;
	}
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public String getTopicTestListID() {
		return TopicTestListID;
	}
	public void setTopicTestListID(String topicTestListID) {
		TopicTestListID = topicTestListID;
	}
	public String getTestContentID() {
		return TestContentID;
	}
	public void setTestContentID(String testContentID) {
		TestContentID = testContentID;
	}
	public String getTopicFIblank_Answer() {
		return TopicFIblank_Answer;
	}
	public void setTopicFIblank_Answer(String topicFIblank_Answer) {
		TopicFIblank_Answer = topicFIblank_Answer;
	}
	

}
