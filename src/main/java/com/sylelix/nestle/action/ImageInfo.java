/*
 * Records the local file paths, path and upath, of images taken for a shop, user and project, with
 * a type and row, and stores them through FinalDb in the table ImageInfo. save and saveRow each
 * update the first stored record matching their key or insert when none matches. save keys on
 * shop, user and project only. saveRow also keys on type and row and passes superseded file paths
 * to Util.deleteFile. The list readers return null instead of an empty list, and getAllByPath
 * returns two empty strings when nothing matches.
 */
package com.sylelix.nestle.action;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "ImageInfo")
public class ImageInfo {

    /**
     * Primary key. The update calls rely on it, since they write back an object loaded from the
     * table with its id intact.
     */
    @Id(column = "id")
    private int id;
    private String shopId ;
    private String path;
    private String type;
    private String userId;
    /**
     * Held as text, so the row filters compare quoted strings, and 2 and 02 are different rows.
     */
    private String row;
    /**
     * Second file path kept beside path; getAllByPath returns the two in the order path, upath.
     */
    private String upath;
    private String projectid;

    public ImageInfo(){

    }

    /**
     * Parameter order differs from field order: projectid comes first, and upath follows path.
     */
    public ImageInfo(String projectid,String shopId,String path,String upath,String type,String userId,String row){
        this.projectid = projectid;
        this.shopId = shopId;
        this.path = path;
        this.upath = upath;
        this.type = type;
        this.userId =userId;
        this.row =row;
    }

    /**
     * Stamps each image with the current user from SharedPreferences so the user filter in save
     * matches it. An empty list saves nothing, and a null list throws NullPointerException.
     */
    public static void save(Context context,List<ImageInfo> imgList){
        for (int i = 0;i<imgList.size();i++){
            ImageInfo imageInfo = imgList.get(i);
            imageInfo.setUserId(SharedPreferencesUtil.getString(context,"UserID",""));
            save(context,imageInfo);
        }
    }

    /**
     * Keyed on shop, user and project only. Saving a second image with another type or row for the
     * same triple overwrites the first record's fields instead of adding a record.
     */
    public static void save(Context context,ImageInfo imageInfos){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<ImageInfo> imgList = finalDb.findAllByWhere(ImageInfo.class, "shopId="+quote(imageInfos.getShopId())+" and userId = "+quote(imageInfos.getUserId())+" and projectid = "+quote(imageInfos.getProjectid()));

        if(imgList.size()>0){
            // If several records match, for instance ones created by saveRow, only the first one
            // returned is changed.
            ImageInfo imageInfo =imgList.get(0);
            imageInfo.setProjectid(imageInfos.getProjectid());
            imageInfo.setShopId(imageInfos.getShopId());
            imageInfo.setPath(imageInfos.getPath());
            imageInfo.setUpath(imageInfos.getUpath());
            imageInfo.setType(imageInfos.getType());
            imageInfo.setUserId(imageInfos.getUserId());
            imageInfo.setRow(imageInfos.getRow());
            // Writes back the loaded object, whose id still refers to the existing row.
            finalDb.update(imageInfo);
        }else{
            finalDb.save(imageInfos);
        }

    }

    /**
     * Key adds type and row to shopId, userId and projectid. The old files at path and upath are
     * deleted before the record takes the new paths, unless the new record still uses that file.
     */
    public static void saveRow(Context context,ImageInfo imageInfos){
        // Unlike save, the found record's old files may be deleted here before its fields change.
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
       List<ImageInfo> imgList =finalDb.findAllByWhere(ImageInfo.class, "shopId="+quote(imageInfos.getShopId())+" and userId = "+quote(imageInfos.getUserId())+" and projectid = "+quote(imageInfos.getProjectid())+" and type = "+quote(imageInfos.getType())+" and row = "+quote(imageInfos.getRow()));
        if(imgList.size()>0){
            ImageInfo imageInfo =imgList.get(0);
            // Example: stored path A and upath B, new path B and upath C. A is deleted because
            // neither new path uses it, and B is kept because the new path still points at it.
            if(!TextUtils.equals(imageInfo.getPath(),imageInfos.getPath())&&!TextUtils.equals(imageInfo.getPath(),imageInfos.getUpath())){
                Util.deleteFile(context,imageInfo.getPath());
            }
            if(!TextUtils.equals(imageInfo.getUpath(),imageInfos.getPath())&&!TextUtils.equals(imageInfo.getUpath(),imageInfos.getUpath())){
                Util.deleteFile(context,imageInfo.getUpath());
            }
            // Copying the new values into the loaded object keeps its id, so the update overwrites
            // that record rather than inserting another.
            imageInfo.setProjectid(imageInfos.getProjectid());
            imageInfo.setShopId(imageInfos.getShopId());
            imageInfo.setPath(imageInfos.getPath());
            imageInfo.setUpath(imageInfos.getUpath());
            imageInfo.setType(imageInfos.getType());
            imageInfo.setUserId(imageInfos.getUserId());
            imageInfo.setRow(imageInfos.getRow());
            finalDb.update(imageInfo);
        }else{
            finalDb.save(imageInfos);
        }

    }


