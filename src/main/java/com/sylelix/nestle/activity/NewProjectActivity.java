/*
 * Shows a paged list of the user's projects and stores whichever one the user picks. init either
 * posts rows from the local SQL cache or calls get_project, which fetches a page on a worker
 * thread; both paths post a JSON string to handler as GET_PROJECT. The handler parses each page,
 * appends a string map per row to the static listmap (drawn by Padapter) and the raw object to
 * array, and installs the item-click listener. On a click the listener writes the chosen project
 * to SharedPreferences, AppContext and the FinalDb ShopDB table, then finishes. The search button,
 * clearing the search box and scrolling to the last row reset or advance PagesIndex; flag marks a
 * user search, and flag2 blocks another page request until the current one arrives.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.database.SqlProjectBean;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The three listener interfaces drive the list: the search button through onClick, clearing the
 * search box through onTextChanged, and paging through the two scroll callbacks.
 */
public class NewProjectActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        AbsListView.OnScrollListener {
    @ViewInject(id = R.id.title)
    private TextView title;
    @ViewInject(id = R.id.listview)
    private ListView listview;
    @ViewInject(id = R.id.search)
    private ImageView search;
    @ViewInject(id = R.id.searchtext)
    private EditText searchtext;
    @ViewInject(id = R.id.left)
    private ImageButton left;
    /**
     * One map of string values per project row, in the order rows arrived across pages. Padapter
     * and the click listener read it by list position. It is recreated in init and cleared
     * whenever a search restarts at page 1.
     */
    public static List<Map<String, String>> listmap;
    boolean flag3;
    /**
     * Written by onScroll as firstVisibleItem + visibleItemCount - 1, and compared with the last
     * adapter row to decide when to load the next page.
     */
    int lastVisibleIndex;
    Padapter pAdapter;
    List<UserInfo> users;
    /**
     * Raw JSON objects kept parallel to listmap, so position pos in both refers to the same
     * project. The click listener reads typed values (getInt, getDouble) from here rather than
     * from the string maps.
     */
    JSONArray array = null;
    /**
     * Read from the launching intent. A value of 3 hides the back button, clears the stored
     * project keys in init, and makes the back key exit the app.
     */
    int type = 0;
    /**
     * Advanced by one in onScrollStateChanged and reset to 1 by every search or clear.
     */
    private int PagesIndex = 1;// 页数,默认为第一页
    /**
     * "Load more" footer. It is added while a further page is requested and removed once a
     * non-empty page has been handled.
     */
    View footer = null;
    /**
     * Set true after a non-empty page is handled. onScrollStateChanged requires it and clears it,
     * so scrolling cannot start a second page request before the first one's rows arrive.
     */
    private boolean flag2 = false;
    /**
     * Built with the Callback constructor during field initialisation on the main thread, so every
     * GET_PROJECT message, including those sent from the worker thread in get_project, is handled
     * on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Closes the "loading" dialog opened by get_project; the cache path in
            // getSqlProjectData never opened one, and dismissing then does nothing visible.
            dismissLoadingDialog();
            String result = (String) msg.obj;
            switch (msg.what) {
                case GET_PROJECT:
                    // A null result or the literal "[]" with nothing loaded yet asks the user to
                    // log in again, unless a search started this request. flag is cleared here
                    // either way. A null result stops here, while "[]" falls through and reaches
                    // the size == 0 branch below.
                    if (result == null || result.equals("[]")) {
                        dismissLoadingDialog();
                        if (listmap.size() == 0) {
                            if (!flag) {
                                getMyDialog2("当前账号没有项目，请重新登陆!");
                            }
                        }
                        flag = false;
                        if (result == null) {
                            break;
                        }
                    }
                    // 登陆成功后的得到的项目信息
                    try {
                        // A string that is not a JSON array throws here and ends in the catch that
                        // shows the network toast.
                        JSONArray page = new JSONArray(result);
                        // Starting array afresh whenever listmap was emptied by a search or clear
                        // keeps the two collections aligned by position.
                        if (array == null || listmap.isEmpty()) {
                            array = new JSONArray();
                        }
                        int size = page.length();
                        // For the exact text "[]", flag was already set to false above, so only
                        // other empty array texts can reach the "no matching project name" toast.
                        // The break skips the footer removal and leaves flag2 false, so no further
                        // page is requested by scrolling.
                        if (size == 0) {
                            if (flag) {
                                listmap.clear();
                                pAdapter.notifyDataSetChanged();
                                Toast.makeText(NewProjectActivity.this, "没有要查询的项目名", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only when the stored "noproject" value is "66" and
                                // PromoterTypeID is "3" is the login-success marker removed and
                                // the relogin dialog shown.
                                if (SharedPreferencesUtil.getString(mContext, "noproject", "").equals("66")
                                        && SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "").equals("3")) {
                                    SharedPreferencesUtil.remove(mContext, "loginSuccessTy");
                                    getMyDialog2("当前账号没有项目，请重新登陆!");
                                }
                            }
                            break;
                        } else {
                            String[] ProName = new String[size];
                            String[] ProAddress = new String[size];
                            String[] IsDisplayJobStatus = new String[size];
                            String[] ShopName = new String[size];
                            String[] PromoterRank = new String[size];
                            // mapPut is called before either collection is touched, so a row with
                            // a missing or mistyped key throws, is logged, and is skipped in both
                            // listmap and array. This keeps their positions matched.
                            for (int i = 0; i < size; i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                try {
                                    mapPut(page, i, map);
                                    listmap.add(map);
                                    array.put(page.getJSONObject(i));
                                } catch (JSONException e) {
                                    LogUtil.e("msg", "项目数据出现异常可能和解析的数据不一样" + e);
                                    e.printStackTrace();
                                }

                            }
                            // For PromoterTypeID "3", "noproject" becomes "88", so the "66" check
                            // above no longer matches until something else stores "66" again.
                            if (SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "").equals("3")) {
                                SharedPreferencesUtil.putString(mContext, "noproject", "88");
                            }
                            flag2 = true;
                            // In the PTD3 mode the whole raw page text is handed to SqlUtil, which
                            // is where getSqlProjectData later reads cached rows from.
                            if (SqlUtil.isPTD3()) {
                                new SqlUtil().setProjectDataFinalDb(result);
                            }
                        }
                        if (listview.getFooterViewsCount() > 0) {
                            listview.removeFooterView(footer);
                        }

                        // The click listener is installed again after every page. Each new one
                        // replaces the last, and it reads listmap and array at click time, so rows
                        // from later pages are covered.
                        pAdapter.notifyDataSetChanged();
                        // 点击某一项,跳转到项目的主界面
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                                // Picking a project other than the stored ProjectID is a full
                                // switch: preferences, AppContext and database are updated and
                                // result 9 is returned. Picking the current project refreshes only
                                // a few keys and finishes without calling setResult.
                                if (!SharedPreferencesUtil.getString(mContext, "ProjectID", "").equals(
                                        listmap.get(pos).get("ProjectID"))) {
                                    SharedPreferencesUtil.putString(mContext, "PromoterCode", listmap.get(pos).get(
                                            "PromoterCode"));
                                    Log.e("NewProjectActivity", "====="+listmap.get(pos).get("PromoterCode"));
                                    // Persists the chosen row's per-project flags before the
                                    // bundle is built; Padapter reads ProjectID from the same
                                    // preferences to draw the check mark.
                                    SharedPreferencnce(pos);
                                    pAdapter.notifyDataSetChanged();
                                    Intent it = new Intent();
                                    Bundle bu = new Bundle();
                                    // IsShowMyTeam and IsManageShop must be integer text, because
                                    // buPut parses them with Integer.parseInt outside the try
                                    // block below.
                                    buPut(pos, bu);
                                    bu.putString("projectname", listmap.get(pos).get("ProjectName"));
                                    it.putExtras(bu);
                                    // 单个存储项目的信息
                                    ShopDB shopDB = new ShopDB();

                                    // The shop name and work date are trimmed before they go into
                                    // the application object.
                                    AppContext appContext = (AppContext) getApplication();
                                    appContext.setName(listmap.get(pos).get("ShopName").trim());
                                    appContext.setTime(listmap.get(pos).get("WorkDate").trim());
                                    Log.d("NewProjectActivity", "array.length():" + array.length());
                                    // If any lookup here throws, the rest of the fields and
                                    // saveShopInfo are skipped, but the result is still set and
                                    // the activity still finishes below.
                                    try {
                                        shopDB.setProjectID(array.getJSONObject(pos).getInt("ProjectID"));
                                        shopDB.setShopID(array.getJSONObject(pos).getInt("ShopID"));
                                        shopDB.setWorkDate(listmap.get(pos).get("WorkDate"));
                                        shopDB.setIsDisplayJobStatus(array.getJSONObject(pos).getInt(
                                                "IsDisplayJobStatus"));
                                        shopDB.setShopName(listmap.get(pos).get("ShopName"));
                                        shopDB.setShopAddress(listmap.get(pos).get("ShopAddress"));
                                        shopDB.setPromoterID(array.getJSONObject(pos).getInt("PromoterID"));
                                        shopDB.setProjectName(array.getJSONObject(pos).getString("ProjectName"));
                                        shopDB.setPromoterCode(array.getJSONObject(pos).getString("PromoterCode"));
                                        shopDB.setProjectDesc(array.getJSONObject(pos).getString("ProjectDesc"));
                                        shopDB.setPromoterName(array.getJSONObject(pos).getString("PromoterName").trim());
                                        shopDB.setUSERID(array.getJSONObject(pos).getString("USERID"));
                                        // Overwrites the address set from listmap a few lines
                                        // above with the value from the same JSON object.
                                        shopDB.setShopAddress(array.getJSONObject(pos).getString("ShopAddress"));
                                        shopDB.setLOGINID(array.getJSONObject(pos).getString("LOGINID"));
                                        shopDB.setLat(array.getJSONObject(pos).getDouble("Lat"));
                                        shopDB.setLong(array.getJSONObject(pos).getDouble("Long"));
                                        shopDB.setIsHasWaterMark(array.getJSONObject(pos).getString("IsHasWaterMark"));
                                        shopDB.setWorkScheduleType(array.getJSONObject(pos).getInt("WorkScheduleType"));
                                        shopDB.setIsMustSign(array.getJSONObject(pos).getString("IsMustSign"));
                                        shopDB.setOpenFrom(array.getJSONObject(pos).getString("OpenFrom"));
                                        shopDB.setOpenTo(array.getJSONObject(pos).getString("OpenTo"));
                                        shopDB.setPlanVisitID(array.getJSONObject(pos).getInt("PlanVisitID"));
                                        shopDB.setIsPhotoAndSign(array.getJSONObject(pos).getString("IsPhotoAndSign"));
                                        shopDB.setShopCode(array.getJSONObject(pos).getString("ShopCode").trim());
                                        SharedPreferencesUtil.putString(mContext, "ShiftMode", array.getJSONObject(pos)
                                                .getString("ShiftMode"));
                                        // The stored login user name is the key saveShopInfo uses
                                        // to find an existing row to update.
                                        String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
                                        shopDB.setUserName(userName);
                                        shopDB.setLogin(true);
                                        saveShopInfo(shopDB);
                                    } catch (Exception e) {
                                        LogUtil.e("msg", "" + e);
                                        LogUtil.e("msg", "项目数据发生异常" + e);
                                        Log.d("NewProjectActivity", "项目数据发生异常" + e);
                                        e.printStackTrace();
                                    }
                                    SharedPreferencesUtil.remove(mContext, "shopType");// 清除上次缓存的催单荣类型
                                    // Result code 9 carries the bundle filled by buPut plus the
                                    // project name back to the caller.
                                    setResult(9, it);
                                    // Switching projects resets both sign flags to "0".
                                    SharedPreferencesUtil.putString(mContext, "IsSignBackImg", "0");// 一旦切换项目，把数据弄成0
                                    SharedPreferencesUtil.putString(mContext, "IsSignString", "0");
                                    finish();
                                } else {
                                    SharedPreferencesUtil.putString(mContext, "ShiftMode", listmap.get(pos).get(
                                            "ShiftMode"));
                                    // Marks the main screen's counts for refresh even though the
                                    // project did not change.
                                    AppConfig.UPDATA_MAIN_COUNT = true;
                                    SharedPreferencesUtil.putString(mContext, "WorkDate", listmap.get(pos).get(
                                            "WorkDate"));
                                    SharedPreferencesUtil.putString(mContext, "ShopName", listmap.get(pos).get(
                                            "ShopName"));
                                    SharedPreferencesUtil.remove(mContext, "shopType");// 清除上次缓存的催单荣类型
                                    finish();
                                }
                            }

                            // Copies the row's team and shop fields into the result bundle; the
                            // two flags become ints and the rest stay strings.
                            private void buPut(int pos, Bundle bu) {
                                bu.putInt("IsShowMyTeam", Integer.parseInt(listmap.get(pos).get(
                                        "IsShowMyTeam")));
                                bu.putInt("IsManageShop", Integer.parseInt(listmap.get(pos).get(
                                        "IsManageShop")));
                                bu.putString("WorkDate", listmap.get(pos).get("WorkDate"));
                                bu.putString("ShopID", listmap.get(pos).get("ShopID"));
                                bu.putString("ShopName", listmap.get(pos).get("ShopName"));
                                bu.putString("ShopAddress", listmap.get(pos).get("ShopAddress"));
                                bu.putString("ShopCode", listmap.get(pos).get("ShopCode"));
                            }

                            // Writes every per-project preference from the clicked row and stamps
                            // SIGN_TIME with the current time in milliseconds.
                            private void SharedPreferencnce(int pos) {
                                SharedPreferencesUtil.putString(mContext, "ShiftMode", listmap.get(pos).get("ShiftMode"));
                                SharedPreferencesUtil.putString(mContext, "WorkScheduleType", listmap.get(pos).get("WorkScheduleType"));
                                SharedPreferencesUtil.putString(mContext, "PromoterCode", listmap.get(pos).get("PromoterCode"));
                                SharedPreferencesUtil.putString(mContext, "ProjectName", listmap.get(pos).get("ProjectName"));
                                SharedPreferencesUtil.putString(mContext, "Accumulated_Points", listmap.get(pos).get("Accumulated_Points"));
                                SharedPreferencesUtil.putString(mContext, "ProjectID", listmap.get(pos).get("ProjectID"));
                                SharedPreferencesUtil.putString(mContext, "IsHasWaterMark", listmap.get(pos).get("IsHasWaterMark"));
                                SharedPreferencesUtil.putString(mContext, AppConfig.USE_CAMERA, listmap.get(pos).get("IsMustSign"));
                                SharedPreferencesUtil.putString(mContext, "IsPhotoAndSign", listmap.get(pos).get("IsPhotoAndSign"));
                                SharedPreferencesUtil.putString(mContext, "IsDisplayJobStatus", listmap.get(pos).get("IsDisplayJobStatus"));
                                SharedPreferencesUtil.putString(mContext, "PlanVisitID", listmap.get(pos).get("PlanVisitID"));
                                SharedPreferencesUtil.putString(mContext, "OpenFrom", listmap.get(pos).get("OpenFrom"));
                                SharedPreferencesUtil.putString(mContext, "OpenTo", listmap.get(pos).get("OpenTo"));
                                SharedPreferencesUtil.putString(mContext, "WorkDate", listmap.get(pos).get("WorkDate"));
                                SharedPreferencesUtil.putString(mContext, "ShopName", listmap.get(pos).get("ShopName"));
                                SharedPreferencesUtil.putLong(mContext, AppConfig.SIGN_TIME, new Date().getTime());
                            }
                        });
                    } catch (JSONException e) {
                        LogUtil.e("msg", "" + e);
                        e.printStackTrace();
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; that method is not
            // overridden here.
            return false;
        }

        // Keeps one ShopDB row marked as logged in. All rows with isLogin=1 are first set to
        // false, then the row for the same UserName is updated, or a new row is saved. Example:
        // rows A (logged in) and B share no names with the new user; A is cleared and a third row
        // is saved with isLogin true.
        public void saveShopInfo(ShopDB shopDB) {
            finalDb = DataBaseUtil.getFinalDB(mContext);
            // 保存信息之前先把原数据isLogin字段改成false
            List<ShopDB> shopDBs = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
            for (int i = 0; i < shopDBs.size(); i++) {
                ShopDB db = shopDBs.get(i);
                db.setLogin(false);
                finalDb.update(db);
            }
            // 转义用户名中的双引号，避免破坏查询条件
            String escapedUserName = shopDB.getUserName() == null ? null
                    : shopDB.getUserName().replace("\"", "\"\"");
            List<ShopDB> isExistUser = finalDb.findAllByWhere(ShopDB.class, "UserName = \""+escapedUserName+"\"");
            // Only the first matching row is updated, and every field is copied except USERID, so
            // an existing row keeps its stored USERID.
            if (isExistUser.size() > 0) {
                ShopDB loginUser = isExistUser.get(0);
                loginUser.setUserName(shopDB.getUserName());
                loginUser.setWorkDate(shopDB.getWorkDate());
                loginUser.setShopID(shopDB.getShopID());
                loginUser.setProjectID(shopDB.getProjectID());
                loginUser.setShopAddress(shopDB.getShopAddress());
                loginUser.setIsDisplayJobStatus(shopDB.getIsDisplayJobStatus());
                loginUser.setShopName(shopDB.getShopName());
                loginUser.setLOGINID(shopDB.getLOGINID());
                loginUser.setLat(shopDB.getLat());
                loginUser.setLong(shopDB.getLong());
                loginUser.setIsHasWaterMark(shopDB.getIsHasWaterMark());
                loginUser.setWorkScheduleType(shopDB.getWorkScheduleType());
                loginUser.setIsMustSign(shopDB.getIsMustSign());
                loginUser.setOpenFrom(shopDB.getOpenFrom());
                loginUser.setOpenTo(shopDB.getOpenTo());
                loginUser.setPlanVisitID(shopDB.getPlanVisitID());
                loginUser.setIsPhotoAndSign(shopDB.getIsPhotoAndSign());
                loginUser.setProjectDesc(shopDB.getProjectDesc());
                loginUser.setPromoterCode(shopDB.getPromoterCode());
                loginUser.setShopCode(shopDB.getShopCode());
                loginUser.setPromoterID(shopDB.getPromoterID());
                loginUser.setProjectName(shopDB.getProjectName());
                loginUser.setPromoterName(shopDB.getPromoterName());
                loginUser.setLogin(true);
                finalDb.update(loginUser);
            } else {
                shopDB.setLogin(true);
                finalDb.save(shopDB);// 保存新的信息
            }
        }

        // Flattens one JSON object into strings. getString also returns numbers as text, so
        // ProjectID 105 becomes "105". Accumulated_Points goes through getDouble, so 12 becomes
        // "12.0". Any missing key throws JSONException to the caller's per-row catch.
        private void mapPut(JSONArray arr, int i, Map<String, String> map) throws JSONException {
            map.put("ProjectName", arr.getJSONObject(i).getString("ProjectName"));
            map.put("Accumulated_Points", arr.getJSONObject(i).getDouble("Accumulated_Points") + "");
            map.put("WorkScheduleType", arr.getJSONObject(i).getInt("WorkScheduleType") + "");// 人员上班摸版
            map.put("ProjectID", arr.getJSONObject(i).getString("ProjectID"));
            map.put("USERID", arr.getJSONObject(i).getString("USERID"));
            map.put("PromoterID", arr.getJSONObject(i).getString("PromoterID"));
            map.put("IsHasWaterMark", arr.getJSONObject(i).getString("IsHasWaterMark"));
            map.put("IsMustSign", arr.getJSONObject(i).getString("IsMustSign"));
            map.put("IsPhotoAndSign", arr.getJSONObject(i).getString("IsPhotoAndSign"));
            map.put("IsDisplayJobStatus", arr.getJSONObject(i).getString("IsDisplayJobStatus"));
            map.put("WorkDate", arr.getJSONObject(i).getString("WorkDate"));
            map.put("ShopID", arr.getJSONObject(i).getString("ShopID"));
            map.put("ShopName", arr.getJSONObject(i).getString("ShopName"));
            map.put("ShopAddress", arr.getJSONObject(i).getString("ShopAddress"));
            map.put("ShopCode", arr.getJSONObject(i).getString("ShopCode"));
            map.put("PlanVisitID", arr.getJSONObject(i).getString("PlanVisitID"));
            map.put("OpenFrom", arr.getJSONObject(i).getString("OpenFrom"));
            map.put("OpenTo", arr.getJSONObject(i).getString("OpenTo"));
            map.put("IsShowMyTeam", arr.getJSONObject(i).getString("IsShowMyTeam"));
            map.put("IsManageShop", arr.getJSONObject(i).getString("IsManageShop"));
            map.put("PromoterCode", arr.getJSONObject(i).getString("PromoterCode"));
            map.put("ShiftMode", "" + arr.getJSONObject(i).getString("ShiftMode"));
        }
    });
    /**
     * True while a user search is in progress. It selects the "no matching project" toast instead
     * of the relogin dialog, and it is cleared by the handler and by scroll paging.
     */
    private boolean flag = false;
    FinalDb finalDb;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout is set before any injected view is used below.
        setContentView(R.layout.project);
        title.setText("选择项目");
        finalDb = DataBaseUtil.getFinalDB(mContext);
        // type代表返回显示的界面
        type = this.getIntent().getExtras().getInt("type", 0);
        initListener();
        if (type == 3) {
            left.setVisibility(View.GONE);
            // Removing ProjectID here means Padapter marks no row as selected.
            sharedPreferencesRemove();
        }
        // listmap must exist before the adapter is attached, because getCount reads its size.
        listmap = new ArrayList<Map<String, String>>();
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        footer = getLayoutInflater().inflate(R.layout.pull_load_more, null);
        listview.addFooterView(footer);
        pAdapter = new Padapter();
        listview.setAdapter(pAdapter);
        // 拿到项目ID所对应的项目安排
        if (SqlUtil.isPTD3() && new SqlUtil().isPrdjectDataNull()) {//如果是d3取缓存数据
            getSqlProjectData();
        } else {
            get_project(PagesIndex, searchtext.getText().toString().trim());
            listview.removeFooterView(footer);
        }
    }

    /**
     * Serialises the cached beans with Gson and posts them as GET_PROJECT, so cached rows go
     * through the same parsing as a server page. Bean field names must match the keys mapPut
     * reads, or the rows are skipped.
     */
    private void getSqlProjectData() {
        List<SqlProjectBean> isExistUser = new SqlUtil().getProjectFindAllByWhere();
        String s = new Gson().toJson(isExistUser);
        Message message = handler.obtainMessage();
        message.what = GET_PROJECT;
        message.obj = s;
        handler.sendMessage(message);
    }

    /**
     * Clears the stored project selection for the type 3 entry.
     */
    private void sharedPreferencesRemove() {
        SharedPreferencesUtil.remove(mContext, "ProjectName");
        SharedPreferencesUtil.remove(mContext, "ProjectID");
        SharedPreferencesUtil.remove(mContext, "IsHasWaterMark");
        SharedPreferencesUtil.remove(mContext, "IsPhotoAndSign");
        SharedPreferencesUtil.remove(mContext, AppConfig.USE_CAMERA);
        SharedPreferencesUtil.remove(mContext, "IsDisplayJobStatus");
    }

    private void initListener() {
        search.setOnClickListener(this);
        listview.setOnScrollListener(this);
        searchtext.addTextChangedListener(this);
    }

    /**
     * The only message code the handler acts on, used by both the network and cache paths.
     */
    protected static final int GET_PROJECT = 0;

    /**
     * Search text is URL-encoded as UTF-8; if encoding fails it falls back to "", which requests
     * the unfiltered list. The request runs on a new thread, and the response string, possibly
     * null, is posted to the handler.
     */
    private void get_project(final int PagesIndex, String edittext) {
        showLoadingDialog("正在加载...");
        String text = "";
        try {
            text = URLEncoder.encode(edittext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("msg", "" + e);
            e.printStackTrace();
        }
        final String finalText = text;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query parameters are the stored login name, a page size of 20, the requested
                // page, the encoded filter and the stored PromoterTypeID; the two stored values
                // are not encoded.
                String url = "http://app.example/Portal/App/Tn_GetPromoterProjectListNew?LoginID=" + SharedPreferencesUtil.getString(mContext, "userName", "") + "&PageSize=" + 20
                        + "&PagesIndex=" + PagesIndex + "&where=" + finalText
                        + "&PromoterTypeID=" + SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "");
                System.out.println(url);
                String result = HttpTools.GetContent(url);
                Log.e("NewProjectActivity", "项目数据为：" + result);
                // obtainMessage reuses a pooled Message bound to handler, so sendMessage delivers
                // it on the main thread.
                Message message = handler.obtainMessage();
                message.what = GET_PROJECT;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Shows a non-cancelable message dialog whose confirm button dismisses it and opens
     * LoginActivity; this activity is not finished here.
     */
    public void getMyDialog2(String sid) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        // The custom layout is set on the window after show(), so it replaces the dialog's default
        // content.
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);// 带有背景咯
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(sid);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        ((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // 确定，去往登陆界面
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    /**
     * Draws one row per listmap entry. getItem returns null and getItemId returns 0, so callers
     * index listmap directly by position.
     */
    public class Padapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Padapter() {
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return listmap.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled row views keep their child views in a ViewHolder tag, which avoids repeating
         * findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.project_item, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.in_icon = (ImageView) convertView.findViewById(R.id.in_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> map = listmap.get(position);
            holder.tv_content.setText(map.get("ProjectName"));
            // The stored ProjectID is read again for every row, so notifyDataSetChanged after a
            // selection moves the check mark.
            if (SharedPreferencesUtil.getString(mContext, "ProjectID", null) != null && SharedPreferencesUtil.getString(mContext, "ProjectID", null)
                    .equals(map.get("ProjectID"))) {
                holder.in_icon.setImageResource(R.drawable.choose_ing);
            } else {
                holder.in_icon.setImageResource(R.drawable.choose_);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_content;
            private ImageView in_icon;
        }
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }

    /**
     * Both branches restart at page 1 with an empty list and flag set, so an empty answer shows
     * the "no matching project" toast instead of the relogin dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // 这里是一个分页逻辑
                if (searchtext.getText().toString().trim().equals("")) {
                    flag = true;
                    PagesIndex = 1;
                    listmap.clear();
                    pAdapter.notifyDataSetChanged();
                    // An empty search first deletes the cached project data, then reloads
                    // everything from the server.
                    new SqlUtil().DeleteProjectSql();// 点击之前删除所以项目数据
                    get_project(1, "");// 要注意查询的时候在转
                } else {
                    flag = true;
                    PagesIndex = 1;
                    listmap.clear();
                    pAdapter.notifyDataSetChanged();
                    // 要查询的时候初始化项目数据
                    searchtext.setText(searchtext.getText().toString().trim());
                    get_project(1, searchtext.getText().toString().trim());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reloads page 1 unfiltered whenever the trimmed text is empty, so each space typed into an
     * empty box starts another request. flag is not set, so an empty answer follows the relogin
     * path.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String va = searchtext.getText().toString().trim();
        if (va.length() == 0) {
            PagesIndex = 1;
            listmap.clear();
            pAdapter.notifyDataSetChanged();
            get_project(1, va);// 要注意查询的时候在转
        }

    }

    /**
     * totalItemCount from the last onScroll, footer included; paging needs it above zero.
     */
    int total;

    /**
     * Loads the next page once scrolling stops with the last project row visible. Example: with 20
     * rows loaded, a last visible index of 19 requests page 2, if flag2 allows it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (lastVisibleIndex == pAdapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && total > 0) {
            if (flag2) {
                PagesIndex++;
                flag2 = false;
                // The footer shows while the next page loads, and flag is cleared so an empty next
                // page is not reported as a failed search.
                listview.addFooterView(footer);
                flag = false;
                get_project(PagesIndex, searchtext.getText().toString().trim());
            }
        }

    }

    /**
     * Stores the scroll position for onScrollStateChanged, which receives no item indices itself.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        total = totalItemCount;
    }

    /**
     * In type 3 the first back press exits the whole app through AppManager; otherwise the default
     * back handling applies.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (type == 3) {
                AppManager.getAppManager().AppExit(mContext);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
