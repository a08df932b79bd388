/*
 * Describes one training article: its id, group, type, title, author, URL, file type, reader type
 * and read flag, held in private fields with plain accessors and no logic.
 */
package com.sylelix.mvp.bean;

public class TrainTest {
	private int ArticleID;
	private String ArticleGroup;
	private String ArticleType;
	private String ArticleTitle;
	private String Author;
	private String Url;
	/**
	 * FileType is a boxed Integer and starts as null, so assigning getFileType() to an int before
	 * it is set throws NullPointerException.
	 */
	private Integer FileType;
	private String ReaderType;
	/**
	 * IsReade is a plain int starting at 0, and the class places no limits on its value.
	 */
	private  int IsReade;
	public int getArticleID() {
		return ArticleID;
	}
	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}
	public String getArticleGroup() {
		return ArticleGroup;
	}
	public void setArticleGroup(String articleGroup) {
		ArticleGroup = articleGroup;
	}
	public String getArticleType() {
		return ArticleType;
	}
	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}
	public String getArticleTitle() {
		return ArticleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	public Integer getFileType() {
		return FileType;
	}
	public void setFileType(Integer fileType) {
		FileType = fileType;
	}
	public String getReaderType() {
		return ReaderType;
	}
	public void setReaderType(String readerType) {
		ReaderType = readerType;
	}
	public int getIsReade() {
		return IsReade;
	}
	public void setIsReade(int isReade) {
		IsReade = isReade;
	}

}