    /**
     * Removes matching records from the table only. Unlike saveRow, it leaves the files at path
     * and upath on storage.
     */
    public static void deleteRow(Context context,ImageInfo imageInfos){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        finalDb.deleteByWhere(ImageInfo.class, "shopId="+quote(imageInfos.getShopId())+" and userId = "+quote(imageInfos.getUserId())+" and projectid = "+quote(imageInfos.getProjectid())+" and type = "+quote(imageInfos.getType())+" and row = "+quote(imageInfos.getRow()));
    }

    /**
     * Deletes every record for the shop, user and project, whatever their type or row, and leaves
     * the files in place.
     */
    public static void deleteAll(Context context,String shopID,String userId,String projectid){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        finalDb.deleteByWhere(ImageInfo.class, "shopId="+quote(shopID)+" and userId="+quote(userId)+" and projectid = "+quote(projectid));
    }
    /**
     * Turns an empty result into null, so callers must check for null rather than for an empty
     * list.
     */
    public static List<ImageInfo> getAllByUserId(Context context,String shopID,String userId,String projectid){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<ImageInfo> imgList=finalDb.findAllByWhere(ImageInfo.class, "shopId="+quote(shopID)+" and userId="+quote(userId)+" and projectid = "+quote(projectid));
       if(imgList==null||imgList.size()<=0){
            imgList=null;
       }
        return imgList;
    }
    public static String[] getAllByPath(Context context,String shopID,String userId,String type,String row,String projectid){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        // type is matched as a substring through LIKE, so type a finds a stored xa1, while row
        // must match exactly.
        List<ImageInfo> imageInfos = finalDb.findAllByWhere(ImageInfo.class, "shopId="+quote(shopID)+" and userId="+quote(userId)+" and projectid = "+quote(projectid)+" and type like "+quote("%"+type+"%")+" and row="+quote(row));
        if(imageInfos!=null&&imageInfos.size()>0){
            // Only the first match is used; any others are ignored.
            return new String[]{imageInfos.get(0).getPath(),imageInfos.get(0).getUpath()};
        }else{
            // Returns two empty strings rather than null, so callers can read both positions
            // without a null check.
            return new String[]{"",""};
        }
    }

    /**
     * Covers every shop and project for the user, and returns null when none exist.
     */
    public static List<ImageInfo> getAllImagePath(Context context,String userId){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        List<ImageInfo> imgList = finalDb.findAllByWhere(ImageInfo.class, "userId="+quote(userId));
        if(imgList==null||imgList.size()<=0){
            imgList=null;
        }
        return imgList;
    }

    /**
     * Makes null the text null and wraps the value in single quotes with inner quotes doubled, for
     * concatenation into the where strings.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static List<ImageInfo> getAllImagePath(Context context){
        FinalDb finalDb = DataBaseUtil.getFinalDB(context);
        // The always-true clause 1=1 makes findAllByWhere return every record in the table.
        List<ImageInfo> imgList = finalDb.findAllByWhere(ImageInfo.class, "1=1");
        if(imgList==null||imgList.size()<=0){
            imgList=null;
        }
        return imgList;
    }
    public String getUpath() {
        return upath;
    }

    public void setUpath(String upath) {
        this.upath = upath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }
}
