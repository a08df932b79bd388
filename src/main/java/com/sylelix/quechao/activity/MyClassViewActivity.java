/*
 * Shows a promoter's weekly work schedule and lets next week's shifts be changed and saved.
 * Loading runs as a chain: the report-menu request in getChartDataReportCode yields a report code,
 * getHttpReport(3) fetches a tip text, that handler case requests the store's work types (type 2),
 * and that case requests the schedule of the selected week (typepo). Each background request posts
 * its raw response to the one handler, which parses it on the main thread. ClassList holds one map
 * per day and is shared by the handler, the adapter, the hour total and the save routine, while
 * TimeList holds the work types that can be picked. Slot edits arrive in handler case 2, and a
 * save made by AddSalelastClass reports back in case 4.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.bean.ChartList;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClassViewActivity extends BaseActivity {

    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;

    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;
    @ViewInject(id = R.id.typeimg)
    private ImageView typeimg;
    @ViewInject(id = R.id.rel)
    private RelativeLayout rel;
    @ViewInject(id = R.id.titleimg)
    private ImageView titleimg;
    @ViewInject(id = R.id.titlelist)
    private ListView titlelist;

    /**
     * Title choices. Index 0 loads the current week's schedule and index 1 the next week's,
     * matching the values of typepo, and only index 1 allows editing and saving.
     */
    String mStringArray[] = {"本周排班", "下周排班"};
    /**
     * Whether the dropdown panel rel is open. setTitleShow flips it, and the reload broadcast
     * forces it back to false.
     */
    boolean isShow = false;
    /**
     * Becomes true only after a week's schedule has been parsed in handler case 0. Until then the
     * click listener ignores every title and save tap.
     */
    boolean isWork = false;
    @ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = R.id.tv_sales_report_time)
    private TextView tv_sales_report_time;
    @ViewInject(id = R.id.left_new)
    private ImageButton left_new;
    /**
     * Selected week, 0 or 1. The adapter, the row click listeners, the save button and the item
     * picker all read it to decide whether editing is allowed.
     */
    int typepo = 0;
    @ViewInject(id = R.id.rel2)
    private RelativeLayout rel2;
    private MyAdapter myadapter;
    /**
     * One map per day holding ShopID, PromoterID, WorkDate, WEEK and num, plus per-shift keys
     * suffixed with the slot number, such as PlanInTime0 and PlanInTime1. num counts the slots in
     * use and is at most 2, because a row has two slots.
     */
    private List<Map<String, String>> ClassList;
    /**
     * Work types the store offers. Each map holds WorkTypeID, WorkTypeName, PlanInTime and
     * PlanOutTime, and handler case 2 reads the entry at msg.arg1.
     */
    private List<Map<String, String>> TimeList;
    /**
     * Raw response of the current-week schedule. Once it is non-blank, getHttpReport(0) reuses it
     * instead of requesting again, and the reload broadcast clears it.
     */
    private String newClassrecord = null;

    @ViewInject(id = R.id.listview)
    private ListView lv;
    /**
     * Day row and shift slot (0 or 1) of the pending edit. setTimeShow stores them and handler
     * case 2 consumes them.
     */
    private int classWeek;
    private int classWeekNum;

    /**
     * Twelve-hour time of day, appended to each saved WorkDate in AddSalelastClass.
     */
    SimpleDateFormat sDateFormat = new SimpleDateFormat("hh:mm:ss");

    SimpleDateFormat sDateFormat2 = new SimpleDateFormat("SSS");
    private ArrayList<ChartList> chartList;

    /**
     * 根据不同导购不同的PRMENUID获得ReportCode
     */
    private void getChartDataReportCode(String prMenuId) {
        showLoadingDialog("加载中...");
        chartList = new ArrayList<>();
        // PromoterID, ShopID and ProjectID fall back to null when missing from preferences and go
        // into params as null. LOGINID and PromoterTypeID fall back to an empty string.
        String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
        String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
        String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
        String LOGINID = SharedPreferencesUtil.getString(mContext, "LOGINID", "");
        String PromoterTypeID = SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "");

        Map<String, String> params = new HashMap<>();
        params.put("ShopID", ShopID);
        params.put("UserId", LOGINID);
        params.put("PromoterID", PromoterID);
        params.put("PRMENUID", prMenuId);
        params.put("ProjectID", ProjectID);
        params.put("PromoterTypeID", PromoterTypeID);
        Log.d("MyClassViewActivity", "ShopID" + ShopID +
                "UserId" + LOGINID +
                "PromoterID" + PromoterID +
                "PRMENUID" + prMenuId +
                "ProjectID" + ProjectID +
                "PromoterTypeID" + PromoterTypeID);
        addRequestGet(params, "http://app.service.example/Service/App/AppReportMenu", new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                Log.d("MyClassViewActivity", "什么什么鬼" + response);
                // An OK response hands the menu list to getMenu, which starts the loading chain.
                // When ReturnData is the text [], isBooleanReturn is set and the dialog dismissed,
                // yet getMenu still runs.
                if (response.isOk()) {
                    if (response == null) {
                        isBooleanReturn = true;
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    } else if (response.equals("[]")) {
                        isBooleanReturn = true;
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    } else {
                        if (response.getReturnData().equals("[]")) {
                            isBooleanReturn = true;
                            dismissLoadingDialog();
                        }
                        getMenu(response);
                    }
                } else {
                    showFailToast();
                }
            }
        }));
    }

    /**
     * 这里就可以得到功能列表响应值
     */

    private void getMenu(JsonResult response) {
        //这里赋值就可以
        List<ChartList> returnData = response.get(new TypeToken<List<ChartList>>() {
        });
        // Only a non-empty menu replaces chartList and ReportCodeString. Otherwise
        // ReportCodeString keeps its previous value, the empty string at first, which
        // getHttpReport falls back to.
        if (returnData != null && returnData.size() > 0) {
            chartList.clear();
            chartList.addAll(returnData);
            ReportCodeString = chartList.get(0).getReportCode();
        }
        // Starts the chain: tips (3), then work types (2), then the selected week's schedule.
        getHttpReport(3);
        registerBoradcastReceiver();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.myclassview);
        title.setText("本周排班");
        titleimg.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        bt_title_right.setVisibility(View.VISIBLE);
        bt_title_right.setText("保存");
        bt_title_right.setVisibility(View.GONE);
        bt_title_right.setOnClickListener(listener);
        rel2.setOnClickListener(listener);
        left = (ImageButton) findViewById(R.id.left);
        left.setVisibility(View.GONE);
        left_new = (ImageButton) findViewById(R.id.left_new);
        left_new.setVisibility(View.VISIBLE);
        left_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Log.e("SqlUtil", "MyClassViewActivity");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.myclassspinner_item, R.id.tv_content, mStringArray);
        titlelist.setAdapter(adapter);

        title.setOnClickListener(listener);
        titleimg.setOnClickListener(listener);

        // Picking an entry closes the dropdown. A request is made only when the choice differs
        // from typepo, so picking the same week again keeps the shown rows. The save button is
        // visible only for next week.
        titlelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int po, long id) {
                title.setText(mStringArray[po]);
                setTitleShow();
                if (typepo != po) {
                    typepo = po;
                    getHttpReport(typepo);
                }
                if (typepo == 0) {

                    bt_title_right.setVisibility(View.GONE);
                } else {
                    bt_title_right.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both lists are created once, before the adapter. Later loads clear and refill them in
        // place, because MyAdapter keeps this same ClassList reference.
        ClassList = new ArrayList<Map<String, String>>();
        TimeList = new ArrayList<Map<String, String>>();
        myadapter = new MyAdapter(ClassList);
        lv.setAdapter(myadapter);

        // The PRMENUID extra of the launching intent selects which report menu is requested.
        String prmenuid = getIntent().getStringExtra("PRMENUID");
        getChartDataReportCode(prmenuid);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, not only the first, so initPopupWindows is called again each
        // time the window regains focus unless the intent carries an isOpen extra.
        if (hasFocus) {
            if (getIntent().getExtras().getString("isOpen") == null) {
                initPopupWindows();
            }
        }
    }

    @Override
    protected void onRightOnclick(int type) {

    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getHttpReport(final int httptype) {
        // Only the tips and next-week requests raise a loading dialog. Every handler case
        // dismisses the dialog as its first step.
        if (httptype == 3 || httptype == 1) {
            showLoadingDialog("正在加载。。。");
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
                String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
                // A ReportCode extra from the intent takes precedence over the code taken from the
                // menu response.
                String ReportCode = getIntent().getStringExtra("ReportCode");
                if (ReportCode == null) ReportCode = ReportCodeString;
                // The text [] counts as an empty report code. A toast is shown on the UI thread
                // and nothing is posted to the handler, so the chain stops here.
                if (ReportCode.equals("[]")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "获取数据为空", Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                        }
                    });
                } else {
                    String url = "";
                    if (httptype == 0) {
                        url = "http://app.service.example/Service/App/PromoterWorkScheduleList?PromoterID=" + PromoterID + "&ShopID=" + ShopID + "&ProjectID=" + ProjectID;
                    } else if (httptype == 1) {
                        url = "http://app.service.example/Service/App/PromoterNextWeekWorkScheduleList?PromoterID=" + PromoterID + "&ShopID=" + ShopID + "&ProjectID=" + ProjectID;
                    } else if (httptype == 2) {
                        url = "http://app.service.example/Service/App/PromoterWorkTypeList?ProjectID=" + ProjectID + "&ShopID=" + ShopID;
                    } else if (httptype == 3) {
                        url = "http://app.service.example/Service/App/ShowReportTips?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode;
                    }
                    String result = "";
                    // A current-week request is answered from newClassrecord when that cache is
                    // non-blank, so switching back to this week does not reload it. A fresh type 0
                    // result is stored only when GetContent returns without throwing.
                    if (httptype == 0 && newClassrecord != null && newClassrecord.trim().length() > 0) {
                        result = newClassrecord;
                    } else {
                        try {
                            result = HttpTools.GetContent(url);
                            if (httptype == 0) newClassrecord = result;
                        } catch (Exception e) {
                            LogUtil.e("msg", "" + e);
                            e.printStackTrace();
                        }
                    }
                    LogUtil.e("msg", "有毒吧" + url);
                    Message message = handler.obtainMessage();
                    // Maps the request type to a handler case. Types 0 and 1 both go to case 0
                    // (schedule rows), 2 goes to case 1 (work types) and 3 goes to case 3 (tips).
                    // For example, httptype 2 is greater than 1 and equals 2, so what is 1.
                    message.what = httptype > 1 ? httptype == 2 ? 1 : 3 : 0;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    MyClassTimeDialog mdialog;

    /**
     * Created during construction without a Looper argument, so it runs on the main thread and may
     * update views directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    if (result != null) {
                        try {
                            // Rebuilds ClassList from the array. Each element becomes a day map,
                            // and its ScheduleEveryDayList string is parsed again as a nested
                            // array.
                            JSONArray array = new JSONArray(result);
                            ClassList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, String> m = new HashMap<String, String>();
                                m.put("ShopID", array.getJSONObject(i).getString("ShopID"));
                                m.put("PromoterID", array.getJSONObject(i).getString("PromoterID"));
                                m.put("WorkDate", array.getJSONObject(i).getString("WorkDate"));
                                m.put("WEEK", array.getJSONObject(i).getString("WEEK"));
                                JSONArray array2 = new JSONArray(array.getJSONObject(i).getString("ScheduleEveryDayList"));
                                // A day with three shifts gets num 2 but keys for slots 0 to 2.
                                // Only slots 0 and 1 are shown, edited or saved, since every
                                // reader loops below num.
                                m.put("num", (array2.length() > 2 ? 2 : array2.length()) + "");
                                for (int j = 0; j < array2.length(); j++) {
                                    m.put("WorkTypeID" + j, array2.getJSONObject(j).getString("WorkTypeID"));
                                    m.put("WorkTypeName" + j, array2.getJSONObject(j).getString("WorkTypeName"));
                                    m.put("PlanInTime" + j, array2.getJSONObject(j).getString("PlanInTime"));
                                    m.put("PlanOutTime" + j, array2.getJSONObject(j).getString("PlanOutTime"));
                                }
                                ClassList.add(m);

                            }
                            Spanned content2 = Html.fromHtml("周累计上班时数:&#160;<font color=#ff4539 ><B>" + getCountTime(ClassList) + "</B></font>&#160;小时");
                            time_statistics.setText(content2);
                            myadapter.notifyDataSetChanged();
                            // A JSON error anywhere in the loop skips this and the list refresh,
                            // leaving the days parsed so far in ClassList.
                            isWork = true;

                        } catch (Exception e) {
                            LogUtil.e("msg", e + "");
                            e.printStackTrace();
                        }
                    } else {

                        ClassList.clear();
                        myadapter.notifyDataSetChanged();
                        Toast.makeText(MyClassViewActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 1:
                    if (result != null) {
                        try {
                            JSONArray tarray = new JSONArray(result);
                            TimeList.clear();
                            for (int i = 0; i < tarray.length(); i++) {
                                Map<String, String> m = new HashMap<String, String>();
                                m.put("WorkTypeID", tarray.getJSONObject(i).getString("WorkTypeID"));
                                m.put("WorkTypeName", tarray.getJSONObject(i).getString("WorkTypeName"));
                                m.put("PlanInTime", tarray.getJSONObject(i).getString("PlanInTime"));
                                m.put("PlanOutTime", tarray.getJSONObject(i).getString("PlanOutTime"));
                                TimeList.add(m);
                            }
                        } catch (Exception e) {
                            LogUtil.e("msg", e + "");
                        }
                        // The week's schedule is requested even when the work types failed to
                        // parse, so rows still load with an empty or partial TimeList.
                        getHttpReport(typepo);
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 2:
                    if (mdialog != null) mdialog.dismiss();
                    List<Map<String, String>> cl = new ArrayList<Map<String, String>>();
                    cl.clear();
                    for (Map<String, String> m : ClassList) {
                        cl.add(m);
                    }
                    try {
                        // The edit is made on a serialized copy, so a rejected change leaves
                        // ClassList untouched. If copying fails, cl still holds the same map
                        // objects as ClassList, and the edit lands on them directly.
                        cl = deepCopy2(ClassList);
                    } catch (Exception e) {
                        LogUtil.e("msg", e + "");
                        e.printStackTrace();
                    }
                    Map<String, String> m = cl.get(classWeek);
                    // A day's shifts are read from the first slot up to num, so a lone shift
                    // picked in the second slot goes into the first.
                    if (classWeekNum == 1 && m.get("WorkTypeName0") == null) classWeekNum = 0;

                    // OldWorkTypeID is filled only while blank, so it keeps the slot's first work
                    // type. A slot edited twice still sends its original ID when saved.
                    if (m.get("OldWorkTypeID" + classWeekNum) == null || m.get("OldWorkTypeID" + classWeekNum).trim().length() == 0)
                        m.put("OldWorkTypeID" + classWeekNum, m.get("WorkTypeID" + classWeekNum));
                    m.put("WorkTypeID" + classWeekNum, TimeList.get(msg.arg1).get("WorkTypeID"));
                    m.put("WorkTypeName" + classWeekNum, TimeList.get(msg.arg1).get("WorkTypeName"));
                    m.put("PlanInTime" + classWeekNum, TimeList.get(msg.arg1).get("PlanInTime"));
                    m.put("PlanOutTime" + classWeekNum, TimeList.get(msg.arg1).get("PlanOutTime"));

                    // Two equal, non-zero work type IDs on one day are refused with a dialog and
                    // the copy is discarded. For example, slots holding 5 and 5 are refused, while
                    // 0 and 0 pass.
                    if (m.get("WorkTypeID0") != null && m.get("WorkTypeID1") != null && !m.get("WorkTypeID0").equals("0") &&
                            m.get("WorkTypeID0").trim().equals(m.get("WorkTypeID1").trim())) {
                        getDialog("同一工作日两个班次的时间不能重复", "0").show();
                    } else {
                        // num is recounted from the names present. A day that had no shifts and
                        // receives one in slot 0 goes from num 0 to 1, so its row now shows that
                        // slot.
                        int worknum = 0;
                        if (m.get("WorkTypeName0") != null) worknum++;
                        if (m.get("WorkTypeName1") != null) worknum++;
                        m.put("num", worknum + "");
                        ClassList.set(classWeek, m);
                        myadapter.notifyDataSetChanged();
                    }
                    // The total is recomputed even when the edit was refused, which then simply
                    // repeats the unchanged sum.
                    Spanned content2 = Html.fromHtml("周累计上班时数:&#160;<font color=#ff4539 ><B>" + getCountTime(ClassList) + "</B></font>&#160;小时");
                    time_statistics.setText(content2);
                    break;
                case 3:
                    if (result != null) {

                        String InfoDesc;
                        try {
                            // Only the InfoDesc of the first array element is used. Any parse
                            // failure shows an empty tip, and the chain still moves on to the work
                            // types.
                            JSONArray array = new JSONArray(result);
                            JSONObject object = array.getJSONObject(0);
                            InfoDesc = object.getString("InfoDesc");
                        } catch (Exception e) {
                            InfoDesc = "";
                            LogUtil.e("msg", e + "");
                        }

                        tv_sales_report_time.setText(InfoDesc);

                        LogUtil.e("msg", "----------------"+InfoDesc);
                        getHttpReport(2);
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 4:
                    dismissLoadingDialog();
                    // A null reply means AddSalelastClass caught an exception from the save
                    // request.
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    String success = null, message11 = null;
                    try { // 用JSONObject 解析

                        JSONObject object = new JSONObject(result);
                        success = object.getString("success");
                        message11 = object.getString("message");
                    } catch (JSONException e) {
                        LogUtil.e("msg", e + "");
                        e.printStackTrace();
                    }
                    String t_success = success;
                    System.out.println("保存成功后返回的数据：t_success="+t_success);

                    // Success is the text 1. In that case getChartData is called, and the dialog's
                    // confirm button finishes the activity. Any other value leaves the screen open
                    // and shows the server's message, which is null if parsing failed.
                    if (t_success != null && t_success.trim().equals("1")) {
                        getChartData();
                    }
                    getDialog(message11, t_success).show();
                    break;

                case 5:
                    dismissLoadingDialog();
                    // Posted by AddSalelastClass when no slot held a non-zero work type, so
                    // nothing was sent.
                    getDialog("请添加排班时间", "0").show();
                    break;
            }
            return false;
        }
    });

    /**
     * Adds up the week's planned hours from slots 0 and 1 of each day. A slot with a missing or
     * malformed time throws, is logged, and adds nothing.
     */
    private String getCountTime(List<Map<String, String>> classList) {
        double count = 0;
        for (Map<String, String> m : classList) {
            String[] time1, time2;
            try {
                time1 = m.get("PlanInTime0").split(":");
                time2 = m.get("PlanOutTime0").split(":");
                // Slot 0 may cross midnight. For example, 22:00 to 06:30 gives 6 plus 24 minus 22,
                // that is 8 hours, plus 30/60 for 8.5. A later out hour needs no wrap: 09:30 to
                // 12:00 gives 3 minus 0.5, that is 2.5.
                if (Integer.parseInt(time2[0]) < Integer.parseInt(time1[0]))
                    count += (Integer.parseInt(time2[0]) + 24 - Integer.parseInt(time1[0]));
                else count += (Integer.parseInt(time2[0]) - Integer.parseInt(time1[0]));
                count += (Integer.parseInt(time2[1]) - Integer.parseInt(time1[1])) / 60.0;
            } catch (Exception e) {
                LogUtil.e("msg", e + "");
            }
            try {
                time1 = m.get("PlanInTime1").split(":");
                time2 = m.get("PlanOutTime1").split(":");
                // Slot 1 is taken without a midnight wrap. For example, 13:00 to 17:15 adds 4.25.
                count += (Integer.parseInt(time2[0]) - Integer.parseInt(time1[0]));
                count += (Integer.parseInt(time2[1]) - Integer.parseInt(time1[1])) / 60.0;
            } catch (Exception e) {
                LogUtil.e("msg", e + "");
            }
        }
        // Always two decimals, with at least one integer digit. For example, a total of 8.5 is
        // shown as 8.50.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(count);
    }

    /**
     * Shows one row per entry of the list it is given. Here that list is ClassList itself, so a
     * refill followed by notifyDataSetChanged is enough to redraw.
     */
    public class MyAdapter extends BaseAdapter {
        private List<Map<String, String>> list;
        private LayoutInflater inflater;

        public MyAdapter(List<Map<String, String>> list) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int po, View arg1, ViewGroup arg2) {
            // Each row is freshly inflated on every call. The holder only groups the view lookups
            // for this call.
            View view = inflater.inflate(R.layout.myclassview_item2, null);
            ViewHolder holder = new ViewHolder();
            holder.time1 = (TextView) view.findViewById(R.id.time1);
            holder.time2 = (TextView) view.findViewById(R.id.time2);
            holder.time3 = (TextView) view.findViewById(R.id.time3);
            holder.time4 = (TextView) view.findViewById(R.id.time4);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.week = (TextView) view.findViewById(R.id.week);
            holder.class1 = (TextView) view.findViewById(R.id.class1);
            holder.class2 = (TextView) view.findViewById(R.id.class2);
            holder.textview = (TextView) view.findViewById(R.id.textview);
            holder.textview2 = (TextView) view.findViewById(R.id.textview2);

            holder.typeimg = (ImageView) view.findViewById(R.id.typeimg);
            holder.typeimg2 = (ImageView) view.findViewById(R.id.typeimg2);
            holder.timeselect = (LinearLayout) view.findViewById(R.id.timeselect);
            holder.timeselect2 = (LinearLayout) view.findViewById(R.id.timeselect2);
            view.setTag(holder);
            // The edit indicators are shown only in next-week mode (typepo 1).
            if (typepo == 0) {
                holder.typeimg.setVisibility(View.GONE);
                holder.typeimg2.setVisibility(View.GONE);
            } else {
                holder.typeimg.setVisibility(View.VISIBLE);
                holder.typeimg2.setVisibility(View.VISIBLE);
            }
            Map<String, String> m = list.get(po);
            holder.week.setText("周" + m.get("WEEK"));
            // update turns WorkDate parts separated by dashes into month.day, dropping the month's
            // leading zero. For example, month 03 and day 05 become 3.05.
            holder.date.setText(update(m.get("WorkDate")));
            // Fills slot 0 into time1, time2 and class1, and slot 1 into time3, time4 and class2,
            // for as many slots as num gives.
            for (int i = 0; i < Integer.parseInt(m.get("num")); i++) {
                if (i == 0) {
                    holder.time1.setText(m.get("PlanInTime" + i));
                    holder.time2.setText(m.get("PlanOutTime" + i));
                    holder.class1.setText(m.get("WorkTypeName" + i));
                } else if (i == 1) {
                    holder.time3.setText(m.get("PlanInTime" + i));
                    holder.time4.setText(m.get("PlanOutTime" + i));
                    holder.class2.setText(m.get("WorkTypeName" + i));
                }
            }
            // A slot's marker view is shown only when its work type ID exists and is not 0.
            if (m.get("WorkTypeID0") != null && !m.get("WorkTypeID0").trim().equals("0"))
                holder.textview.setVisibility(View.VISIBLE);
            if (m.get("WorkTypeID1") != null && !m.get("WorkTypeID1").trim().equals("0"))
                holder.textview2.setVisibility(View.VISIBLE);
            // Tapping a slot opens the work-type picker only in next-week mode. The row index and
            // slot number are kept for handler case 2.
            holder.timeselect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (typepo == 1) setTimeShow(po, 0);
                }
            });
            holder.timeselect2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (typepo == 1) setTimeShow(po, 1);
                }
            });
            return view;
        }

        private class ViewHolder {
            private TextView time1;
            private TextView time2;
            private TextView time3;
            private TextView time4;
            private TextView week;
            private TextView date;
            private TextView class1;
            private TextView class2;
            private ImageView typeimg;
            private ImageView typeimg2;
            private TextView textview;
            private TextView textview2;
            private LinearLayout timeselect;
            private LinearLayout timeselect2;
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // All taps are ignored until a schedule has loaded. The save button acts only in
            // next-week mode. Any other registered view (title, title image, rel2) toggles the
            // dropdown.
            if (isWork) {
                switch (view.getId()) {
                    case R.id.bt_title_right: {
                        if (typepo == 1) {
                            // Saving starts only when isSaveFlag finds a real shift on every day.
                            if (isSaveFlag()) AddSalelastClass();
                            else getDialog("排班未完成,请填写每天排班", "0");
                        }
                        break;
                    }
                    default: {
                        setTitleShow();
                        break;
                    }

                }
            }
        }
    };

    /**
     * Serializes every non-zero slot of ClassList into a JSON array by string concatenation and
     * posts it on a background thread. The server's reply goes to handler case 4, or case 5 when
     * nothing qualified.
     */
    private void AddSalelastClass() {
        showLoadingDialog("正在保存。。。");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://app.service.example/Service/App/AddPromoterWorkSchedule";
                String userid = SharedPreferencesUtil.getString(mContext, "UserID", "");
                String date = "[";
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                Date da = new Date(System.currentTimeMillis());
                boolean isSave = false;
                // Day counter used as a fraction suffix. The first day's WorkDate ends in .101,
                // the second in .102, and so on, while both slots of one day share the same
                // suffix.
                int i = 100;
                for (Map<String, String> m : ClassList) {
                    i++;
                    for (int j = 0; j < Integer.parseInt(m.get("num")); j++) {
                        if (!m.get("WorkTypeID" + j).trim().equals("0")) {
                            // ShopID, PromoterID and ProjectID are written without quotes, as bare
                            // JSON values. All other fields are quoted strings. OldWorkTypeID
                            // falls back to the current WorkTypeID for a slot that was never
                            // edited.
                            date += ("{\"ShopID\":" + m.get("ShopID") + ",\"PromoterID\":" + m.get("PromoterID") + "," +
                                    "\"ProjectID\":" + SharedPreferencesUtil.getString(mContext, "ProjectID", null) + "," +

                                    "\"WorkDate\":\"" + m.get("WorkDate") + " " + sDateFormat.format(da) + "." + i + "\"," +
                                    "\"WEEK\":\"" + m.get("WEEK") + "\"," +
                                    "\"OldWorkTypeID\":\"" + (m.get("OldWorkTypeID" + j) == null ? m.get("WorkTypeID" + j) : m.get("OldWorkTypeID" + j)) + "\"," +
                                    "\"WorkTypeID\":\"" + m.get("WorkTypeID" + j) + "\"," +
                                    "\"WorkTypeName\":\"" + m.get("WorkTypeName" + j) + "\"," +
                                    "\"PlanInTime\":\"" + m.get("PlanInTime" + j) + "\"," +
                                    "\"PlanOutTime\":\"" + m.get("PlanOutTime" + j) + "\"," +
                                    "\"Creator\":\"" + userid + "\"," +
                                    "\"Editor\":\"" + userid + "\"},");
                            isSave = true;
                        }
                    }
                }

                if (isSave) {
                    // Each object ends with a comma, so the last character is cut before closing
                    // the array. For example, [{...},{...}, becomes [{...},{...}].
                    date = date.substring(0, date.length() - 1) + "]";
                    System.out.println(date);
                    String result = null;
                    try {
                        result = HttpTools.GetContentByPost(url, date);
                    } catch (Exception e) {
                        LogUtil.e("msg", e + "");
                        e.printStackTrace();
                    }

                    Message message = handler.obtainMessage();
                    message.what = 4;
                    message.obj = result;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.obj = "";
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Returns true only if every day has at least one slot below num whose work type ID is
     * non-empty and not 0. It stops at the first day without one. An empty ClassList, or a day
     * whose num is 0, gives false.
     */
    private boolean isSaveFlag() {
        boolean isSave = false;
        int i = 100;
        for (Map<String, String> m : ClassList) {
            isSave = false;
            i++;
            for (int j = 0; j < Integer.parseInt(m.get("num")); j++) {
                if (!m.get("WorkTypeID" + j).trim().equals("0") && m.get("WorkTypeID" + j).trim().length() != 0) {
                    isSave = true;
                    break;
                }
            }
            if (!isSave) break;
        }
        return isSave;
    }

    private void setTitleShow() {
        if (isShow) {
            rel.setVisibility(View.GONE);
        } else {
            rel.setVisibility(View.VISIBLE);
        }
        isShow = !isShow;
    }

    /**
     * An empty TimeList means there is nothing to pick, so only a toast is shown. Otherwise the
     * day and slot are remembered and the dialog receives the handler and TimeList.
     */
    private void setTimeShow(int classWeek, int classWeekNum) {
        if (TimeList.size() < 1)
            Toast.makeText(getApplicationContext(), "该门店尚未设定班次", Toast.LENGTH_LONG).show();
        else {
            this.classWeek = classWeek;
            this.classWeekNum = classWeekNum;
            mdialog = null;
            mdialog = new MyClassTimeDialog(mContext, handler, TimeList);
            mdialog.show();
        }
    }

    /**
     * Builds a non-cancelable message dialog. It is shown before its window content is replaced by
     * the custom layout, and two views of that layout are hidden. Confirm dismisses it, and also
     * finishes the activity when success is the text 1.
     */
    private AlertDialog getDialog(String message, final String success) {
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
                if ("1".equals(success)) finish();
            }
        });
        return myDialog;
    }

    private String update(String s) {
        String[] st = s.split("-");
        return Integer.parseInt(st[1]) + "." + st[2];
    }

    /**
     * Copies the list by writing it to an in-memory object stream and reading it back. The result
     * shares no maps with src, which requires every list and map in it to be serializable.
     */
    public List<Map<String, String>> deepCopy2(List<Map<String, String>> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);

        List<Map<String, String>> dest = (List<Map<String, String>>) in.readObject();
        return dest;
    }

    /**
     * The b_w_m broadcast resets the screen to its initial state: current week, closed dropdown,
     * editing off, caches cleared. It then restarts the loading chain from the tips request.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("b_w_m")) {
                ClassList.clear();
                TimeList.clear();
                myadapter.notifyDataSetChanged();
                newClassrecord = null;
                typepo = 0;
                isShow = false;
                isWork = false;
                title.setText(mStringArray[0]);
                rel.setVisibility(View.GONE);
                bt_title_right.setVisibility(View.GONE);
                getHttpReport(3);
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("b_w_m");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        isReceiverRegistered = true;
    }

    /** The receiver is registered only once the menu has loaded. */
    private boolean isReceiverRegistered = false;

    /**
     * When isBooleanReturn is set, only the base cleanup runs. Otherwise the receiver is
     * unregistered if it was registered, and the loading dialog and popup windows are closed
     * first.
     */
    @Override
    protected void onDestroy() {
        if (isBooleanReturn) {
            super.onDestroy();
        } else {
            if (isReceiverRegistered) unregisterReceiver(mBroadcastReceiver);
            dismissLoadingDialog();
            overPopupWindows();
            super.onDestroy();
        }

    }

    @ViewInject(id = R.id.time_statistics)
    private TextView time_statistics;

    private Handler mHandler11 = new Handler();
    /**
     * Report code from the first menu entry, used when the intent has no ReportCode extra.
     */
    String ReportCodeString = "";
    /**
     * Set when the report menu comes back empty. It makes onDestroy skip the receiver and dialog
     * cleanup.
     */
    boolean isBooleanReturn = false;

}
