/*
 * Shows a per-goods sales entry list for one report, lets the user edit each goods group in a
 * detail screen, and posts the edited groups as a daily, weekly or monthly sale. Startup first
 * fetches report settings, then either downloads the goods rows or reloads them from the local
 * Good3 cache when the stored version string still matches the server's. Rows are grouped by
 * consecutive GoodsID into list_show_all; list_show is the searchable subset the adapter displays,
 * and list_choose collects groups returned from the detail screen for submission. Background
 * threads do every HTTP call and hand the raw response string to one main-thread handler keyed by
 * message code, which parses it, caches it, updates the total and shows the result dialogs.
 */
package com.sylelix.quechao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.action.Good3;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.VisitShopUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a layout-change listener on the root view in onResume, so keyboard opening and
 * closing can be detected from height changes; several inherited hooks for the loading dialog and
 * title bar are overridden below.
 */
@SuppressLint("NewApi")
public class SalesReportActivity extends BaseActivity implements OnLayoutChangeListener {
    /**
     * Rebuilt whenever the displayed list object changes; notifyDataSetChanged is used only after
     * an edit replaces a group in place.
     */
    private SalesReportAdapter adapter;

    /**
     * Groups edited in the detail screen and waiting to be submitted, at most one per GoodsID
     * because onActivityResult drops an older entry with the same GoodsID before adding the new
     * one. All three submit builders read only this list, so goods that were never opened and
     * confirmed are not sent.
     */
    private List<List<Good3>> list_choose;

    @ViewInject(id = R.id.listview)
    private ListView listview;
    @ViewInject(id = R.id.tv_sales_report_time)
    private TextView tv_sales_report_time;
    @ViewInject(id = R.id.tv_sales_report_amount)
    private TextView tv_sales_report_amount;
    @ViewInject(id = R.id.keyword)
    private EditText keyword;
    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;
    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;

    private Context mContext;

    /**
     * Created lazily by showLoadingDialog and reused for every load and save message, so a single
     * instance serves the whole screen.
     */
    protected ProgressDialog progressDialog;

    /**
     * Groups currently shown in the list: either the same object as list_show_all or a filtered
     * subset built by the search box. Positions passed to the detail screen index into this list.
     */
    private List<List<Good3>> list_show;
    /**
     * Full set of goods groups for the report, each inner list holding the column rows of one
     * GoodsID in server order. Every total label update computes from this list, so the amount
     * shown ignores the search filter.
     */
    private List<List<Good3>> list_show_all;

    /**
     * Message codes for the handler; each background request posts its raw response string with
     * one of these in msg.what.
     */
    protected static final int GET_SALES_REPORT = 0;
    protected static final int ADDSALEORDERS = 1;
    protected static final int SHOWREPORTTIPS = 4;
    protected static final int ADDSALESORDERWEEK = 5;
    /**
     * The value 2 matters: the save cases compare msg.what as text against "2" to choose the
     * report-code cache path, so only the month save takes that path unconditionally.
     */
    protected static final int ADDSALESORDERMONTH = 2;
    protected static final int FAIL = 3;
    private String ProjectID;
    private String ShopID;
    private String GoodsTypeID;
    /**
     * Menu code from the intent; it selects the submit endpoint (month, week, otherwise daily), is
     * part of every cache and preference key, and enables month-only behaviour such as reading
     * SaleQty.
     */
    private String menuid;
    /**
     * Cut-off number from the report settings, kept as text and parsed by getKey; an empty value
     * from the server is stored as "0" before parsing.
     */
    private String LimitTime;
    /**
     * Period letter from the report settings; getKey recognises M, W and D.
     */
    private String SimpleName;
    /**
     * Version string from the server, compared with the one saved after the last download to
     * decide whether cached rows can be reused.
     */
    private String AppUpdateDateVision;
    /**
     * True once any group came back edited from the detail screen and no successful save has
     * cleared it; back navigation then asks for confirmation through goReturn.
     */
    private boolean isUdpate = false;
    /**
     * Read from the server only for the month menu; otherwise the detail screen receives "0".
     */
    private String SaleQty = "0";

