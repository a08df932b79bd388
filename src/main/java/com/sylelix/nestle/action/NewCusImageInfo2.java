/*
 * Stores image path records (path, user id, type, phone, date) in a local SQLite table through the
 * afinal FinalDb helper. Static methods build WHERE clauses from values wrapped by quote and run
 * them on the database from DataBaseUtil. Save acts as an upsert on user id, phone and type.
 * Lookups return the first match for that triple, all rows of a user, or rows whose date differs
 * from a given value. Deletes work per user or per triple, and the list queries return null
 * instead of an empty list.
 */
package com.sylelix.nestle.action;

import android.content.Context;

import com.sylelix.nestle.db.DataBaseUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 将图片地址插入数据库，便于查询
 */
@Table(name = "NewCusImageInfo2")
public class NewCusImageInfo2 {
	/**
	 * Row key that FinalDb.update uses to find the row to overwrite, so the upsert in save must
	 * keep the id of the matched row.
	 */
	@Id(column = "id")
	private int id;

	private String path;
	private String userId;
	private String type;
	private String phone;
	private String date;

	public NewCusImageInfo2() {

	}

	public NewCusImageInfo2(String path, String userId, String type,
			String phone,String date) {
		this.path = path;
		this.userId = userId;
		this.type = type;
		this.phone = phone;
		this.date = date;
	}
	/**
	 * Saves each entry in list order, one lookup per entry. Later entries with the same userId,
	 * phone and type overwrite earlier ones.
	 */
	public static void save(Context context,List<NewCusImageInfo2> imgList){
		for (int i=0;i<imgList.size();i++){
			NewCusImageInfo2 imageInfo = imgList.get(i);
			save(context, imageInfo);
		}
	}
	/**
	 * Upserts one row keyed on userId, phone and type. An existing match is overwritten field by
	 * field and keeps its id; a second type for the same user and phone adds a row.
	 */
	public static void save(Context context,NewCusImageInfo2 imageInfo){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		// The three key fields are compared as quoted text, so the same values that were saved
		// must be passed to find the row again.
		List<NewCusImageInfo2> list = finalDb
				.findAllByWhere(NewCusImageInfo2.class, "userId = " + quote(imageInfo.getUserId()) + " and phone = " + quote(imageInfo.getPhone()) + " and type = " + quote(imageInfo.getType()));
		if(list.size() >0 ){
			// If several rows share the triple, only the first one returned is overwritten.
			NewCusImageInfo2 temp = list.get(0);
			temp.setPhone(imageInfo.getPhone());
			temp.setPath(imageInfo.getPath());
			temp.setType(imageInfo.getType());
			temp.setUserId(imageInfo.getUserId());
			temp.setDate(imageInfo.getDate());
			finalDb.update(temp);
		}else{
			finalDb.save(imageInfo);
		}
	}

	public static void deleteAll(Context context,String userId){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		finalDb.deleteByWhere(NewCusImageInfo2.class,
				"userId=" + quote(userId));
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, e.g. O'Neil becomes
	 * 'O''Neil'. String.valueOf turns null into the text null, so a null argument matches rows
	 * that hold that word, not SQL NULL.
	 */
	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public static void deleteOne(Context context,String userId,String type,String phone){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		finalDb.deleteByWhere(NewCusImageInfo2.class, "userId=" + quote(userId) + " and phone = " + quote(phone) + " and type = " + quote(type));
	}

	public static NewCusImageInfo2 getAllByUserId(Context context,String userId,String type,String phone){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		List<NewCusImageInfo2> list = finalDb
				.findAllByWhere(NewCusImageInfo2.class, "userId=" + quote(userId) + " and phone = " + quote(phone) + " and type = " + quote(type));
		// Covers both a null result and zero rows, so callers only have to test for null.
		if(list == null || list.size()<=0){
			return null;
		}
		return list.get(0);
	}

	public static List<NewCusImageInfo2> getAllImagePath(Context context,String userId){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		List<NewCusImageInfo2> list = finalDb.findAllByWhere(NewCusImageInfo2.class, "userId=" + quote(userId));
		if(list == null || list.size()<=0){
			// An empty result becomes null, so callers must null-check and not test for an empty
			// list.
			list = null;
		}
		return list;
	}
	public static List<NewCusImageInfo2> getDateImagePath(Context context,String data){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		// Plain text inequality: with "a" passed in, every row whose date string is anything else
		// comes back. Rows whose date column is SQL NULL are left out, since a comparison with
		// NULL is never true.
		List<NewCusImageInfo2> list = finalDb.findAllByWhere(NewCusImageInfo2.class, "date != " + quote(data));
		if(list == null || list.size()<=0){
			list = null;
		}
		return list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
