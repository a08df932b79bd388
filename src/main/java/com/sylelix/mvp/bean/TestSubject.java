/*
 * Models one question within a test: its ids and order, type, title, content, score, the right
 * answers in both string and list form, two local picture paths and an answer. The list fields
 * start as empty ArrayLists and answer starts as an empty string, so a fresh instance returns
 * non-null values for them until a setter replaces them. Getters hand back the stored list itself,
 * so adding to a returned list changes this object directly. Nothing here links the string and
 * list forms of a right answer; each is set on its own.
 */
package com.sylelix.mvp.bean;

import java.util.ArrayList;
import java.util.List;

public class TestSubject {
	private int TopicTestID;
	private int TopicTestListID;
	private int OrderNo;
	private int TestContentID;
	private int TopicTestType;
	private String TestTitle;
	private String TestContent;
	/**
	 * TopicScore is a double, while TestList keeps its pass and total scores as floats.
	 */
	private double TopicScore;
	private String ChooseTestRightAnswer;
	private String FillTestRightAnswer;
	private List<KeyValue>  ChooseTestRightAnswerList=new ArrayList<KeyValue>();
	private  List<KeyValue> TestContent1List=new ArrayList<KeyValue>();
	private List<KeyValue> FillTestRightAnswerList=new ArrayList<KeyValue>();
	/**
	 * TestContent1 has no access modifier, so classes in the same package can read and write it
	 * without going through the accessors.
	 */
	String TestContent1;
	private String PictureLocal1; // 图片1本地地址
	private String PictureLocal2; // 图片2本地地址
	private List<KeyValue> itemAnswer = new ArrayList<KeyValue>();  
	private String answer = "";
	public int getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}
	public int getTestContentID() {
		return TestContentID;
	}
	public void setTestContentID(int testContentID) {
		TestContentID = testContentID;
	}
	public List<KeyValue> getItemAnswer() {
		return itemAnswer;
	}
	/**
	 * Stores the given list by reference; passing null makes getItemAnswer return null instead of
	 * the initial empty list.
	 */
	public void setItemAnswer(List<KeyValue> itemAnswer) {
		this.itemAnswer = itemAnswer;
	}
	public String getAnswer() {
		return answer;
	}
	/**
	 * Passing null here replaces the empty-string default, so code reading answer must then handle
	 * null.
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public int getTopicTestID() {
		return TopicTestID;
	}
	public void setTopicTestID(int topicTestID) {
		TopicTestID = topicTestID;
	}
	public int getTopicTestListID() {
		return TopicTestListID;
	}
	public void setTopicTestListID(int topicTestListID) {
		TopicTestListID = topicTestListID;
	}
	
	
	public int getTopicTestType() {
		return TopicTestType;
	}
	public void setTopicTestType(int topicTestType) {
		TopicTestType = topicTestType;
	}
	public String getTestTitle() {
		return TestTitle;
	}
	public void setTestTitle(String testTitle) {
		TestTitle = testTitle;
	}
	public String getTestContent() {
		return TestContent;
	}
	public void setTestContent(String testContent) {
		TestContent = testContent;
	}
	public double getTopicScore() {
		return TopicScore;
	}
	public void setTopicScore(double topicScore) {
		TopicScore = topicScore;
	}
	public String getChooseTestRightAnswer() {
		return ChooseTestRightAnswer;
	}
	public void setChooseTestRightAnswer(String chooseTestRightAnswer) {
		ChooseTestRightAnswer = chooseTestRightAnswer;
	}
	public String getFillTestRightAnswer() {
		return FillTestRightAnswer;
	}
	public void setFillTestRightAnswer(String fillTestRightAnswer) {
		FillTestRightAnswer = fillTestRightAnswer;
	}
	
	public String getPictureLocal1() {
		return PictureLocal1;
	}
	public String getPictureLocal2() {
		return PictureLocal2;
	}
	public void setPictureLocal1(String pictureLocal1) {
		PictureLocal1 = pictureLocal1;
	}
	public void setPictureLocal2(String pictureLocal2) {
		PictureLocal2 = pictureLocal2;
	}
	public List<KeyValue> getChooseTestRightAnswerList() {
		return ChooseTestRightAnswerList;
	}
	public void setChooseTestRightAnswerList(
			List<KeyValue> chooseTestRightAnswerList) {
		ChooseTestRightAnswerList = chooseTestRightAnswerList;
	}
	public List<KeyValue> getTestContent1List() {
		return TestContent1List;
	}
	public void setTestContent1List(List<KeyValue> chooseTestRightAnswerList) {
		TestContent1List = chooseTestRightAnswerList;
	}
	public String getTestContent1() {
		return TestContent1;
	}
	public void setTestContent1(String testContent1) {
		TestContent1 = testContent1;
	}
	public List<KeyValue> getFillTestRightAnswerList() {
		return FillTestRightAnswerList;
	}
	public void setFillTestRightAnswerListList(
			List<KeyValue> fillTestRightAnswerList) {
		FillTestRightAnswerList = fillTestRightAnswerList;
	}
}