    /**
     * Set to 1 by submit for the chosen period and read by the save handler to pick the log label,
     * checked in the order days, weeks, months.
     */
    int days, months, weeks;
    /**
     * Database handle plus the logged-in user and shop rows loaded in init; savaLog and the save
     * handler read element 0 of these lists, so at least one logged-in row of each is expected.
     */
    FinalDb finalDb;
    List<UserInfo> userInfos;
    List<ShopDB> shopDBs2;
    /**
     * "0" from the server forces a fresh download every time; the default "1" lets cached rows be
     * reused when the version matches.
     */
    String SalesMonth_ReadLocalData = "1";
    /**
     * ReportCode extra captured in init; month submissions and the report-code cache path use this
     * copy, while the request threads read the extra from the intent again.
     */
    String reportCode = "";
    /**
     * Single shared dialog reference; each new dialog replaces it, and the click listeners dismiss
     * whatever dialog the field holds when clicked.
     */
    private AlertDialog myDialog;

    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there and
     * may touch views; the background threads only post response strings. Every path through a
     * message ends by dismissing the loading dialog, either in an early return or after the
     * switch.
     */
    private Handler handler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Response body from the request thread; each case except default treats null as a
            // failed request.
            final String result = (String) msg.obj;
            switch (msg.what) {
                // Daily save result, expected as a JSON object with success and message fields. A
                // parse failure leaves both null, so the dialog shows no text and every
                // success-only step below is skipped.
                case ADDSALEORDERS:
                    if (result == null) {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                        return false;
                    } else {
                        String message = null;
                        String success = null;
                        Log.e("SqlUtil", "SalesReportActivity保存！！！！！");
                        // Raised for any non-null reply, whatever its success value.
                        AppConfig.UPDATA_MAIN_COUNT = true;

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            success = jsonObject.getString("success");
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String what = msg.what + "";
                        // msg.what is 1 in this case, so the text is never "2" and the PTD3
                        // storage is used whenever SqlUtil.isPTD3 returns true.
                        if (SqlUtil.isPTD3() && !what.equals("2")) {
                            new SqlUtil().setSqlListReportDataFinalDb(result);
                        } else {
                            new SqlUtil().setReportCodeSqlSqlListReportDataFinalDb(reportCode, result);
                        }
                        final String t_success = success;

                        // success must be the string "1"; any other value, including null after a
                        // parse failure, counts as a failed save for the chart refresh, the
                        // confirm button and the local save below.
                        if ("1".equals(t_success)) {
                            getChartData();
                        }

                        // Writes one local log entry labelled by period, reading project and shop
                        // names from shopDBs2 element 0, so a logged-in shop row must exist.
                        if (days == 1) {
                            savaLog("日销量", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        } else if (weeks == 1) {
                            savaLog("周销量", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        } else if (months == 1) {
                            savaLog("月销量", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        }

                        // Custom dialog layout: the message goes into the content view, and the
                        // second action view and the line view are hidden so only confirm remains.
                        myDialog = new AlertDialog.Builder(mContext).create();
                        myDialog.show();
                        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
                        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(message);
                        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
                        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
                        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // On success confirm clears the unsaved flag and closes the screen
                                // unless GoodsTypeID is "0"; on failure it only closes the dialog
                                // so the user can try again.
                                if ("1".equals(t_success)) {
                                    isUdpate = false;
                                    myDialog.dismiss();

                                    if (!GoodsTypeID.trim().equals("0")) {
                                        if (months == 1) {
                                            SalesReportActivity.this.finish();

                                        } else {
                                            SalesReportActivity.this.finish();
                                        }
                                    }
                                } else {
                                    myDialog.dismiss();
                                }
                            }
                        });
                        if ("1".equals(t_success)) {
                            // Marks this menu as done for today in the visit store, then writes
                            // every group of list_show_all, not only the edited ones, back to the
                            // Good3 cache so a later reopen shows the submitted values.
                            VisitShopUtil.putBoolean(mContext, AppContext.getSCode(), menuid + DateUtil.getNowDate() + "is_checked", true);
                            int size = list_show_all.size();
                            for (int i = 0; i < size; i++) {
                                List<Good3> list = list_show_all.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    Good3 good = list.get(j);
                                    Good3.save(mContext, good, menuid, GoodsTypeID, ProjectID);//提交之后存本地
                                }
                            }


                        }

                    }
                    break;
                // Report rows arrive as a JSON array of flat objects, one per goods column. A
                // parse error leaves size at 0, so after its toast the same early return as an
                // empty reply runs.
                case GET_SALES_REPORT:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                        return false;
                    }
                    JSONArray jsonArray = null;
                    int size = 0;
                    try {
                        jsonArray = new JSONArray(result);
                        size = jsonArray.length();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    }
                    if (size == 0) {
                        dismissLoadingDialog();
                        return false;
                    }
                    list_show_all = new ArrayList<List<Good3>>();
                    // Clears this user's cached rows for the same menu, goods type, shop and
                    // project before the fresh rows are saved, so rows from an older download
                    // cannot mix in.
                    Good3.clearAll(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, GoodsTypeID, ShopID, ProjectID);
                    // Grouping starts from the sentinel "0" and opens a new inner list whenever
                    // the GoodsID changes. For GoodsIDs 17, 17, 18 the result is [[17, 17], [18]].
                    // Only adjacent rows merge, so the server must return each goods' columns
                    // together.
                    String t_GoodsID = "0";
                    List<Good3> list_good2 = new ArrayList<Good3>();
                    for (int i = 0; i < size; i++) {
                        try {
                            Good3 good = new Good3();
                            good.setUserId(SharedPreferencesUtil.getString(mContext, "UserID", ""));
                            good.setMenuid(menuid);
                            good.setId(i);

                            // getString and getBoolean throw when a key is missing, so every row
                            // must carry all of these fields to be kept.
                            String GoodsID = jsonArray.getJSONObject(i).getString("GoodsID");
                            good.setGoodsID(GoodsID);
                            good.setGoodsCode(jsonArray.getJSONObject(i).getString("GoodsCode"));
                            good.setGoodsName(jsonArray.getJSONObject(i).getString("GoodsName"));
                            good.setIsMustInput(jsonArray.getJSONObject(i).getBoolean("IsMustInput"));
                            good.setDATA_TYPE(jsonArray.getJSONObject(i).getString("DATA_TYPE"));
                            good.setMax_length(jsonArray.getJSONObject(i).getString("max_length"));
                            good.setColumnName(jsonArray.getJSONObject(i).getString("ColumnName"));
                            String ColumnNameEn = jsonArray.getJSONObject(i).getString("ColumnNameEn");
                            good.setColumnNameEn(ColumnNameEn);
                            good.setProjectID(ProjectID);
                            // The unit price becomes the row price that get_amount multiplies with
                            // when a group has a Qty column but no Price column.
                            String NPSUnitPrice = jsonArray.getJSONObject(i).getString("NPSUnitPrice");
                            good.setPrice(NPSUnitPrice);
                            good.setShopID(ShopID);

                            good.setMinValue(jsonArray.getJSONObject(i).getString("MinValue"));
                            good.setMaxValue(jsonArray.getJSONObject(i).getString("MaxValue"));
                            good.setGoodsTypeID(GoodsTypeID);

                            // Blank or whitespace-only values are stored as an empty string
                            // instead of the raw text.
                            String VALUE = jsonArray.getJSONObject(i).getString("VALUE");
                            if (VALUE == null || VALUE.trim().length() == 0) {
                                VALUE = "";
                            }
                            good.setValue(VALUE);

                            if ("0".equals(t_GoodsID)) {
                                t_GoodsID = GoodsID;
                            } else if (!t_GoodsID.equals(GoodsID)) {
                                list_show_all.add(list_good2);
                                list_good2 = new ArrayList<Good3>();
                            }
                            list_good2.add(good);
                            t_GoodsID = GoodsID;

                            // Each row is cached as soon as it is parsed; a row whose fields fail
                            // to parse throws before being grouped, so it is neither shown nor
                            // saved.
                            Good3.save(mContext, good, menuid, GoodsTypeID, ProjectID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Flushes the last open group, which the loop itself never adds.
                    list_show_all.add(list_good2);

                    // Sets the preference flag named by getKey to true and stores the server
                    // version under a key built from user, project, shop, menu and goods type; the
                    // SHOWREPORTTIPS case reads the version back under the same key pattern.
                    SharedPreferencesUtil.putBoolean(mContext, getKey(), true);
                    SharedPreferencesUtil.putString(mContext, "good3" + SharedPreferencesUtil.getString(mContext, "UserID", "") + ProjectID + ShopID + menuid + GoodsTypeID + "AppUpdateDateVision", AppUpdateDateVision);

                    // The float total is turned into text with amount + "" before formatting, so
                    // 7.5f is passed as "7.5".
                    float amount = get_amount(list_show_all);
                    tv_sales_report_amount.setText(HttpTools.getMicrometer(amount + "") + "元");

                    list_show = list_show_all;
                    adapter = new SalesReportAdapter(list_show);
                    listview.setAdapter(adapter);
                    break;

                // Month and week saves share this handling. msg.what is 2 for month, so month
                // replies always take the report-code cache path, while week replies (5) take the
                // PTD3 path whenever isPTD3 is true.
                case ADDSALESORDERMONTH:
                case ADDSALESORDERWEEK:
                    if (result == null) {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                        return false;
                    } else {
                        Log.e("SqlUtil", "SalesReportActivity保存！！！！！");
                        AppConfig.UPDATA_MAIN_COUNT = true;
                        String success = null;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            success = jsonObject.getString("success");
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        String what = msg.what + "";
                        if (SqlUtil.isPTD3() && !what.equals("2")) {
                            new SqlUtil().setSqlListReportDataFinalDb(result);
                        } else {
                            new SqlUtil().setReportCodeSqlSqlListReportDataFinalDb(reportCode, result);
                        }
                        final String t_success = success;
                        if ("1".equals(t_success)) {
                            getChartData();
                        }
                        if (days == 1) {
                            savaLog("日销量", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        } else if (weeks == 1) {
                            savaLog("周销量", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        } else if (months == 1) {
                            savaLog("月销量", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        }

                        myDialog = new AlertDialog.Builder(mContext).create();
                        myDialog.show();
                        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
                        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(message);
                        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
                        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
                        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if ("1".equals(t_success)) {
                                    isUdpate = false;
                                    myDialog.dismiss();

                                    if (!GoodsTypeID.trim().equals("0")) {
                                        if (months == 1) {
                                            SalesReportActivity.this.finish();

                                        } else {
                                            SalesReportActivity.this.finish();
                                        }
                                    }
                                } else {
                                    myDialog.dismiss();
                                }
                            }
                        });
                        if ("1".equals(t_success)) {
                            VisitShopUtil.putBoolean(mContext, AppContext.getSCode(), menuid + DateUtil.getNowDate() + "is_checked", true);
                            int size2 = list_show_all.size();
                            for (int i = 0; i < size2; i++) {
                                List<Good3> list = list_show_all.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    Good3 good = list.get(j);
                                    Good3.save(mContext, good, menuid, GoodsTypeID, ProjectID);//提交之后存本地
                                }
                            }


                        }
                    }
                    break;

                // Report settings: only the first object of the returned array is read, and a
                // parse error at any field leaves the later fields at their previous values.
                case SHOWREPORTTIPS:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                        return false;
                    }
                    JSONArray jsonArray2 = null;
                    String SalesTimeReportActivity = null;
                    try {
                        jsonArray2 = new JSONArray(result);
                        JSONObject jsonObject = jsonArray2.getJSONObject(0);
                        SalesTimeReportActivity = jsonObject.getString("InfoDesc");
                        Log.d("SalesTimeReportActivity", "返回的标题内容是：" + SalesTimeReportActivity);

                        SimpleName = jsonObject.getString("SimpleName");
                        String t_time = jsonObject.getString("LimitTime");
                        SalesMonth_ReadLocalData = jsonObject.getString("SalesMonth_ReadLocalData");//读取本地缓存数据问题
                        if (t_time == null || "".equals(t_time)) {
                            LimitTime = "0";
                        } else {
                            LimitTime = t_time;
                        }
                        AppUpdateDateVision = jsonObject.getString("AppUpdateDateVision");

                        if (menuid.equals("MUN_GOODS_MONTH_SALES")) {
                            SaleQty = jsonObject.getString("SaleQty");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Header text comes from InfoDesc and stays null when parsing failed before
                    // reaching that field.
                    tv_sales_report_time.setText(SalesTimeReportActivity);

                    String t_ShopID = SharedPreferencesUtil.getString(SalesReportActivity.this, "ShopID", "");

                    // Version saved by the last successful download, read under the key built with
                    // the ShopID preference; null means no download has been recorded yet.
                    String t_AppUpdateDateVision = SharedPreferencesUtil.getString(SalesReportActivity.this, "good3" + SharedPreferencesUtil.getString(SalesReportActivity.this, "UserID", "") + ProjectID + t_ShopID + menuid + GoodsTypeID + "AppUpdateDateVision", null);

                    LogUtil.e("msg", "66666666666" + AppUpdateDateVision);
                    // Decision order: a server flag of "0", no stored version, or a changed
                    // version each start a fresh download; otherwise cached rows are used, with a
                    // download as fallback when the cache is empty. Example: flag "1", matching
                    // versions and cached rows lead to the local branch.
                    if (SalesMonth_ReadLocalData.equals("0")) {

                        get_sales_report("");
                    } else if (t_AppUpdateDateVision == null) {//第一次调用
                        get_sales_report("");
                    } else if (!t_AppUpdateDateVision.equals(AppUpdateDateVision)) {
                        get_sales_report("");
                    } else {
                        //获取缓存里的填报数据
                        if (Good3.getAllByUserId(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, GoodsTypeID, ShopID, ProjectID).size() == 0) {
                            get_sales_report("");
                            break;
                        }
                        // Cached rows come back flat and are regrouped by consecutive GoodsID, the
                        // same way the download groups them.
                        List<Good3> list_all = Good3.getAllByUserId(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, GoodsTypeID, ShopID, ProjectID);
                        list_show_all = get_list_show(list_all);
                        float localAmount = get_amount(list_show_all);
                        tv_sales_report_amount.setText(HttpTools.getMicrometer(localAmount + "") + "元");
                        list_show = list_show_all;
                        adapter = new SalesReportAdapter(list_show);
                        listview.setAdapter(adapter);
                        // When the flag for the current getKey key is false, for example when
                        // getKey yields a period whose flag was never set, the cached copies are
                        // rewritten with every value "0" and the total label shows 0.00, keeping
                        // the goods layout.
                        String key = getKey();
                        Boolean is_submit = SharedPreferencesUtil.getBoolean(mContext, key, false);
                        if (!is_submit) { //判断是否提交
                            Good3.clearAll(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, GoodsTypeID, ShopID, ProjectID);
                            List<Good3> t_list_all = get_list_all(list_show_all);
                            for (int i = 0; i < t_list_all.size(); i++) {
                                Good3 good = new Good3();
                                good.setUserId(SharedPreferencesUtil.getString(mContext, "UserID", ""));
                                good.setMenuid(menuid);
                                good.setId(i);
                                good.setGoodsID(t_list_all.get(i).getGoodsID());
                                good.setGoodsCode(t_list_all.get(i).getGoodsCode());
                                good.setGoodsName(t_list_all.get(i).getGoodsName());
                                good.setIsMustInput(t_list_all.get(i).getIsMustInput());
                                good.setDATA_TYPE(t_list_all.get(i).getDATA_TYPE());
                                good.setMax_length(t_list_all.get(i).getMax_length());
                                good.setColumnName(t_list_all.get(i).getColumnName());
                                good.setColumnNameEn(t_list_all.get(i).getColumnNameEn());
                                good.setGoodsTypeID(GoodsTypeID);
                                good.setPrice(t_list_all.get(i).getPrice());
                                good.setShopID(t_list_all.get(i).getShopID());
                                good.setMinValue(t_list_all.get(i).getMinValue());
                                good.setMaxValue(t_list_all.get(i).getMaxValue());
                                good.setValue("0");
                                good.setProjectID(t_list_all.get(i).getProjectID());

                                // Each rewritten row copies the cached fields except value, which
                                // becomes "0", and id, which becomes the flat index.
                                Good3.save(mContext, good, menuid, GoodsTypeID, ProjectID);
                            }
                            dismissLoadingDialog();
                            tv_sales_report_amount.setText("0.00元");
                            adapter = new SalesReportAdapter(list_show_all);
                            listview.setAdapter(adapter);
                        }
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
            dismissLoadingDialog();
            return false;
        }


        // Builds the preference key whose boolean records the submitted state for the current
        // period. For M with LimitTime 5 on day 10 the last-month key is used, on day 3 the
        // current month; W and D compare week or day numbers the same way. Any other SimpleName
        // leaves the period part null, which concatenation turns into the text null. LimitTime
        // must be numeric or parseInt throws.
        private String getKey() {
            String key = null;
            if ("M".equals(SimpleName)) {
                int day = DateUtil.getIntDay();
                int limitTime = Integer.parseInt(LimitTime);
                if (day >= limitTime) {
                    key = DateUtil.getLastMonth();
                } else {
                    key = DateUtil.getMonth();
                }
            } else if ("W".equals(SimpleName)) {
                int week = DateUtil.getIntWeek();
                int limitTime = Integer.parseInt(LimitTime);
                if (week >= limitTime) {
                    key = DateUtil.getLastWeek();
                } else {
                    key = DateUtil.getWeek();
                }
            } else if ("D".equals(SimpleName)) {
                int day = DateUtil.getIntDay();
                int limitTime = Integer.parseInt(LimitTime);
                if (day >= limitTime) {
                    key = DateUtil.getLastDay();
                } else {
                    key = DateUtil.getDay();
                }
            }
            String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
            dismissLoadingDialog();
            return SharedPreferencesUtil.getString(mContext, "UserID", "") + ProjectID + ShopID + menuid + key + "is_submit_good";
        }
    });
    /**
     * Set only by onActivityResult when a group comes back edited; submit posts nothing until it
     * is true.
     */
    boolean flag = false;
    @ViewInject(id = R.id.root_layout)
    private View activityRootView;
    /**
     * Height change, one third of the screen, that onLayoutChange counts as the soft keyboard
     * opening or closing.
     */
    private int keyHeight = 0;

    /**
     * Setup order matters: mContext and the database lists are set before any listener can fire,
     * GoodsTypeID defaults to "0" because onWindowFocusChanged and the save dialog call equals and
     * trim on it, and ShowReportTips runs last so its handler finds menuid, ProjectID and ShopID
     * already filled.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.sales_report);
        Log.e("SqlUtil", "SalesReportActivity");
        reportCode = getIntent().getStringExtra("ReportCode");
        Log.e("SalesReportActivity", reportCode);
        mContext = this;
        finalDb = DataBaseUtil.getFinalDB(mContext);
        userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
        shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
        findViewById(R.id.left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button asks before discarding edits only when isUdpate is
                // set.
                if (isUdpate) {
                    goReturn();
                } else {
                    finish();
                }
            }

        });
        list_choose = new ArrayList<List<Good3>>();
        GoodsTypeID = getIntent().getStringExtra("GoodsTypeID");
        ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        if (GoodsTypeID == null) {
            GoodsTypeID = "0";
        }
        menuid = getIntent().getStringExtra("MENUID");
        // A non-empty ShopID preference wins over the intent extra.
        if (!SharedPreferencesUtil.getString(mContext, "ShopID", "").equals("")) {
            ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
        } else {
            ShopID = getIntent().getStringExtra("ShopID");
        }

        keyword.addTextChangedListener(new TextWatcher() {

            // Filters on every keystroke: a group matches when the lowercase key occurs in its
            // lowercase GoodsName or GoodsCode, both taken from the last row of the group with a
            // non-null value, so typing "ab" keeps a group named "Abc". An empty key restores the
            // full list. Any exception, such as from a group without a name, is caught and only
            // logged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String key = keyword.getText().toString();
                    list_show = new ArrayList<List<Good3>>();
                    if (!"".equals(key)) {
                        if ((list_show_all != null) && (list_show_all.size() > 0)) {
                            for (int i = 0; i < list_show_all.size(); i++) {
                                List<Good3> list = list_show_all.get(i);
                                String GoodsName = null;
                                String GoodsCode = null;
                                for (int j = 0; j < list.size(); j++) {
                                    String t_GoodsName = list.get(j).getGoodsName();

                                    if (t_GoodsName != null) {
                                        GoodsName = t_GoodsName;
                                    }

                                    String t_GoodsCode = list.get(j).getGoodsCode();

                                    if (t_GoodsCode != null) {
                                        GoodsCode = t_GoodsCode;
                                    }
                                }

                                Boolean result1 = GoodsName.toLowerCase().contains(key.toLowerCase()); //判断
                                Boolean result2 = GoodsCode.toLowerCase().contains(key.toLowerCase()); //判断
                                if (result1 || result2) {
                                    list_show.add(list_show_all.get(i));
                                }
                            }

                            // A new adapter is built on each change, and the total still comes
                            // from list_show_all, so filtering does not change the amount shown.
                            listview.clearFocus();
                            adapter = new SalesReportAdapter(list_show);
                            System.out.println("搜索条件多少======" + list_show.size());
                            listview.setAdapter(adapter);
                            float amount = get_amount(list_show_all);
                            tv_sales_report_amount.setText(HttpTools.getMicrometer(amount + "") + "元");
                            LogUtil.e("msg", "搜索条件多少======");
                        }
                    } else {
                        if (list_show_all != null) {
                            list_show = list_show_all;
                        }
                        adapter = new SalesReportAdapter(list_show);
                        listview.setAdapter(adapter);
                        float amount = get_amount(list_show_all);
                        tv_sales_report_amount.setText(HttpTools.getMicrometer(amount + "") + "元");
                        LogUtil.e("msg", "搜索为空====");
                    }
                } catch (Exception e) {
                    LogUtil.e("msg", e.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bt_title_right.setVisibility(View.VISIBLE);
        bt_title_right.setText("保存");
        // Saving is blocked with a toast when there is no connection; otherwise submit decides
        // whether there is anything to send.
        bt_title_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.checkConnection(mContext)) {
                    submit();
                } else {
                    Toast.makeText(mContext, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String MENUNAME = getIntent().getStringExtra("MENUNAME");
        LogUtil.e("msg", "=======" + MENUNAME);
        title.setText(MENUNAME);
        // Starts the load chain: report settings first, then rows from the server or the cache.
        ShowReportTips();
        // The threshold is a third of the display height in pixels, e.g. 640 on a 1920-pixel
        // screen.
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;//判断软键盘弹出的高度阈值
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered each time the screen resumes; onLayoutChange compares old and new bottoms of
        // the root view.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only for GoodsTypeID "0"; the same call is made again from onLayoutChange when the
        // keyboard closes.
        if (hasFocus && GoodsTypeID.equals("0")) {
            initPopupWindows();
        }
    }

    /**
     * Fetches report settings on a new thread and posts the body as SHOWREPORTTIPS; the spinner
     * shown here is dismissed by the handler.
     */
    private void ShowReportTips() {
        showLoadingDialog("正在加载。。。");
        new Thread(new Runnable() {

            @Override
            public void run() {

                String ReportCode = getIntent().getStringExtra("ReportCode");
                String url_login = "http://app.report-host.example/Sales/App/ShowReportTips?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode;
                System.out.println("标签：" + url_login);
                String msg = HttpTools.GetContent(url_login);
                Message message = handler.obtainMessage();
                message.what = SHOWREPORTTIPS;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Hides the keyboard, then routes by menuid: month, week, or daily for any other menu, setting
     * the matching period field the handler uses for log labels. With no edited group (flag false)
     * it shows a fill-in-first dialog instead of posting.
     */
    private void submit() {
        showLoadingDialog("正在提交。。。");
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }

        if (flag) {
            if ("MUN_GOODS_MONTH_SALES".equals(menuid)) {
                months = 1;
                AddSalesOrderMonth();
            } else if ("MUN_GOODS_WEEK_SALES".equals(menuid)) {
                weeks = 1;
                AddSalesOrderWeek();
            } else {
                days = 1;
                AddSaleOrders();
            }
        } else {
            dismissLoadingDialog();
            myDialog = new AlertDialog.Builder(mContext).create();
            myDialog.show();
            myDialog.getWindow().setContentView(R.layout.mydialogstyle);
            ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText("请先填报数据");
            myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
            myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
            myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    myDialog.dismiss();

                }
            });
        }

    }

    /**
     * Posts a JSON object whose JsonString field holds the edited groups as a raw array, not a
     * quoted string; Creator and Editor both carry the current user ID. The reply goes to the
     * handler as ADDSALESORDERWEEK, and nothing is posted when the builder returns null.
     */
    private void AddSalesOrderWeek() {
        showLoadingDialog("正在保存。。。");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://app.report-host.example/Sales/App/AddSalesOrderWeek";
                String NowDate = DateUtil.getDateAndTime();
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
                String Creator = SharedPreferencesUtil.getString(mContext, "UserID", "");
                String JsonString = getJsonString();
                String json = null;
                if (JsonString != null) {
                    String ReportCode = getIntent().getStringExtra("ReportCode");
                    try {
                        json = "{\"NowDate\":" + jsonQuote(NowDate) + "," +
                                "\"PromoterID\":" + jsonQuote(PromoterID) + "," +
                                "\"Creator\":" + jsonQuote(Creator) + "," +
                                "\"Editor\":" + jsonQuote(Creator) + "," +
                                "\"JsonString\":" + JsonString + "," +
                                "\"ShopID\":" + jsonQuote(ShopID) + "," +
                                "\"ProjectID\":" + jsonQuote(ProjectID) + "," +
                                "\"ReportCode\":" + jsonQuote(ReportCode) +
                                "}";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println(json);
                    String msg = null;
                    try {
                        msg = HttpTools.GetContentByPost(url, json);//请求数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message message = handler.obtainMessage();
                    message.what = ADDSALESORDERWEEK;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }

            // Builds one object per edited group: GoodsID first, then each non-null column name
            // with its value, where null, "." and "" are sent as "". Example: rows Qty=3 and
            // Amount="." for goods 17 give {"GoodsID":"17","Qty":"3","Amount":""}. GoodsID comes
            // from the last row that has one, and the comma after the last object is removed
            // before the array is closed.
            private String getJsonString() {
                String t_JsonString = "";
                if (list_choose == null) {
                    return t_JsonString;
                }
                int size = list_choose.size();
                if (size == 0) {
                    return t_JsonString;
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append("[");
                for (int i = 0; i < size; i++) {
                    List<Good3> list = list_choose.get(i);
                    String GoodsID = "";
                    StringBuffer da = new StringBuffer();
                    for (int j = 0; j < list.size(); j++) {
                        String t_ColumnNameEn = list.get(j).getColumnNameEn();
                        String t_Value = list.get(j).getValue();
                        if (t_ColumnNameEn != null) {
                            String Value = "";
                            if (t_Value != null && !".".equals(t_Value) && !"".equals(t_Value)) {
                                Value = t_Value;
                            }
                            da.append("," + jsonQuote(t_ColumnNameEn) + ":" + jsonQuote(Value));
                        }
                        String t_GoodsID = list.get(j).getGoodsID();
                        if (t_GoodsID != null) {
                            GoodsID = t_GoodsID;
                        }
                    }

                    buffer.append("{");
                    buffer.append("\"GoodsID\":" + jsonQuote(GoodsID));
                    buffer.append(da);
                    buffer.append("},");
                }
                int length = buffer.length();
                buffer.deleteCharAt(length - 1);
                buffer.append("]");
                LogUtil.e("msg", buffer.toString());
                t_JsonString = buffer.toString();
                return t_JsonString;
            }
        }).start();
    }

    /**
     * Posts the array from get_date as the whole request body and passes the reply to the handler
     * as ADDSALESORDERMONTH.
     */
    private void AddSalesOrderMonth() {
        showLoadingDialog("正在保存。。。");
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://app.report-host.example/Sales/App/AddSalesOrderMonth";

                String value = get_date();
                Log.i("tag", value);
                if (value != null) {
                    String msg = null;
                    try {
                        msg = HttpTools.GetContentByPost(url, value);//请求数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message message = handler.obtainMessage();
                    message.what = ADDSALESORDERMONTH;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }

            // One object per edited group with the current month as yyyy-MM, the GoodsID, each
            // column and value, then fixed fields: InQty, OutQty, StockQty and BillQty are always
            // "0", user and shop come from preferences and SalesInfoSource from its stored string.
            // Null, "." and empty values become "0", so a row Qty="." is sent as "Qty":"0"; a
            // missing column name becomes an empty key.
            private String get_date() {
                String t_value = "";
                if (list_choose == null) {
                    return t_value;
                }
                int size = list_choose.size();
                if (size == 0) {
                    return t_value;
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append("[");
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
                String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
                String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
                Date date = new Date();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                String SaleMonth = sd.format(date);
                for (int i = 0; i < size; i++) {
                    java.util.List<Good3> list = list_choose.get(i);
                    StringBuffer da = new StringBuffer();
                    String GoodsID = null;
                    for (int j = 0; j < list.size(); j++) {

                        String ColumnNameEn = null;
                        String Value = null;
                        String t_ColumnNameEn = list.get(j).getColumnNameEn();
                        if (t_ColumnNameEn != null) {
                            ColumnNameEn = t_ColumnNameEn;
                        }
                        String t_GoodsID = list.get(j).getGoodsID();
                        if (t_GoodsID != null) {
                            GoodsID = t_GoodsID;
                        }

                        String t_Value = list.get(j).getValue();
                        if (t_Value != null && !".".equals(t_Value) && !"".equals(t_Value)) {
                            Value = t_Value;
                        }
                        if (Value == null || "".equals(Value)) {
                            Value = "0";
                        }
                        if (ColumnNameEn == null || "".equals(ColumnNameEn)) {
                            ColumnNameEn = "";
                        }
                        da.append("," + jsonQuote(ColumnNameEn) + ":" + jsonQuote(Value));
                    }


                    Log.d("SalesTimeReportActivity", "===========SalesInfoSource===用户选择的参数" + getIntent().getStringExtra("chooseType"));
                    Log.d("SalesTimeReportActivity", "size:" + size);

                    String SalesInfoSource = SharedPreferencesUtil.getString(mContext, "SalesInfoSourceString", "");

                    buffer.append("{");
                    buffer.append("\"SaleMonth\":" + jsonQuote(SaleMonth) + ",");
                    buffer.append("\"GoodsID\":" + jsonQuote(GoodsID));
                    buffer.append(da);
                    buffer.append(",\"ReportCode\":" + jsonQuote(reportCode));
                    buffer.append(",\"InQty\":\"" + "0" + "\"");
                    buffer.append(",\"OutQty\":\"" + "0" + "\"");
                    buffer.append(",\"StockQty\":\"" + "0" + "\"");
                    buffer.append(",\"PromoterID\":" + jsonQuote(PromoterID));
                    buffer.append(",\"ProjectID\":" + jsonQuote(ProjectID));
                    buffer.append(",\"Creator\":" + jsonQuote(UserID));
                    buffer.append(",\"Editor\":" + jsonQuote(UserID));
                    buffer.append(",\"ShopID\":" + jsonQuote(ShopID));
                    buffer.append(",\"BillQty\":\"" + "0" + "\"");
                    buffer.append(",\"SalesInfoSource\":" + jsonQuote(SalesInfoSource));
                    buffer.append("},");
                }
                int length = buffer.length();
                buffer.deleteCharAt(length - 1);
                buffer.append("]");
                t_value = buffer.toString();
                return t_value;
            }
        }).start();


    }

    /**
     * Stores a local log row tagged with the first logged-in user's name, a full timestamp and the
     * current date for later queries; the flag parameter is the period label, not the activity's
     * flag field.
     */
    public void savaLog(String flag, String Info) {
        LocalLog localLog = new LocalLog();
        localLog.setLOGINID(userInfos.get(0).getUserName());
        localLog.setLogFlag(flag);
        localLog.setLogInfo(Info);
        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    /**
     * Quotes and escapes a value for JSON; String.valueOf turns null into the text null, so a
     * missing value is sent as the string "null" rather than a JSON null.
     */
    private static String jsonQuote(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Daily save: wraps the group array as SaleGoodsJsonString together with the timestamp,
     * promoter, user as Creator and Editor, shop from preferences, project and report code, and
     * passes the reply to the handler as ADDSALEORDERS.
     */
    private void AddSaleOrders() {
        showLoadingDialog("正在保存。。。");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://app.report-host.example/Sales/App/NewAddSaleOrders";
                String SaleDate = DateUtil.getDateAndTime();
                String PromoterID = SharedPreferencesUtil.getString(SalesReportActivity.this, "PromoterID", "");
                String UserID = SharedPreferencesUtil.getString(SalesReportActivity.this, "UserID", "");
                String ShopID = SharedPreferencesUtil.getString(SalesReportActivity.this, "ShopID", "");
                String ReportCode = getIntent().getStringExtra("ReportCode");
                LogUtil.e("msg", PromoterID + "," + UserID + "," + ShopID);
                String SaleGoodsJsonString = getSaleGoodsJsonString();
                String json = null;
                if (SaleGoodsJsonString != null) {
                    json = "{\"SaleDate\":" + jsonQuote(SaleDate) + "," +
                            "\"PromoterID\":" + jsonQuote(PromoterID) + "," +
                            "\"Creator\":" + jsonQuote(UserID) + "," +
                            "\"Editor\":" + jsonQuote(UserID) + "," +
                            "\"SaleGoodsJsonString\":" + SaleGoodsJsonString + "," +
                            "\"ShopID\":" + jsonQuote(ShopID) + "," +
                            "\"ProjectID\":" + jsonQuote(ProjectID) + "," +
                            "\"ReportCode\":" + jsonQuote(ReportCode) +
                            "}";
                    String msg = null;
                    System.out.println(json);
                    try {
                        msg = HttpTools.GetContentByPost(url, json);//请求数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message message = handler.obtainMessage();
                    message.what = ADDSALEORDERS;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }

            // Per group it collects column names (null becomes "") and values (null becomes "0",
            // while "." and "" are kept), joins the pairs with commas and appends an empty Remark.
            // Example: goods 17 with Qty=3 and Amount=30 gives
            // {"GoodsID":"17","Qty":"3","Amount":"30","Remark":""}.
            private String getSaleGoodsJsonString() {
                String t_SaleGoodsJsonString = "";
                if (list_choose == null) {
                    return t_SaleGoodsJsonString;
                }
                int size = list_choose.size();
                if (size == 0) {
                    return t_SaleGoodsJsonString;
                }

                StringBuffer buffer = new StringBuffer();
                buffer.append("[");
                for (int i = 0; i < size; i++) {
                    List<Good3> list = list_choose.get(i);

                    String GoodsID = null;
                    String[] ColumnNameEn = new String[list.size()];
                    String[] Value = new String[list.size()];
                    for (int j = 0; j < list.size(); j++) {

                        String t_ColumnNameEn = list.get(j).getColumnNameEn();
                        System.out.println(list.get(j).getGoodsID() + "_____________" + t_ColumnNameEn);
                        if (t_ColumnNameEn != null) {
                            ColumnNameEn[j] = t_ColumnNameEn;
                        } else {
                            ColumnNameEn[j] = "";
                        }

                        String t_GoodsID = list.get(j).getGoodsID();
                        if (t_GoodsID != null) {
                            GoodsID = t_GoodsID;
                        }

                        String t_Value = list.get(j).getValue();
                        if (t_Value != null) {
                            Value[j] = t_Value;

                        } else {
                            Value[j] = "0";
                        }
                    }

                    String res = "";

                    for (int k = 0; k < ColumnNameEn.length; k++) {
                        res = res + jsonQuote(ColumnNameEn[k]) + ":" + jsonQuote(Value[k]) + ",";
                    }
                    // Drops the comma after the last pair, which assumes the group has at least
                    // one row.
                    String res1 = res.substring(0, res.length() - 1);


                    buffer.append("{");
                    buffer.append("\"GoodsID\":" + jsonQuote(GoodsID) + ",");
                    buffer.append(res1);
                    buffer.append(",\"Remark\":\"" + "" + "\"");
                    buffer.append("},");
                }
                // Removes the comma after the last object; list_choose is non-empty here, so the
                // buffer holds at least one object.
                buffer.deleteCharAt(buffer.length() - 1);
                buffer.append("]");
                t_SaleGoodsJsonString = buffer.toString();

                return t_SaleGoodsJsonString;
            }
        }).start();
    }

    /**
     * Downloads the report rows for the current project, report, type, shop, date, goods type and
     * promoter, with key sent as the Where parameter (every call here passes ""), and posts the
     * body as GET_SALES_REPORT. A missing ShopID or PromoterID preference appears as the text null
     * in the query.
     */
    private void get_sales_report(final String key) {
        showLoadingDialog("加载中，请稍候。。。");
        new Thread(new Runnable() {

            @Override
            public void run() {

                String ReportCode = getIntent().getStringExtra("ReportCode");
                String Type = getIntent().getStringExtra("TYPE");
                String ShopID = SharedPreferencesUtil.getString(SalesReportActivity.this, "ShopID", null);
                String PromoterID = SharedPreferencesUtil.getString(SalesReportActivity.this, "PromoterID", null);
                String url_login = "http://app.report-host.example/Sales/App/ExecUSP_Sys_Report_Init2?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode + "&Type=" + Type + "&ShopID=" + ShopID + "&SaleDate=" + DateUtil.getNowDate() + "&GoodsTypeID=" + GoodsTypeID + "&Where=" + key + "&PromoterID=" + PromoterID;
                System.out.println(url_login);
                String msg = HttpTools.GetContent(url_login);
                Message message = handler.obtainMessage();
                message.what = GET_SALES_REPORT;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Title-bar hooks are left empty; init wires the back and save buttons directly.
     */
    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }

    public void onClick(View v) {
    }

    /**
     * Flattens groups into one list in group order, e.g. [[a, b], [c]] becomes [a, b, c], holding
     * the same row objects.
     */
    protected List<Good3> get_list_all(List<List<Good3>> list_show) {
        List<Good3> list = new ArrayList<Good3>();
        for (int i = 0; i < list_show.size(); i++) {
            List<Good3> list2 = list_show.get(i);
            for (int j = 0; j < list2.size(); j++) {
                list.add(list2.get(j));
            }

        }
        return list;
    }

    /**
     * Per group, the column names pick the formula. Any column whose name contains Amount wins and
     * all such values are summed. Otherwise Qty and Price columns are multiplied, e.g. Qty 3 and
     * Price 2.5 add 7.5. With Qty but no Price column each Qty value is multiplied by that row's
     * stored unit price. Groups with neither add nothing. Values "." and "" are skipped; other
     * non-numeric text makes parseFloat throw.
     */
    protected float get_amount(List<List<Good3>> list_show) {
        float amount = 0.00f;
        if (list_show == null) {
            return amount;
        }
        if (list_show.size() <= 0) {
            return amount;
        }
        for (int i = 0; i < list_show.size(); i++) {
            List<Good3> list = list_show.get(i);
            String NPSUnitPrice = "0";
            String Value = "0";
            boolean isAmount = false;
            boolean isQty = false;
            boolean isPrice = false;
            for (int m = 0; m < list.size(); m++) {

                // The scan stops at the first Amount column, so isQty and isPrice may already be
                // set but are ignored once isAmount is true.
                if (list.get(m).getColumnNameEn().equals("GoodsAmount") || list.get(m).getColumnNameEn().contains("Amount")) {
                    isAmount = true;
                    break;
                } else {
                    if (list.get(m).getColumnNameEn().equals("GoodsQty") || list.get(m).getColumnNameEn().contains("Qty")) {
                        isQty = true;
                    }
                    if (list.get(m).getColumnNameEn().equals("GoodsPrice") || list.get(m).getColumnNameEn().contains("Price")) {
                        isPrice = true;
                    }
                }
            }

            if (isAmount) {//有amount
                for (int j = 0; j < list.size(); j++) {

                    if (list.get(j).getColumnNameEn().equals("GoodsAmount") || list.get(j).getColumnNameEn().contains("Amount")) {

                        String t_Value = list.get(j).getValue();
                        if (t_Value != null && !".".equals(t_Value) && !"".equals(t_Value)) {
                            Value = t_Value;
                        }

                        if (NPSUnitPrice != null && Value != null) {
                            amount += Float.parseFloat(Value);
                        }
                    }
                }
            } else if (isQty && isPrice) {
                String t_value1 = "0";
                String t_value2 = "0";
                for (int n = 0; n < list.size(); n++) {

                    // With several Qty or Price columns in one group, the last of each is used.
                    if (list.get(n).getColumnNameEn().equals("GoodsQty") || list.get(n).getColumnNameEn().contains("Qty")) {
                        t_value1 = list.get(n).getValue();
                    }
                    if (list.get(n).getColumnNameEn().equals("GoodsPrice") || list.get(n).getColumnNameEn().contains("Price")) {
                        t_value2 = list.get(n).getValue();
                    }

                }

                // If either value is null, "." or empty, the whole group adds nothing.
                if (t_value1 != null && !".".equals(t_value1) && !"".equals(t_value1) && t_value2 != null && !".".equals(t_value2) && !"".equals(t_value2)) {
                    amount += Float.parseFloat(t_value1) * Float.parseFloat(t_value2);
                }
            } else if (isQty && !isPrice) {
                String t_value1 = "0";
                String t_value2 = "0";
                for (int n2 = 0; n2 < list.size(); n2++) {

                    if (list.get(n2).getColumnNameEn().equals("GoodsQty") || list.get(n2).getColumnNameEn().contains("Qty")) {
                        t_value1 = list.get(n2).getValue();
                        // getPrice is the unit price copied from NPSUnitPrice when the row was
                        // downloaded.
                        t_value2 = list.get(n2).getPrice();

                        if (t_value1 != null && !".".equals(t_value1) && !"".equals(t_value1) && t_value2 != null && !".".equals(t_value2) && !"".equals(t_value2)) {
                            amount += Float.parseFloat(t_value1) * Float.parseFloat(t_value2);
                            System.out.println("amount___" + amount);
                        }
                    }
                }
            } else {
                // 无金额、数量列，不计入合计
            }
        }
        return amount;
    }

    /**
     * Regroups flat cached rows by consecutive GoodsID with the same sentinel logic as the
     * download: A, A, B gives [[A, A], [B]], and an empty input yields one empty group.
     */
    protected List<List<Good3>> get_list_show(List<Good3> list_all) {
        String t_GoodsID = "0";
        List<Good3> list = new ArrayList<Good3>();
        List<List<Good3>> list_show = new ArrayList<List<Good3>>();
        for (int i = 0; i < list_all.size(); i++) {
            Good3 good = list_all.get(i);

            String GoodsID = good.getGoodsID();
            if ("0".equals(t_GoodsID)) {
                t_GoodsID = GoodsID;
            } else if (!t_GoodsID.equals(GoodsID)) {
                list_show.add(list);
                list = new ArrayList<Good3>();
            }
            list.add(good);
            t_GoodsID = GoodsID;
        }
        list_show.add(list);
        return list_show;
    }

    /**
     * One list row per goods group: the header shows the first row's code and name, and up to
     * eight cells show each column's name and value.
     */
    public class SalesReportAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private List<List<Good3>> list;

        public SalesReportAdapter(List<List<Good3>> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * getItem and getItemId return placeholders; clicks read groups straight from list_show
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row view is inflated on each call, and the holder attached as its tag is filled
         * fresh every time.
         */
        @SuppressLint({"NewApi", "ResourceAsColor"})
        @Override
        public View getView(final int po, View convertView, ViewGroup parent) {

            View view = inflater.inflate(R.layout.goods_list_item2, null);
            ViewHolder holder = new ViewHolder();
            holder.code = (TextView) view.findViewById(R.id.code);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.out = (TextView) view.findViewById(R.id.out);
            holder.out2 = (TextView) view.findViewById(R.id.out2);
            holder.out3 = (TextView) view.findViewById(R.id.out3);
            holder.out4 = (TextView) view.findViewById(R.id.out4);
            holder.out5 = (TextView) view.findViewById(R.id.out5);
            holder.out6 = (TextView) view.findViewById(R.id.out6);
            holder.out7 = (TextView) view.findViewById(R.id.out7);
            holder.out8 = (TextView) view.findViewById(R.id.out8);
            view.setTag(holder);
            System.out.println("数量：：" + list.size());
            List<Good3> list2 = list.get(po);
            if (list2 != null && list2.size() > 0) {
                String GoodsCode = list2.get(0).getGoodsCode();
                String GoodsName = list2.get(0).getGoodsName();
                int size = list2.size();
                String[] ColumnNameEn = new String[size];
                String[] Value = new String[size];
                String res = "";

                if (res.length() > 0) {
                    res.substring(0, res.length() - 1);
                }

                holder.code.setText(GoodsCode);
                holder.name.setText(GoodsName);
                // Cells out to out8 show column i as its name followed by the value in bold blue;
                // cells past the group size are hidden, and groups with more than eight rows show
                // only the first eight.
                if (list2.size() > 0) {
                    if (list2.size() == 1) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        holder.out.setText(content1);
                        holder.out2.setVisibility(View.GONE);
                        holder.out3.setVisibility(View.GONE);
                        holder.out4.setVisibility(View.GONE);
                        holder.out5.setVisibility(View.GONE);
                        holder.out6.setVisibility(View.GONE);
                        holder.out7.setVisibility(View.GONE);
                        holder.out8.setVisibility(View.GONE);
                    } else if (list2.size() == 2) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setVisibility(View.GONE);
                        holder.out4.setVisibility(View.GONE);
                        holder.out5.setVisibility(View.GONE);
                        holder.out6.setVisibility(View.GONE);
                        holder.out7.setVisibility(View.GONE);
                        holder.out8.setVisibility(View.GONE);
                    } else if (list2.size() == 3) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content3 = Html.fromHtml(list2.get(2).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(2).getValue() + "</B></font>&#160;&#160;&#160;");
                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setText(content3);
                        holder.out4.setVisibility(View.GONE);
                        holder.out5.setVisibility(View.GONE);
                        holder.out6.setVisibility(View.GONE);
                        holder.out7.setVisibility(View.GONE);
                        holder.out8.setVisibility(View.GONE);
                    } else if (list2.size() == 4) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content3 = Html.fromHtml(list2.get(2).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(2).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content4 = Html.fromHtml(list2.get(3).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(3).getValue() + "</B></font>&#160;&#160;&#160;");
                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setText(content3);
                        holder.out4.setText(content4);
                        holder.out5.setVisibility(View.GONE);
                        holder.out6.setVisibility(View.GONE);
                        holder.out7.setVisibility(View.GONE);
                        holder.out8.setVisibility(View.GONE);
                    } else if (list2.size() == 5) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content3 = Html.fromHtml(list2.get(2).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(2).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content4 = Html.fromHtml(list2.get(3).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(3).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content5 = Html.fromHtml(list2.get(4).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(4).getValue() + "</B></font>&#160;&#160;&#160;");

                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setText(content3);
                        holder.out4.setText(content4);
                        holder.out5.setText(content5);
                        holder.out6.setVisibility(View.GONE);
                        holder.out7.setVisibility(View.GONE);
                        holder.out8.setVisibility(View.GONE);
                    } else if (list2.size() == 6) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content3 = Html.fromHtml(list2.get(2).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(2).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content4 = Html.fromHtml(list2.get(3).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(3).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content5 = Html.fromHtml(list2.get(4).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(4).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content6 = Html.fromHtml(list2.get(5).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(5).getValue() + "</B></font>&#160;&#160;&#160;");

                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setText(content3);
                        holder.out4.setText(content4);
                        holder.out5.setText(content5);
                        holder.out6.setText(content6);
                        holder.out7.setVisibility(View.GONE);
                        holder.out8.setVisibility(View.GONE);
                    } else if (list2.size() == 7) {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content3 = Html.fromHtml(list2.get(2).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(2).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content4 = Html.fromHtml(list2.get(3).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(3).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content5 = Html.fromHtml(list2.get(4).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(4).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content6 = Html.fromHtml(list2.get(5).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(5).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content7 = Html.fromHtml(list2.get(6).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(6).getValue() + "</B></font>&#160;&#160;&#160;");

                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setText(content3);
                        holder.out4.setText(content4);
                        holder.out5.setText(content5);
                        holder.out6.setText(content6);
                        holder.out7.setText(content7);
                        holder.out8.setVisibility(View.GONE);
                    } else {
                        Spanned content1 = Html.fromHtml(list2.get(0).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(0).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content2 = Html.fromHtml(list2.get(1).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(1).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content3 = Html.fromHtml(list2.get(2).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(2).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content4 = Html.fromHtml(list2.get(3).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(3).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content5 = Html.fromHtml(list2.get(4).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(4).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content6 = Html.fromHtml(list2.get(5).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(5).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content7 = Html.fromHtml(list2.get(6).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(6).getValue() + "</B></font>&#160;&#160;&#160;");
                        Spanned content8 = Html.fromHtml(list2.get(7).getColumnName() + ":&#160;<font color=#42add9 ><B>" + list2.get(7).getValue() + "</B></font>&#160;&#160;&#160;");

                        holder.out.setText(content1);
                        holder.out2.setText(content2);
                        holder.out3.setText(content3);
                        holder.out4.setText(content4);
                        holder.out5.setText(content5);
                        holder.out6.setText(content6);
                        holder.out7.setText(content7);
                        holder.out8.setText(content8);
                    }
                }

                // A tap opens the detail screen with the tapped group from list_show, its
                // position, the menu name, whether this is the month menu and SaleQty; the result
                // returns to onActivityResult. The cast requires the group to be an ArrayList,
                // which the lists built in this activity are.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SalesReportActivity.this, SalesReportDetailActivity.class);
                        @SuppressWarnings("unchecked")
                        ArrayList<Good3> arrayList = (ArrayList<Good3>) list_show.get(po);
                        intent.putExtra("list", arrayList);
                        intent.putExtra("position", po);
                        intent.putExtra("MENUNAME", getIntent().getStringExtra("MENUNAME"));
                        intent.putExtra("menuid", menuid.equals("MUN_GOODS_MONTH_SALES"));
                        intent.putExtra("SaleQty", SaleQty);
                        startActivityForResult(intent, 0);
                    }
                });
            }
            return view;
        }

        private class ViewHolder {
            private TextView code;
            private TextView name;
            private TextView out;
            private TextView out2;
            private TextView out3;
            private TextView out4;
            private TextView out5;
            private TextView out6;
            private TextView out7;
            private TextView out8;
        }
    }


    /**
     * Every exit path, including the save dialog and goReturn, goes through here, so the keyboard
     * is hidden whenever the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Only RESULT_OK counts as an edit: it sets isUdpate and flag, swaps in the returned group,
     * records it in list_choose, updates list_show_all and refreshes the list and total. Any
     * exception in these steps is swallowed, leaving the lists as far as the steps got.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                isUdpate = true;
                flag = true;
                int position = data.getIntExtra("position", 0);
                Serializable ss = data.getSerializableExtra("list");
                @SuppressWarnings("unchecked")
                ArrayList<Good3> arrayList = (ArrayList<Good3>) ss;
                // position indexes list_show, which may be a filtered subset, so the replacement
                // lands in the visible list.
                list_show.remove(position);
                list_show.add(position, arrayList);

                // Walks backwards so removing a matching entry does not shift indexes that are
                // still to be checked.
                for (int i = list_choose.size() - 1; i >= 0; i--) {
                    if (arrayList.get(0).getGoodsID().equals(list_choose.get(i).get(0).getGoodsID())) {
                        list_choose.remove(i);
                    }
                }
                list_choose.add((ArrayList<Good3>) ss);
                LogUtil.e("msg", list_choose.toString());
                String GoodsID = arrayList.get(0).getGoodsID();
                // Without a filter list_show and list_show_all are the same object, so this finds
                // the group just inserted and replaces it again with the same list.
                for (int i = 0; i < list_show_all.size(); i++) {
                    String t_GoodsID = list_show_all.get(i).get(0).getGoodsID();
                    if (GoodsID.equals(t_GoodsID)) {
                        list_show_all.remove(i);
                        list_show_all.add(i, arrayList);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                float amount = get_amount(list_show_all);
                tv_sales_report_amount.setText(HttpTools.getMicrometer(amount + "") + "元");
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses one ProgressDialog and only changes its message, so back-to-back calls such as submit
     * followed by a save method just retitle the same spinner.
     */
    @Override
    public void showLoadingDialog(String s) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(s);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Does nothing when the dialog is absent or hidden, which lets the handler dismiss at several
     * points while handling one message.
     */
    @Override
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles only the first back press event (repeat count 0) and consumes it, routing through
     * the unsaved-changes check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isUdpate) {
                goReturn();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation for leaving with unsaved edits: the second action view is relabelled as cancel
     * and only closes the dialog, while confirm closes the dialog and the screen without saving.
     */
    protected void goReturn() {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText("数据未保存，确定退出吗？");
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");
        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Treats a root-view bottom shift larger than keyHeight as the keyboard: shrinking by more
     * than that calls overPopupWindows, growing back by as much calls initPopupWindows. With
     * keyHeight 640, a bottom moving from 1800 to 1000 counts as opening. A zero old or new bottom
     * is ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            overPopupWindows();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            initPopupWindows();
        }
    }
}
