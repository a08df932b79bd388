/*
 * Carries the same answer-upload fields as TestUpload except the test id: user code, question id,
 * answer text and TopicTestListID, all strings with plain accessors and no checks. Code moving
 * data between the two classes must copy each field by hand, since neither one extends or converts
 * to the other.
 */
package com.sylelix.mvp.bean;

public class TestUpload1 {
	
	private String UserCode;//用户ID
	private String TestContentID;//考题id
	private String TopicFIblank_Answer;//答案
	
	private  String   TopicTestListID;//外键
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
