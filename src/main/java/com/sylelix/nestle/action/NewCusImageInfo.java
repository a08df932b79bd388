/*
 * Stores image paths in a local table through FinalDb, one row per pair of person Id and member
 * number. Each static helper gets the database from DataBaseUtil.getFinalDB and builds a where
 * clause by putting values inside double quotes after passing them through quote. save inserts a
 * row or, when the pair already exists, overwrites that row's fields. The query helpers return the
 * first match or a list, and return null rather than an empty list when nothing matches.
 */
package com.sylelix.nestle.action;

import android.content.Context;

import com.sylelix.nestle.db.DataBaseUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 图片路径的数据库保存
 */

@Table(name = "NewCusImageInfo")
public class NewCusImageInfo {

    /**
     * Primary key stored in column id; instances built by either constructor leave it at 0.
     */
    @Id(column = "id")
    private int id;

	private String path;//图片路径
    private String userId;//人员Id
    private String phone;//会员号
    private String date;//日期



    /**
     * 无参数，构造
     */
    public NewCusImageInfo(){

    }
    /**带参数的构造
     * @param path 图片路径
     * @param userId 人员Id
     * @param phone 会员号
     * @param date 日期
     */
    public NewCusImageInfo(String path,String userId,String phone,String date){
        this.path = path;
        this.userId = userId;
        this.phone = phone;
        this.date = date;
    }

    // 转义双引号，使值可安全放入where条件的双引号中
    private static String quote(String value){
        // Doubling each double quote keeps it inside the quoted literal, so a"b becomes a""b;
        // String.valueOf turns null into the text null, so a null value matches only a stored
        // literal null.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    //保存集合
    public static void save(Context context,List<NewCusImageInfo> imgList){
        // Each element goes through the single-object save with its own lookup, so two entries
        // with the same person and member number end up as one row holding the later entry's
        // values; an empty list saves nothing.
        for (int i = 0; i < imgList.size(); i++) {
            NewCusImageInfo imageInfo = imgList.get(i);
            save(context,imageInfo);
        }
    }

    //保存单个对象，已存在相同人员和会员号的记录时更新
    public static void save(Context context,NewCusImageInfo imageInfo){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        // Rows are matched on person Id and member number only; date and path are not part of the
        // key.
        List<NewCusImageInfo> list = finalDb.findAllByWhere(NewCusImageInfo.class,"userId = \"" + quote(imageInfo.getUserId()) + "\"and phone = \"" + quote(imageInfo.getPhone()) + "\"");
        // When several rows match, only the first is changed; temp is the stored row, so it
        // carries that row's id, which imageInfo may not have.
        if (list.size() > 0){
            NewCusImageInfo temp = list.get(0);
            temp.setPhone(imageInfo.getPhone());
            temp.setPath(imageInfo.getPath());
            temp.setUserId(imageInfo.getUserId());
            temp.setDate(imageInfo.getDate());
            finalDb.update(temp);
        }else {
            finalDb.save(imageInfo);
        }

    }



    /**
     * 删除所有的图片数据
     * @param userId 用户Id
     */
    public static void deleteAll(Context context,String userId){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        finalDb.deleteByWhere(NewCusImageInfo.class,"userId=\"" + quote(userId) + "\"");
    }

    /**
     * 删除图片数据
     * @param userId 用户Id
     * @param phone
     *            会员号
     */
    public static void deleteOne(Context context,String userId,String phone){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        finalDb.deleteByWhere(NewCusImageInfo.class,"userId=\"" + quote(userId) + "\" and phone = \"" + quote(phone) + "\"");
    }


    /**
     * 获取一条图片数据
     * @param userId 用户Id
     * @param phone
     *            会员号
     */
    public static NewCusImageInfo getAllByUserId(Context context,String userId,String phone){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<NewCusImageInfo> list = finalDb.findAllByWhere(NewCusImageInfo.class, "userId=\"" + quote(userId) + "\" and phone = \"" + quote(phone) + "\"");
        // Uses the same match as save, returning the first row, or null when none exists.
        return (list != null && list.size() > 0) ? list.get(0) : null;

    }


    /**
     * 通过userId 查询图片路径
     * @param context
     * @param userId
     */
    public static List<NewCusImageInfo> getAllImagePath(Context context,String userId){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<NewCusImageInfo> list = finalDb.findAllByWhere(NewCusImageInfo.class, "userId=\"" + quote(userId) + "\"");
        // Returns null rather than an empty list when the person has no rows, so callers must
        // check for null before iterating.
        return (list != null && list.size() > 0) ? list : null;

    }

    /**
     * 查询日期与给定日期不同的图片路径
     * @param context
     * @param data  给定日期
     */
    public static List<NewCusImageInfo> getDateImagePath(Context context,String data){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        // By SQL comparison rules a row whose date is NULL is not returned, because NULL != value
        // is never true.
        List<NewCusImageInfo> list = finalDb.findAllByWhere(NewCusImageInfo.class, "date != \"" + quote(data) + "\"");
        return (list != null && list.size() > 0) ? list : null;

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
}
