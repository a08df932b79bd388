/*
 * Keeps a local cache of login, project, shop, report, sign-in and sign-out records in six FinalDb
 * databases, one file per record type, and offers upsert, lookup and clear operations over them.
 * Every method works through the static application context set by SqlUtil_init, which must run
 * before any other call. Most lookups key on values read from SharedPreferencesUtil, such as
 * UserName, ProjectID, ShopID and LOGINID, rather than on parameters. Most writes follow one
 * pattern: query by a key column, update the first match, or else save a new bean whose id is the
 * row count plus one. Most methods catch and log exceptions, so a failure shows up as a skipped
 * write or as a null, false or default return value.
 */
package com.sylelix.mvp.util;

import android.Manifest;
import android.app.Application;
import android.database.DatabaseUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylelix.mvp.database.SqlLoginBean;
import com.sylelix.mvp.database.SqlProjectBean;
import com.sylelix.mvp.database.SqlReportBean;
import com.sylelix.mvp.database.SqlShopInfoBean;
import com.sylelix.mvp.database.SqlSignBackBean;
import com.sylelix.mvp.database.SqlSignBean;
import com.sylelix.nestle.bean.ChartList;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class SqlUtil {
    /**
     * Database file names, one per bean class: LoginSql holds SqlLoginBean, ProjectSql holds
     * SqlProjectBean, ShopInfoSql holds SqlShopInfoBean, ReportSql holds SqlReportBean, SignSql
     * holds SqlSignBean and SignBackSql holds SqlSignBackBean. These are instance fields, so each
     * method reads them through the SqlUtil object it is called on, while the context is static
     * and shared.
     */
    String LoginSqlFileName = "LoginSql.db";
    String ProjectSqlFileName = "ProjectSql.db";
    String ShopInfoSqlFileName = "ShopInfoSql.db";
    String ReportSqlFileName = "ReportSql.db";
    String SignSqlFileName = "SignSql.db";
            String SignBackSqlName = "SignBackSql.db";
    /**
     * 检测是否有读写存储权限 有权限就创建数据库
     */
    public void CreateSQL(){
        // The databases are created only inside onNext, when the storage permission is reported as
        // granted. A denial or an error only shows a toast, and the other methods still open each
        // file by name through FinalDb.create.
        RxPermissions.getInstance(appContext)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//申请存储权限
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the permission request are logged and reported with the same
                        // toast as a denial.
                        Log.d("PhotoBaseActivity3", "e:"+e);
                        Toast.makeText(appContext, "请把存储权限打开", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // false means the storage permission was refused, so no database is opened
                        // here.
                        if(!aBoolean){
                            Toast.makeText(appContext, "请把存储权限打开", Toast.LENGTH_SHORT).show();

                        }else
                        {
                            Log.e("SqlUtil","有权限啊");
                //每次启动创建数据库
            FinalDb.create(appContext,LoginSqlFileName, true);
            FinalDb.create(appContext,ProjectSqlFileName, true);
            FinalDb.create(appContext,ShopInfoSqlFileName, true);
            FinalDb.create(appContext,ReportSqlFileName, true);
            FinalDb.create(appContext,SignSqlFileName, true);
                            FinalDb.create(appContext,SignBackSqlName, true);
                        }
                    }
                });


    }
    //PromoterTypeID 不为3且不为空时返回true
    public static boolean isPTD3(){

        // Reads PromoterTypeID through the static context on every call, so SqlUtil_init must have
        // run first. Example: a stored "3" or a missing key, which defaults to "", yields false,
        // while "1" yields true.
        boolean[] PTD3 = {false};

        String PromoterTypeID = SharedPreferencesUtil.getString(appContext, "PromoterTypeID", "");
        PTD3[0] = !PromoterTypeID.equals("3")&&!PromoterTypeID.equals("");

        return PTD3[0];
    }
    /**
     * Shared by every instance and by the static isPTD3. It stays null until SqlUtil_init is
     * called, and the methods pass it to FinalDb, SharedPreferencesUtil, RxPermissions and Toast
     * without checking it.
     */
    private static Application appContext=null;
    /**
     * Must be called with the Application before any other member is used. A later call replaces
     * the context for all instances.
     */
    public static void SqlUtil_init(Application _appContext){
        appContext = _appContext;

    }

    /**
     * 删除所有数据库
     */
    public void DeleteSql(){

        // Opens all six databases first, then clears them in a fixed order: SignBack, Login,
        // Project, ShopInfo, Report, Sign. Each uses the where clause 1=1, so every row of that
        // bean's table matches. One try covers the whole sequence, so a failure on any delete
        // skips the deletes after it and is only logged; tables already cleared stay cleared.
        try {
            FinalDb dbLoginSqlFileName= FinalDb.create(appContext,LoginSqlFileName, true);
            FinalDb dbProjectSqlFileName= FinalDb.create(appContext,ProjectSqlFileName, true);
            FinalDb dbShopInfoSqlFileName = FinalDb.create(appContext,ShopInfoSqlFileName, true);
            FinalDb dbReportSqlFileName = FinalDb.create(appContext,ReportSqlFileName, true);
            FinalDb dbSignSqlFileName= FinalDb.create(appContext,SignSqlFileName, true);
            FinalDb SignBackSql= FinalDb.create(appContext,SignBackSqlName, true);
            SignBackSql.deleteByWhere(SqlSignBackBean.class,"1=1");
            dbLoginSqlFileName.deleteByWhere(SqlLoginBean.class,"1=1");
            dbProjectSqlFileName.deleteByWhere(SqlProjectBean.class,"1=1");
            dbShopInfoSqlFileName.deleteByWhere(SqlShopInfoBean.class,"1=1");
            dbReportSqlFileName.deleteByWhere(SqlReportBean.class,"1=1");
            dbSignSqlFileName.deleteByWhere(SqlSignBean.class,"1=1");
            Log.e("SqlUtil","删除所有数据库 成功");

        }catch (Exception e){
            Log.e("SqlUtil","删除失败"+e);

        }
    }


    public void DeleteProjectSql(){

        // Clears only the project table; shop, report, sign and login rows are left in place. A
        // failure is logged and swallowed.
        try {
            FinalDb dbProjectSqlFileName= FinalDb.create(appContext,ProjectSqlFileName, true);
            dbProjectSqlFileName.deleteByWhere(SqlProjectBean.class,"1=1");
            Log.e("SqlUtil","删除醒目数据库 成功");

        }catch (Exception e){
            Log.e("SqlUtil","删除失败"+e);

        }
    }

    public void DeleteShopSql(){

        // Same as DeleteProjectSql but for shop rows, which getSqlShopInfoFindAllByWhere and
        // isSqlShopInfoNull then find empty.
        try {
            FinalDb dbShopInfoSqlFileName = FinalDb.create(appContext,ShopInfoSqlFileName, true);
            dbShopInfoSqlFileName.deleteByWhere(SqlShopInfoBean.class,"1=1");
            Log.e("SqlUtil","删除门店数据库 成功");

        }catch (Exception e){
            Log.e("SqlUtil","删除失败"+e);

        }
    }

    /**
     * 登录注入数据库
     * @param DataString
     */
    public void setLoginDataFinalDb(String DataString) {
        // DataString must be a JSON array whose first element holds the login record; later
        // elements are ignored. Input that is not a JSON array, an empty array, or a missing
        // USERNAME key throws before any database write and is only logged.
        try {
            //写入数据库 根据用户名判断用户是否存在
            FinalDb Db = FinalDb.create(appContext,LoginSqlFileName);
            Class beanClass = SqlLoginBean.class;
            JSONObject object = new JSONArray(DataString).getJSONObject(0);
            String UserName = object.getString("USERNAME");
            // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
            // the name is compared as one literal. If several rows share the name, only the first
            // is used below.
            List<SqlLoginBean> isExistUser = Db.findAllByWhere(beanClass, "USERNAME = " + DatabaseUtils.sqlEscapeString(UserName));

            //存在就直接更新数据库
            if (isExistUser.size() > 0) {

                // A returning user keeps its row and id; setData overwrites every mapped field in
                // place before the update.
                SqlLoginBean loginUserList = isExistUser.get(0);
                loginUserList.setId(loginUserList.getId());
                setData(object, loginUserList);
                //更新数据
                Db.update(loginUserList);
                Log.e("SqlUtil", "登录刷新数据！！");
            } else {//如果不存在 新用户删除库在存入登录信息
                // For a user not yet stored, DeleteSql empties all six databases, including the
                // login table itself, so no earlier user's rows remain. Because the clear runs
                // before the count below, the count is normally 0 and the new login row gets id
                // "1".
                DeleteSql();
                SqlLoginBean loginUserList = new SqlLoginBean();
                loginUserList.setId(Db.findAll(SqlLoginBean.class).size()+1+"");
                setData(object, loginUserList);
                //存入数据
                Db.save(loginUserList);
                Log.e("SqlUtil", "登录写入数据库吧！！");
            }

        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }
    /**
     * Copies the login JSON fields into the bean one by one; Creator comes from the UserName
     * preference, not from the JSON. getString throws on the first absent key, and that exception
     * is caught here. The fields after that key keep whatever the bean held, and the caller still
     * saves or updates the partly filled bean.
     */
    private void setData(JSONObject object, SqlLoginBean loginUserList){

        try {
            loginUserList.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
            loginUserList.setCreateDate(object.getString("Login_Date"));
            loginUserList.setPromoterTypeID(object.getString("PromoterTypeID"));
            loginUserList.setVersion(object.getString("Version"));
            loginUserList.setDowUrl(object.getString("DowUrl"));
            loginUserList.setLOGINID(object.getString("LOGINID"));
            loginUserList.setERRORMSG(object.getString("ERRORMSG"));
            loginUserList.setUSERID(object.getString("USERID"));
            loginUserList.setUSERNAME(object.getString("USERNAME"));
            loginUserList.setCOMPANYID(object.getString("COMPANYID"));
            loginUserList.setCITY(object.getString("CITY"));
            loginUserList.setAREA(object.getString("AREA"));
            loginUserList.setIS_ADMIN(object.getString("IS_ADMIN"));
            loginUserList.setIsDisplayJobStatus(object.getString("IsDisplayJobStatus"));
            loginUserList.setMustUpdate(object.getString("MustUpdate"));
            loginUserList.setPRJ_TITLE(object.getString("PRJ_TITLE"));
            loginUserList.setTITLEID(object.getString("TITLEID"));
            loginUserList.setTEL(object.getString("TEL"));
            loginUserList.setE_MAIL(object.getString("E_MAIL"));
            loginUserList.setPromoterID(object.getString("PromoterID"));
            loginUserList.setActivityCityName(object.getString("ActivityCityName"));
            loginUserList.setMD5PSWD(object.getString("MD5PSWD"));
            loginUserList.setLastUpdateDate(object.getString("LastUpdateDate"));
        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * 检测是否有用户数据
     * @param MyUserName
     */
    public List<SqlLoginBean> getLoginDataFindAllByWhere(String MyUserName) {

        // Returns the login rows whose USERNAME equals MyUserName. There is no try block, so a
        // failure inside FinalDb reaches the caller.
        FinalDb dbDatabase = FinalDb.create(appContext,LoginSqlFileName);

        List<SqlLoginBean> isExistUser = dbDatabase.findAllByWhere(SqlLoginBean.class, "USERNAME = " + DatabaseUtils.sqlEscapeString(MyUserName));
       return isExistUser;
    }

    /**
     * 刷新项目单体内容
     * @param DataString
     */
    public void setProjectDataFinalDb(String DataString) {
        // DataString is a JSON array of project records; each element is matched by its ProjectID
        // and either updated in place or saved as a new row. All elements share one try, so an
        // exception on one element stops the loop, and the elements before it stay written.
        try {
            FinalDb Db = FinalDb.create(appContext,ProjectSqlFileName);
            JSONArray array = new JSONArray(DataString);
            for (int i = 0; i < array.length(); i++) {
                List<SqlProjectBean> sqlProjectBeanList = Db.findAllByWhere(SqlProjectBean.class, "ProjectID = " + DatabaseUtils.sqlEscapeString(array.getJSONObject(i).getString("ProjectID")));

                //不存在写入数据库
                if (sqlProjectBeanList.size() <= 0 || sqlProjectBeanList == null) {
                    Log.e("SqlUtil", "项目不存在，写入数据库吧！！");
                    SqlProjectBean loginUserList = new SqlProjectBean();
                    // New ids come from the current row count. With three project rows stored, the
                    // next insert gets id "4", and a second new element in the same array gets
                    // "5", because the count is read again after each save.
                    loginUserList.setId(Db.findAll(SqlProjectBean.class).size() + 1 + "");
                    setProjectData(i, array, loginUserList);
                    Db.save(loginUserList);
                } else {//存在就更新数据
                    Log.e("SqlUtil", "项目刷新数据！！");
                    SqlProjectBean loginUserList = sqlProjectBeanList.get(0);
                    loginUserList.setId(loginUserList.getId());
                    setProjectData(i, array, loginUserList);
                    //更新数据
                    Db.update(loginUserList);
                }

            }

        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * Reads element i of the array for each field. CreateDate is a fixed string rather than the
     * current time, Creator comes from the UserName preference, and several values are trimmed of
     * surrounding whitespace. A missing key stops the copy at that field; the exception is logged
     * and the caller still writes the bean.
     */
    private void setProjectData(int i, JSONArray object, SqlProjectBean loginUserList) {
        try {
            loginUserList.setCurrentDate(object.getJSONObject(i).getString("CurrentDate"));
            loginUserList.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
            loginUserList.setCreateDate("2018-1-31");//本地数据库不用时间戳
            loginUserList.setProjectID(object.getJSONObject(i).getString("ProjectID"));
            loginUserList.setShopID(object.getJSONObject(i).getString("ShopID"));
            loginUserList.setWorkDate(object.getJSONObject(i).getString("WorkDate"));
            loginUserList.setIsDisplayJobStatus(object.getJSONObject(i).getString("IsDisplayJobStatus"));
            loginUserList.setShopName(object.getJSONObject(i).getString("ShopName"));
            loginUserList.setShopAddress(object.getJSONObject(i).getString("ShopAddress"));
            loginUserList.setPromoterID(object.getJSONObject(i).getString("PromoterID"));
            loginUserList.setProjectName(object.getJSONObject(i).getString("ProjectName"));
            loginUserList.setPromoterCode(object.getJSONObject(i).getString("PromoterCode"));
            loginUserList.setProjectDesc(object.getJSONObject(i).getString("ProjectDesc"));
            loginUserList.setPromoterName(object.getJSONObject(i).getString("PromoterName").trim());
            loginUserList.setUSERID(object.getJSONObject(i).getString("USERID"));
            loginUserList.setLOGINID(object.getJSONObject(i).getString("LOGINID"));
            loginUserList.setLat(object.getJSONObject(i).getString("Lat"));
            loginUserList.setLong(object.getJSONObject(i).getString("Long"));
            loginUserList.setIsHasWaterMark(object.getJSONObject(i).getString("IsHasWaterMark"));
            loginUserList.setWorkScheduleType(object.getJSONObject(i).getString("WorkScheduleType"));
            loginUserList.setIsMustSign(object.getJSONObject(i).getString("IsMustSign"));
            loginUserList.setOpenFrom(object.getJSONObject(i).getString("OpenFrom"));
            loginUserList.setOpenTo(object.getJSONObject(i).getString("OpenTo"));
            loginUserList.setPlanVisitID(object.getJSONObject(i).getString("PlanVisitID"));
            loginUserList.setIsPhotoAndSign(object.getJSONObject(i).getString("IsPhotoAndSign"));
            loginUserList.setShopCode(object.getJSONObject(i).getString("ShopCode").trim());
            loginUserList.setUSERNAME(object.getJSONObject(i).getString("USERNAME"));
            loginUserList.setProjectCode(object.getJSONObject(i).getString("ProjectCode").trim());
            loginUserList.setProjectNameEn(object.getJSONObject(i).getString("ProjectNameEn"));
            loginUserList.setStrOpenFrom(object.getJSONObject(i).getString("StrOpenFrom"));
            loginUserList.setStrOpenTo(object.getJSONObject(i).getString("StrOpenTo").trim());
            loginUserList.setProjectStyleID(object.getJSONObject(i).getString("ProjectStyleID").trim());
            loginUserList.setProjectTypeID(object.getJSONObject(i).getString("ProjectTypeID"));
            loginUserList.setStatus(object.getJSONObject(i).getString("Status").trim());
            loginUserList.setAccumulated_Points(object.getJSONObject(i).getString("Accumulated_Points"));
            loginUserList.setIsShowMyTeam(object.getJSONObject(i).getString("IsShowMyTeam").trim());
            loginUserList.setIsManageShop(object.getJSONObject(i).getString("IsManageShop"));
            loginUserList.setShiftMode(object.getJSONObject(i).getString("ShiftMode").trim());

        } catch (Exception e) {
            Log.e("SqlUtil", "项目数据设置异常原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * 刷新项目单体内容 签到的时候
     * @param WorkDate
     */
    public void setSignProjectDataFinalDb(String WorkDate) {
        // Only updates, never inserts. The project whose ProjectID equals the ProjectID preference
        // gets its WorkDate replaced by the argument; if no such row exists, nothing is written.
        // Every other field keeps what setProjectDataFinalDb last stored.
        try {

            //根据当前ProjectID查找项目
            FinalDb Db = FinalDb.create(appContext,ProjectSqlFileName);
            Class beanClass = SqlProjectBean.class;
            String ProjectID = SharedPreferencesUtil.getString(appContext, "ProjectID", "");
            List<SqlProjectBean> sqlProjectBeanList = Db.findAllByWhere(beanClass, "ProjectID = " + DatabaseUtils.sqlEscapeString(ProjectID));

            //不存在就无法写入签到时间
            if (sqlProjectBeanList.size() <= 0 || sqlProjectBeanList == null) {
                Log.e("SqlUtil", "没有这个项目数据去 无法写入项目数据");
            }
            else {

                SqlProjectBean loginUserList = sqlProjectBeanList.get(0);
                loginUserList.setId(loginUserList.getId());
                loginUserList.setWorkDate(WorkDate);
                Db.update(loginUserList);
                Log.e("SqlUtil", "把签到时间写入！！");
            }
        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }
    /**
     * 获取当前用户的项目数据
     */
    public List<SqlProjectBean> getProjectFindAllByWhere() {
        // Filters project rows by the UserName preference, so rows saved under another user are
        // not returned. Exceptions are not caught here.
        FinalDb dbDatabase = FinalDb.create(appContext,ProjectSqlFileName);
        List<SqlProjectBean> isExistUser = dbDatabase.findAllByWhere(SqlProjectBean.class, "USERNAME = " + DatabaseUtils.sqlEscapeString(SharedPreferencesUtil.getString(appContext, "UserName", "")));

        return isExistUser;
    }

    /**
     * 检测是否有项目数据
     */
    public boolean isPrdjectDataNull() {
        // true means at least one project row exists for the UserName preference. false means none
        // exist or the query threw.
        boolean result = false;
        try {
            FinalDb Db = FinalDb.create(appContext,ProjectSqlFileName);
            List<SqlProjectBean> sqlProjectBeanList = Db.findAllByWhere(SqlProjectBean.class, "USERNAME = " + DatabaseUtils.sqlEscapeString(SharedPreferencesUtil.getString(appContext, "UserName", "")));

            if (sqlProjectBeanList.size() > 0) {
                result = true;
                Log.e("SqlUtil", "有项目数据啊取数据库数据");
            } else {
                Log.e("SqlUtil", "没有项目数据啊 快去请求网络");
            }
        }catch (Exception e){
            result = false;
            Log.e("SqlUtil", "e项目数据非空判断异常"+e);

        }
        return result;
    }
    /***
     * 判断获取的数据是否是这个时间的项目数据
     */
    public boolean isPrdjectDataTime() {

        // Formats the current date as yyyy-MM-dd and compares it with the first row's CurrentDate
        // up to the first space. It returns false only when the two differ and
        // TimeUtil.getNowTimeHours() is above 4, or when anything throws. With no rows, or with a
        // differing date at hour 4 or earlier, it returns true.
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String today = formatter.format(curDate);
        boolean result = true;
        try {
          String PromoterTypeID= SharedPreferencesUtil.getString(appContext, "PromoterTypeID", "");
            Log.e("SqlUtil", " 不为3执行数据库优化操作 3 ==" + PromoterTypeID+"---------"+TimeUtil.getNowTimeHours());
            FinalDb Db = FinalDb.create(appContext,ProjectSqlFileName);
            List<SqlProjectBean> sqlProjectBeanList = Db.findAllByWhere(SqlProjectBean.class, "USERNAME = " + DatabaseUtils.sqlEscapeString(SharedPreferencesUtil.getString(appContext, "UserName", "")));
            if (sqlProjectBeanList.size() > 0) {


                //获取数据库中存入的时间
                String[] strs = sqlProjectBeanList.get(0).getCurrentDate().split(" ");
                Log.e("SqlUtil", today + "===" + strs[0] + (!today.equals(strs[0])));

                if (!today.equals(strs[0])) {

                    Log.e("SqlUtil","Calendar.HOUR:当前时间是："+TimeUtil.getNowTimeHours());

                    // Example: a stale date at hour 5 gives false, while at hour 4 the result is
                    // still true, so a cache from an earlier day stays valid until the hour value
                    // passes 4.
                    if (TimeUtil.getNowTimeHours()>4){
                        result = false;
                        Log.e("SqlUtil", "项目时间不是当天数据,并且超过4点,请进行每天唯一一次的删除操作");
                    }

                } else {
                    Log.e("SqlUtil", "时间相等 不删除数据");
                }

            } else {
                Log.e("SqlUtil", "没有项目数据啊 请求吧");

            }
        }catch (Exception e){
            result = false;
            Log.e("SqlUtil", "e项目数据时间判断异常"+e);
        }
        Log.e("SqlUtil", "有项目数据啊"+result+"为false就不是今天时间了");
        return result;
    }
    /***
     * 判断获取的数据是否是这个时间的项目数据
     */
    public boolean isPrdjectDataTime(String time) {

        // Applies the same test as the no-argument version, but compares the first row's day part
        // with the time argument instead of today's date. So time must have the same form as that
        // day part. A null time throws inside the try and yields false.
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        formatter.format(curDate);
        boolean result = true;
        try {
            String PromoterTypeID= SharedPreferencesUtil.getString(appContext, "PromoterTypeID", "");
            Log.e("SqlUtil", " 不为3执行数据库优化操作 3 ==" + PromoterTypeID);
            FinalDb Db = FinalDb.create(appContext,ProjectSqlFileName);
            List<SqlProjectBean> sqlProjectBeanList = Db.findAllByWhere(SqlProjectBean.class, "USERNAME = " + DatabaseUtils.sqlEscapeString(SharedPreferencesUtil.getString(appContext, "UserName", "")));
            if (sqlProjectBeanList.size() > 0) {


                //获取数据库中存入的时间
                String[] strs = sqlProjectBeanList.get(0).getCurrentDate().split(" ");
                Log.e("SqlUtil", time + "===" + strs[0] + (!time.equals(strs[0])));
                if (!time.equals(strs[0])) {
                    Log.e("SqlUtil","Calendar.HOUR:当前时间是："+TimeUtil.getNowTimeHours());
                    if (TimeUtil.getNowTimeHours()>4){
                        result = false;
                        Log.e("SqlUtil", "项目时间不是当天数据,并且超过4点,请进行每天唯一一次的删除操作");
                    }
                } else {
                    Log.e("SqlUtil", "时间相等 不刷新数据");
                }

            } else {
                Log.e("SqlUtil", "没有项目数据啊 请求吧");

            }
        }catch (Exception e){
            result = false;
            Log.e("SqlUtil", "e项目数据时间判断异常"+e);

        }

        Log.e("SqlUtil", "有项目数据啊"+result+"为false就不是今天时间了");
        return result;
    }


    /**
     * 刷新门店单体内容
     * @param DataString
     */
    public void setShopInfoDataFinalDb(String DataString) {
        // Upserts each element of the JSON array by ShopID, the same way setProjectDataFinalDb
        // handles projects. The match ignores the project, so a ShopID already stored takes the
        // new element's ProjectID when it is updated.
        try {

            //根据ShopID判断门店是否存在
            FinalDb Db = FinalDb.create(appContext,ShopInfoSqlFileName);
            JSONArray array = new JSONArray(DataString);
            for (int i = 0; i < array.length(); i++) {

                List<SqlShopInfoBean> sqlShopInfoBeanList = Db.findAllByWhere(SqlShopInfoBean.class, "ShopID = " + DatabaseUtils.sqlEscapeString(array.getJSONObject(i).getString("ShopID")));

                //存在
                if (sqlShopInfoBeanList.size() > 0) {
                    SqlShopInfoBean loginUserList = sqlShopInfoBeanList.get(0);
                    loginUserList.setId(loginUserList.getId());

                    setShopInfoData(i, array, loginUserList);
                    //更新数据
                    Db.update(loginUserList);
                    Log.e("SqlUtil", "门店刷新数据！！");
                } else {//不存在就创建门店
                    SqlShopInfoBean loginUserList = new SqlShopInfoBean();
                    loginUserList.setId(Db.findAll(SqlShopInfoBean.class).size() + 1 + "");
                    setShopInfoData(i, array, loginUserList);
                    //存入数据
                    Db.save(loginUserList);
                    Log.e("SqlUtil", "门店不存在，写入数据库吧！！");
                }

            }

        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * USERNAME and Creator both come from the UserName preference, not from the element. As with
     * the other copy helpers, the first missing key ends the copy at that field, and the caller
     * still writes the bean.
     */
    private void setShopInfoData(int i, JSONArray object, SqlShopInfoBean loginUserList) {
        try {
            // 不用解析 直接获取当前登录的username
            loginUserList.setUSERNAME(SharedPreferencesUtil.getString(appContext, "UserName", ""));
            loginUserList.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
            loginUserList.setCreateDate("2018-1-31");//本地数据库不用时间戳
            loginUserList.setShopID(object.getJSONObject(i).getString("ShopID"));
            loginUserList.setShopCode(object.getJSONObject(i).getString("ShopCode").trim());
            loginUserList.setShopName(object.getJSONObject(i).getString("ShopName"));
            loginUserList.setShopAddress(object.getJSONObject(i).getString("ShopAddress"));
            loginUserList.setLat(object.getJSONObject(i).getString("Lat"));
            loginUserList.setWorkDate(object.getJSONObject(i).getString("WorkDate"));
            loginUserList.setIsSelect(object.getJSONObject(i).getString("IsSelect"));
            loginUserList.setPlanVisitID(object.getJSONObject(i).getString("PlanVisitID"));
            loginUserList.setProjectID(object.getJSONObject(i).getString("ProjectID"));
            loginUserList.setPromoterID(object.getJSONObject(i).getString("PromoterID"));
            loginUserList.setLong(object.getJSONObject(i).getString("Long"));
            loginUserList.setDistance(object.getJSONObject(i).getString("Distance"));
        } catch (Exception e) {
            Log.e("SqlUtil", "门店不存在原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }
    /**
     * 获取门店数据
     */
    public List<SqlShopInfoBean> getSqlShopInfoFindAllByWhere() {

        // Returns shops whose ProjectID matches the ProjectID preference, so that preference must
        // be set before calling. There is no try, so errors reach the caller.
        FinalDb dbDatabase = FinalDb.create(appContext,ShopInfoSqlFileName);
        List<SqlShopInfoBean> sqlShopInfoBeanList = dbDatabase.findAllByWhere(SqlShopInfoBean.class, "ProjectID = " + DatabaseUtils.sqlEscapeString(SharedPreferencesUtil.getString(appContext, "ProjectID", "")));

        return sqlShopInfoBeanList;
    }

    /**
     * 检测是否有门店数据
     */
    public boolean isSqlShopInfoNull() {
        // true when shop rows exist for the current ProjectID preference. false when none exist,
        // and also when the query throws, since the catch block is empty.
        boolean result = false;
        try {
            FinalDb Db = FinalDb.create(appContext,ShopInfoSqlFileName);
            List<SqlShopInfoBean> sqlProjectBeanList = Db.findAllByWhere(SqlShopInfoBean.class, "ProjectID = " + DatabaseUtils.sqlEscapeString(SharedPreferencesUtil.getString(appContext, "ProjectID", "")));

            if (sqlProjectBeanList.size() > 0) {
                result = true;
                Log.e("SqlUtil", "门店有数据啊 曹");
            } else {
                Log.e("SqlUtil", "门店没有数据啊 曹");
            }
        }catch (Exception e){
        }

        return result;
    }
    /**
     * 刷新签到表内容
     *
     */
    public void setSqlSignBeanFinalDb(SqlSignBean setDataSqlSignList) {
        // Upserts one sign record keyed by the LoginID of the passed bean. The stored row is
        // updated with the seven fields copied by setSqlSignBeanData, or a new row with id count
        // plus one is saved. The passed bean itself is never saved; only its values are copied,
        // and a null argument throws and is logged.
        try {

            //根据LoginID判断签到数据是否存在
            FinalDb Db = FinalDb.create(appContext,SignSqlFileName);
            List<SqlSignBean> sqlShopInfoBeanList = Db.findAllByWhere(SqlSignBean.class, "LoginID = " + DatabaseUtils.sqlEscapeString(setDataSqlSignList.getLoginID()));


            //存在就刷新门店数据的签到
            if (sqlShopInfoBeanList.size() > 0) {

                    SqlSignBean loginUserList = sqlShopInfoBeanList.get(0);
                    loginUserList.setId(loginUserList.getId());
                    setSqlSignBeanData(0, setDataSqlSignList, loginUserList);
                    //更新数据
                    Db.update(loginUserList);
                    Log.e("SqlUtil", "签到数据存在刷新数据！！" + setDataSqlSignList.getLoginID());

            } else {//不存在的时候写入新的签到门店数据 改门店的签到时间

                    SqlSignBean sqlReportBean = new SqlSignBean();
                    String newId = ""+(Db.findAll(SqlSignBean.class).size() + 1);
                    sqlReportBean.setId(newId);
                    setSqlSignBeanData(0, setDataSqlSignList, sqlReportBean);
                    //存入数据
                    Db.save(sqlReportBean);
                    Log.e("SqlUtil", "签到数据不存在，写入数据库吧！！");

            }


        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * Copies LoginID, ProjectID, PromoterID, ShopID, SignCount, SignDate and Creator from
     * InputData into the target. The target's id is not touched, so an updated row keeps its key.
     */
    private void setSqlSignBeanData(int i, SqlSignBean InputData, SqlSignBean loginUserList) {
        try {
            loginUserList.setLoginID(InputData.getLoginID());
            loginUserList.setProjectID(InputData.getProjectID());
            loginUserList.setPromoterID(InputData.getPromoterID());
            loginUserList.setShopID(InputData.getShopID());
            loginUserList.setSignCount(InputData.getSignCount());
            loginUserList.setSignDate(InputData.getSignDate());
            loginUserList.setCreator(InputData.getCreator());
        } catch (Exception e) {
            Log.e("SqlUtil", "签到不存在原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }


    /**
     * 获取签到表中属于LoginID的项目签到信息
     */
    public List<SqlSignBean> getSqlSignBeanFindAllByWhere() {
        // Looks up sign rows by the LOGINID preference. Returns null rather than a list when
        // opening or querying throws, so callers must handle null.
        List<SqlSignBean> isExistUser=null;
        try {
            FinalDb dbDatabase = FinalDb.create(appContext,SignSqlFileName);
            Class beanClass = SqlSignBean.class;
            String LoginID = SharedPreferencesUtil.getString(appContext, "LOGINID", "");
            isExistUser = dbDatabase.findAllByWhere(beanClass, "LoginID = " + DatabaseUtils.sqlEscapeString(LoginID));

        }catch (Exception e){
            Log.e("SqlUtil", "读取签到表异常"+e);
        }

        return isExistUser;
    }
    public List<SqlLoginBean> getLoginAllData(){
        // Returns all login rows with no user filter; exceptions are not caught.
        FinalDb dbDatabase = FinalDb.create(appContext,LoginSqlFileName);
        List<SqlLoginBean> noteList = dbDatabase.findAll(SqlLoginBean.class);
        return noteList;
    }
    /**
     * 刷新报表大集合内容
     *
     */
    public void setSqlReportDataFinalDb(List<ChartList> chartLists) {
        // ShopID and ProjectID are read once before the loop, so every ChartList in one call is
        // stored under the same shop and project. Each row is keyed by ReportCode built as
        // reportCode_ShopID_ProjectID: report R1 in shop 12 and project 7 gives R1_12_7. Each row
        // is also tagged with LoginID_ProjectID, ShopID followed directly by ProjectID (127 in
        // that example), which is the value getSqlReportDataData queries.
        try {

            FinalDb Db = FinalDb.create(appContext,ReportSqlFileName);
            String ShopID=SharedPreferencesUtil.getString(appContext, "ShopID", "");
            String ProjectID = SharedPreferencesUtil.getString(appContext, "ProjectID", "");
            for (int i = 0; i < chartLists.size(); i++) {

                Class beanClass = SqlReportBean.class;
                String ReportCode_ShopID_PromoterID = chartLists.get(i).getReportCode()+"_"+ShopID+"_"+ProjectID;
                List<SqlReportBean> sqlShopInfoBeanList = Db.findAllByWhere(beanClass, "ReportCode = " + DatabaseUtils.sqlEscapeString(ReportCode_ShopID_PromoterID));
                Log.e("SqlUtil", "ReportCode================" + ReportCode_ShopID_PromoterID);
                //存在就更新数据
                if (sqlShopInfoBeanList.size() > 0) {
                    SqlReportBean loginUserList = sqlShopInfoBeanList.get(0);
                    loginUserList.setId(loginUserList.getId());
                    loginUserList.setLoginID_ProjectID(ShopID+ProjectID);
                    loginUserList.setReportCode(ReportCode_ShopID_PromoterID);

                    // On update, setSqlReportData overwrites the chart fields but not ReportValue.
                    // So a value stored by the report submit methods survives a list refresh.
                    setSqlReportData(i, chartLists, loginUserList);
                    //更新数据
                    Db.update(loginUserList);
                    Log.e("SqlUtil", "数据存在报表数据刷新数据！！");

                } else {//不存在写入数据库
                    SqlReportBean sqlReportBean = new SqlReportBean();
                    String newId = ""+(Db.findAll(SqlReportBean.class).size() + 1);
                    sqlReportBean.setId(newId);//设置id
                    sqlReportBean.setLoginID_ProjectID(ShopID+ProjectID);
                    sqlReportBean.setReportCode(ReportCode_ShopID_PromoterID);
                    setSqlReportData(i,  chartLists, sqlReportBean);
                    //存入数据
                    Db.save(sqlReportBean);
                    Log.e("SqlUtil", "报表数据不存在，写入数据库吧！！");

                }
            }

        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * Copies chart i into the bean, turning several getter values into strings by concatenating
     * them to an empty string; a null value becomes the text null. ShopID comes from the
     * preference, not from the ChartList. A throwing getter ends the copy at that field, and the
     * caller still writes the bean.
     */
    private void setSqlReportData(int i, List<ChartList> chartLists,SqlReportBean sqlReportBean) {
        try {
            sqlReportBean.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
            sqlReportBean.setCreateDate("2018-1-31");//本地数据库不用时间戳
            sqlReportBean.setIsMustInput(chartLists.get(i).getIsMustInput());
            sqlReportBean.setIsSaved(""+chartLists.get(i).getIsSaved());
            sqlReportBean.setIs_DisplayGoodsType_Page(""+chartLists.get(i).getIs_DisplayGoodsType_Page());
            sqlReportBean.setMenuID(chartLists.get(i).getMenuID());
            sqlReportBean.setMenuName(chartLists.get(i).getMenuName());
            sqlReportBean.setPrMenuID(chartLists.get(i).getPrMenuID());
            sqlReportBean.setPrMenuName(chartLists.get(i).getPrMenuName());
            sqlReportBean.setReportName(chartLists.get(i).getReportName());
            sqlReportBean.setSalesInfoSource(chartLists.get(i).getSalesInfoSource());
            sqlReportBean.setSalesMonth_IsDisplaySalesInfoSoure(""+chartLists.get(i).getSalesMonth_IsDisplaySalesInfoSoure());
            sqlReportBean.setSalesMonth_SalesInfoSoure(chartLists.get(i).getSalesMonth_SalesInfoSoure());
            sqlReportBean.setSortorder(""+chartLists.get(i).getSortorder());
            sqlReportBean.setStatus(""+chartLists.get(i).getStatus());
            sqlReportBean.setType(chartLists.get(i).getType());
            sqlReportBean.setShopID(SharedPreferencesUtil.getString(appContext, "ShopID", ""));
        } catch (Exception e) {
            Log.e("SqlUtil", "大报表数据不存在原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * 获取 大集合里面的 数据 根据ShopID和ProjectID
     */
    public List<SqlReportBean> getSqlReportDataData() {
        // Queries by LoginID_ProjectID, the ShopID and ProjectID preferences joined together. This
        // matches rows written by setSqlReportDataFinalDb for the current shop and project.
        // Returns null when an exception is thrown.
        List<SqlReportBean> sqlShopInfoBeanList = null;
        try {

            FinalDb Db = FinalDb.create(appContext,ReportSqlFileName);
            Class beanClass = SqlReportBean.class;
            String ShopID=SharedPreferencesUtil.getString(appContext, "ShopID", "");
            String ProjectID = SharedPreferencesUtil.getString(appContext, "ProjectID", "");
            sqlShopInfoBeanList = Db.findAllByWhere(beanClass, "LoginID_ProjectID = " + DatabaseUtils.sqlEscapeString(ShopID+ProjectID));

        } catch (Exception e) {
            Log.e("SqlUtil", "取数据的时候！！！！原地爆炸吧！"+e);
            e.printStackTrace();
        }
        return sqlShopInfoBeanList;
    }

    /**
     * 刷新 大集合里面的 数据
     * @param data
     */
    public void setSqlListReportDataFinalDb(String data) {
        // data must be a JSON object with ReportCode and IsSubmit keys. IsSubmit is stored as
        // ReportValue on the row keyed reportCode_ShopID_ProjectID, which is updated or saved new.
        // A new row here gets only id, ReportCode, ReportValue, Creator and CreateDate, without
        // the LoginID_ProjectID tag that getSqlReportDataData filters on.
        try {
            JSONObject object = new JSONObject(data);
            FinalDb Db = FinalDb.create(appContext,ReportSqlFileName);
            String ReportCode= object.getString("ReportCode");
            String IsSubmit= object.getString("IsSubmit");
            Log.e("SqlUtil", "是1就是保存成功 IsSubmit==== " + IsSubmit);
            String ShopID=SharedPreferencesUtil.getString(appContext, "ShopID", "");
            SharedPreferencesUtil.getString(appContext, "LOGINID", "");
            Class beanClass = SqlReportBean.class;
            String ProjectID = SharedPreferencesUtil.getString(appContext, "ProjectID", "");
            List<SqlReportBean> sqlShopInfoBeanList = Db.findAllByWhere(beanClass, "ReportCode = " + DatabaseUtils.sqlEscapeString(ReportCode+"_"+ShopID+"_"+ProjectID));

            //存在就更新数据
            if (sqlShopInfoBeanList.size() > 0) {
                SqlReportBean loginUserList = sqlShopInfoBeanList.get(0);
                loginUserList.setId(loginUserList.getId());
                loginUserList.setReportValue(""+IsSubmit);
                loginUserList.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
                loginUserList.setCreateDate("2018-1-31");//本地数据库不用时间戳
                //更新数据
                Db.update(loginUserList);
                Log.e("SqlUtil", "数据存在报表数据刷新数据保存记录！！");

            } else {//不存在写入数据库
                SqlReportBean sqlReportBean = new SqlReportBean();
                String newId = ""+(Db.findAll(SqlReportBean.class).size() + 1);
                sqlReportBean.setId(newId);//设置id
                sqlReportBean.setReportCode(ReportCode+"_"+ShopID+"_"+ProjectID);
                sqlReportBean.setReportValue(""+IsSubmit);
                sqlReportBean.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
                sqlReportBean.setCreateDate("2018-1-31");//本地数据库不用时间戳
                //存入数据
                Db.save(sqlReportBean);
                Log.e("SqlUtil", "报表数据不存在，写入数据库吧！！保存记录");

            }


        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * 刷新 大集合里面的 数据
     * @param reportCode
     * @param response
     */
    public void setReportCodeJSONObjectSqlSqlListReportDataFinalDb(String reportCode, JSONObject response) {
        // The message value is not used, but getString throws when the key is absent, so a
        // response without message writes nothing. ReportValue is always set to "1" here, and the
        // row is keyed reportCode_ShopID_ProjectID like in the other report methods.
        try {
            response.getString("message");
            FinalDb Db = FinalDb.create(appContext,ReportSqlFileName);
            String ReportCode= reportCode;
            String IsSubmit="1";
            Log.e("SqlUtil", "是1就是保存成功 IsSubmit==== " + IsSubmit);
            String ShopID=SharedPreferencesUtil.getString(appContext, "ShopID", "");
            SharedPreferencesUtil.getString(appContext, "LOGINID", "");
            Class beanClass = SqlReportBean.class;
            String ProjectID = SharedPreferencesUtil.getString(appContext, "ProjectID", "");
            List<SqlReportBean> sqlShopInfoBeanList = Db.findAllByWhere(beanClass, "ReportCode = " + DatabaseUtils.sqlEscapeString(ReportCode+"_"+ShopID+"_"+ProjectID));

            //存在就更新数据
            if (sqlShopInfoBeanList.size() > 0) {
                SqlReportBean loginUserList = sqlShopInfoBeanList.get(0);
                loginUserList.setId(loginUserList.getId());
                loginUserList.setReportValue(""+IsSubmit);
                loginUserList.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
                loginUserList.setCreateDate("2018-1-31");//本地数据库不用时间戳
                //更新数据
                Db.update(loginUserList);
                Log.e("SqlUtil", "数据存在报表数据刷新数据保存记录！！");

            } else {//不存在写入数据库
                SqlReportBean sqlReportBean = new SqlReportBean();
                String newId = ""+(Db.findAll(SqlReportBean.class).size() + 1);
                sqlReportBean.setId(newId);//设置id
                sqlReportBean.setReportCode(ReportCode+"_"+ShopID+"_"+ProjectID);
                sqlReportBean.setReportValue(""+IsSubmit);
                sqlReportBean.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
                sqlReportBean.setCreateDate("2018-1-31");//本地数据库不用时间戳
                //存入数据
                Db.save(sqlReportBean);
                Log.e("SqlUtil", "报表数据不存在，写入数据库吧！！保存记录");

            }


        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * 刷新 大集合里面的 数据
     * @param reportCode
     * @param data
     */
    public void setReportCodeSqlSqlListReportDataFinalDb(String reportCode, String data) {
        // Works like setSqlListReportDataFinalDb, but the report code comes from the reportCode
        // argument and only IsSubmit is read from data. The empty-string prefix on the preference
        // reads leaves them unchanged unless a value is null, which would become the text null
        // inside the key.
        try {
            JSONObject object = new JSONObject(data);
            FinalDb Db = FinalDb.create(appContext,ReportSqlFileName);
            String ReportCode= reportCode;
            String IsSubmit= object.getString("IsSubmit");
            Log.e("SqlUtil", "是1就是保存成功 IsSubmit==== " + IsSubmit+"========"+reportCode);
            String ShopID=""+SharedPreferencesUtil.getString(appContext, "ShopID", "");
            SharedPreferencesUtil.getString(appContext, "LOGINID", "");
            Class beanClass = SqlReportBean.class;
            String ProjectID = ""+SharedPreferencesUtil.getString(appContext, "ProjectID", "");
            List<SqlReportBean> sqlShopInfoBeanList = Db.findAllByWhere(beanClass, "ReportCode = " + DatabaseUtils.sqlEscapeString(ReportCode+"_"+ShopID+"_"+ProjectID));

            //存在就更新数据
            if (sqlShopInfoBeanList.size() > 0) {
                SqlReportBean loginUserList = sqlShopInfoBeanList.get(0);
                loginUserList.setId(loginUserList.getId());
                loginUserList.setReportValue(""+IsSubmit);
                loginUserList.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
                loginUserList.setCreateDate("2018-1-31");//本地数据库不用时间戳
                //更新数据
                Db.update(loginUserList);
                Log.e("SqlUtil", "数据存在报表数据刷新数据保存记录！！");

            } else {//不存在写入数据库
                SqlReportBean sqlReportBean = new SqlReportBean();
                String newId = ""+(Db.findAll(SqlReportBean.class).size() + 1);
                sqlReportBean.setId(newId);//设置id
                sqlReportBean.setReportCode(ReportCode+"_"+ShopID+"_"+ProjectID);
                sqlReportBean.setReportValue(""+IsSubmit);
                sqlReportBean.setCreator(SharedPreferencesUtil.getString(appContext, "UserName", ""));
                sqlReportBean.setCreateDate("2018-1-31");//本地数据库不用时间戳
                //存入数据
                Db.save(sqlReportBean);
                Log.e("SqlUtil", "报表数据不存在，写入数据库吧！！保存记录");

            }


        } catch (Exception e) {
            Log.e("SqlUtil", "原地爆炸吧！"+e);
            e.printStackTrace();
        }
    }

    /**
     * 签退表存入 登录id+ppid门店id
     */
    public void setSignBackSql(String IsMustInputReport) {
        // Stores the IsMustInputReport value under a key that joins the LOGINID, PromoterID and
        // ShopID preferences with no separator; values 5, 9 and 31 give 5931. The existing row is
        // updated, or else a new one is saved with id count plus one. Failures are only logged.
        try {
             FinalDb SignBackSqlDb= FinalDb.create(appContext,SignBackSqlName, true);
            Class beanClass = SqlSignBackBean.class;
            String ShopID = SharedPreferencesUtil.getString(appContext, "ShopID", "");//获取当前登录门店的编号
            String LOGINID = SharedPreferencesUtil.getString(appContext, "LOGINID", "");//获取当前登录人的编号
            String PromoterID = SharedPreferencesUtil.getString(appContext, "PromoterID", "");//获取当前登录人员的唯一id
            String LOGINID_PromoterID_ShopID = LOGINID+PromoterID+ShopID;
            List<SqlSignBackBean> isExistUser = SignBackSqlDb.findAllByWhere(beanClass, "LOGINID_PromoterID_ShopID = " + DatabaseUtils.sqlEscapeString(LOGINID_PromoterID_ShopID));

            if (isExistUser.size() > 0) {

                SqlSignBackBean loginUserList = isExistUser.get(0);
                loginUserList.setId(loginUserList.getId());
                loginUserList.setLOGINID_PromoterID_ShopID(LOGINID_PromoterID_ShopID);
                loginUserList.setIsMustInputReport(IsMustInputReport);
                //更新数据
                SignBackSqlDb.update(loginUserList);
                Log.e("SqlUtil", "每次进入=签退表刷新数据");
            } else {//不存在就写入新数据

                SqlSignBackBean sqlLoginBean = new SqlSignBackBean();
                String newId = ""+(SignBackSqlDb.findAll(SqlSignBackBean.class).size() + 1);
                sqlLoginBean.setId(newId);
                sqlLoginBean.setLOGINID_PromoterID_ShopID(LOGINID_PromoterID_ShopID);
                sqlLoginBean.setIsMustInputReport(IsMustInputReport);
                //存入数据
                SignBackSqlDb.save(sqlLoginBean);
                Log.e("SqlUtil", "每次进入=签退表写入新数据！！");
            }
        }catch (Exception e){
            Log.e("SqlUtil", "签退表出现异常"+e);
        }
    }

    /**
     * 获取签退表里面记录是否需要提交报表 以判断点签退 是不是要提交报表
     */
    public String getSqlSignBack() {
        // Rebuilds the same key as setSignBackSql from the current preferences and returns the
        // first matching row's IsMustInputReport. When no row exists, get(0) throws and the catch
        // keeps the default "0", so a missing entry reads the same as a stored "0".
        String isSignBack="0";
        try {

            FinalDb SignBackSqlDb= FinalDb.create(appContext,SignBackSqlName, true);
            Class beanClass = SqlSignBackBean.class;
            String ShopID=SharedPreferencesUtil.getString(appContext, "ShopID", "");//获取当前登录门店的编号
            String LOGINID = SharedPreferencesUtil.getString(appContext, "LOGINID", "");//获取当前登录人的编号
            String PromoterID = SharedPreferencesUtil.getString(appContext, "PromoterID", "");//获取当前登录人员的唯一id
            String LOGINID_PromoterID_ShopID = LOGINID+PromoterID+ShopID;
            List<SqlSignBackBean> sqlShopInfoBeanList = SignBackSqlDb.findAllByWhere(beanClass, "LOGINID_PromoterID_ShopID = " + DatabaseUtils.sqlEscapeString(LOGINID_PromoterID_ShopID));
            isSignBack = sqlShopInfoBeanList.get(0).getIsMustInputReport();
        } catch (Exception e) {
            Log.e("SqlUtil", "获取签退表失败"+e);
        }
        return isSignBack;
    }
}
