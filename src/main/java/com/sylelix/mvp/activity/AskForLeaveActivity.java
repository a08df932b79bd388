/*
 * Shows the user's leave requests in a list, filtered by a date range and a search text, and lets
 * them submit or delete the selected requests in one batch. PostHttp fetches the list on a worker
 * thread, parses the JSON array into beans, and rebuilds requestData and the adapter on the main
 * thread. It then sends message 168, whose handler attaches the adapter or reports an error. Row
 * selections arrive through the adapter's SubClickListener as a "|"-joined ID string, which the
 * presenter sends for submit or delete. Presenter results open a dialog of type 167, whose left
 * button reloads the list.
 */
package com.sylelix.mvp.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.adapter.AskForLeaveAdapter;
import com.sylelix.mvp.bean.AskForBean;
import com.sylelix.mvp.bean.AskForLeaveBean;
import com.sylelix.mvp.presenter.AskForLeavePrsenter;
import com.sylelix.mvp.util.TimeUtil;
import com.sylelix.mvp.view.AskForLeaveView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskForLeaveActivity extends BaseActivity implements View.OnClickListener ,AskForLeaveView {

    ListView list;
    TextView tv_add,tv_new,tv_deleting,tvStartTime,tvEndTime;
    RelativeLayout rl_start_time,rl_end_time;
    Button b_search;
    EditText et_searchData;
    /**
     * TimeString and EndTimeString are set only when the search button is pressed; while empty,
     * PostHttp uses the current month's first and last day. Where follows the search box on every
     * edit, so any reload uses the latest text even without pressing search.
     */
    String TimeString = "",EndTimeString = "",Where = "";

    /**
     * Only touched on the main thread; the worker fills a separate list and the posted runnable
     * copies it in, so the adapter never sees a half-built list.
     */
    private List<AskForLeaveBean> requestData = new ArrayList<AskForLeaveBean>();
    private AskForLeavePrsenter presenter;

    private AskForLeaveAdapter adapter;
    /**
     * Holds the selected LeaveIDs joined by "|", or "" when nothing is selected; submit and delete
     * reset it after sending.
     */
    String LeaveIDString = "",AskFor = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {

        // adapter is null until the first non-empty response has been handled, so resuming before
        // that triggers no second load. After that, every return to this screen clears the rows
        // and reloads.
        try {
            if (adapter != null){
                requestData.clear();
                adapter.notifyDataSetChanged();
                PostHttp();
                Log.d("AskForLeaveActivity","日的！");
            }
        }catch(Exception e){
            Log.e("AskForLeaveActivity","Askforleaveactivity==e:"+e);
        }
        super.onResume();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_for_leave);

        setTit("请假");
        tv_deleting = (TextView) findViewById(R.id.tv_deleting);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        list = (ListView) findViewById(R.id.lv);
        tv_new = (TextView) findViewById(R.id.tv_new);
        b_search = (Button) findViewById(R.id.b_search);
        et_searchData = (EditText) findViewById(R.id.et_searchData);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);

        presenter = new AskForLeavePrsenter(this, mContext);


        // These defaults equal what PostHttp uses while TimeString and EndTimeString are empty, so
        // the shown range matches the first request.
        tvStartTime.setText(getMonthFirstDay());
        tvEndTime.setText(TimeUtil.getMonthLastDay());
        rl_end_time.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        tv_deleting.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        b_search.setOnClickListener(this);
        // onClick has no case for the search box, so this listener does nothing for it there.
        et_searchData.setOnClickListener(this);

        et_searchData.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Where = et_searchData.getText().toString();

            }

        });


        // Initial load; it uses the current-month range and an empty Where.
        PostHttp();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add:

                // An empty string means no rows are selected, and nothing is sent.
                if (LeaveIDString.equals("")){
                    Toast.makeText(mContext,"请先选择单据",Toast.LENGTH_SHORT).show();
                }else {
                    String LoginID = SharedPreferencesUtil.getString(mContext, "LOGINID", "");

                    String url ="http://app.sample-host.example/Shop/App/PromoterAskLeaveSubmitBatch?LeaveIDs="+LeaveIDString+"&LoginID="+LoginID;
                    LogUtil.e("msg","AskForLeaveActivity==="+url);
                    // The presenter gets the IDs and login ID separately with the endpoint; the
                    // URL string above is only logged. Its reply reaches setRequestData or
                    // showErrorToast, which open a type-167 dialog that reloads the list.
                    presenter.getTestData(LeaveIDString,LoginID, "http://app.sample-host.example/Shop/App/PromoterAskLeaveSubmitBatch");
                    // The selection string is cleared as soon as the request is issued, whatever
                    // the outcome, so a repeated click needs a new selection.
                    LeaveIDString = "";
                }


                break;
            case R.id.rl_start_time:
                TimeDialog(tvStartTime,this);
                break;
            case R.id.rl_end_time:
                TimeDialog(tvEndTime,this);
                break;
            case R.id.b_search:
                // Old rows are cleared before the request so they don't stay visible under the new
                // filter while loading.
                requestData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                TimeString = tvStartTime.getText()+"";
                EndTimeString = tvEndTime.getText()+"";
                PostHttp();

                break;
            case R.id.tv_deleting:
                if (LeaveIDString.equals("")){
                    Toast.makeText(mContext,"请先选择单据",Toast.LENGTH_SHORT).show();
                }else {
                    String LoginID = SharedPreferencesUtil.getString(mContext, "LOGINID", "");
                    presenter.getTestData(LeaveIDString,LoginID,  "http://app.sample-host.example/Shop/App/PromoterAskLeaveDeleteBatch");
                    LeaveIDString = "";
                }
                break;
            case R.id.tv_new:
                Intent intent = new Intent().setClass(this, AskForLeaveItemActivity.class);
                startActivity(intent);
                break;

        }
    }


    /**
     * Runs on the main thread and handles only message 168 from PostHttp. The null-checked adapter
     * calls matter because a null response never creates an adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            String result = (String) msg.obj;
            switch (msg.what) {
                case 168:
                    // A null result means HttpTools.GetGzip returned nothing. The adapter may
                    // still be null here if no earlier load succeeded.
                    if (result == null){
                        requestData.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext,"网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();

                    }else{
                        // "[]" is non-empty, so PostHttp already created the adapter before
                        // sending this message, and notifying it without a check is reached only
                        // after that.
                        if (result.equals("[]")){
                            requestData.clear();
                            adapter.notifyDataSetChanged();
                            dismissLoadingDialog();

                        }else{
                            int size = 0;
                            try {
                                // Used only to count rows. If the text isn't an array, the server
                                // reply is read as an object with a "message" field and shown in a
                                // type-168 dialog; onLeftOnclick has no case for that type, so
                                // confirming it does not reload.
                                JSONArray array = new JSONArray(result);
                                size = array.length();
                            } catch (JSONException e) {
                                dismissLoadingDialog();

                                try {
                                    JSONObject object = new JSONObject(result);
                                    String message = object.getString("message");
                                    getMyDialogOne(message,"确定",168);

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                                e.printStackTrace();
                            }

                                // An empty string or unparsable text leaves size at 0 and only
                                // closes the loading dialog.
                                if (size == 0){
                                    dismissLoadingDialog();
                                }else {
                                    // The adapter created in PostHttp's posted runnable is
                                    // attached only here, so a new adapter shows up after this
                                    // message.
                                    list.setAdapter(adapter);
                                    list.setOnScrollListener(new MyScrollListener());
                                    adapter.notifyDataSetChanged();
                                    adapter.setsubClickListener(su);
                                    dismissLoadingDialog();
                                }


                        }
                    }



                    break;


            }
            return false;
        }
    });

    @Override
    protected void onLeftOnclick(int type) {
        switch(type){
            // Type 167 comes from the presenter callbacks below, so confirming a submit or delete
            // result refreshes the list.
            case 167:
                requestData.clear();
                adapter.notifyDataSetChanged();
                PostHttp();
                break;
        }


    }

    @Override
    protected void onRightOnclick(int type) {

    }



    /**
     * Loads the list on a worker thread. Only a non-null, non-empty response creates a new adapter
     * over requestData; every response posts message 168. Dates fall back to the current month until the
     * search button stores them in TimeString and EndTimeString.
     */
    private void PostHttp() {
        showLoadingDialog("加载中.......");
        new Thread(new Runnable() {
            @Override
            public void run() {

                 String ProjectID =  SharedPreferencesUtil.getString(mContext,"ProjectID","");
                 String LoginID =  SharedPreferencesUtil.getString(mContext,"LOGINID","");
                 String PromoterID =  SharedPreferencesUtil.getString(mContext,"PromoterID","");
                 String SalesDate = "";
                // An empty field means search was never pressed; the current month's bounds fill
                // in.
                if(TimeString.equals("")){
                    SalesDate = getMonthFirstDay();
                }else{
                    SalesDate = TimeString;
                }
                String EndTineDate = "";
                if(EndTimeString.equals("")){
                    EndTineDate = TimeUtil.getMonthLastDay();
                }else{
                    EndTineDate = EndTimeString;
                }

                String WhereData = "";
                if(Where.equals("")){
                    WhereData = "";
                }else{
                    WhereData = Where;
                }

                // Each value is URL-encoded. AskLeaveType is always "0". With an empty Where the
                // query ends in "&Where=".
                String url = "http://app.sample-host.example/Shop/App/GetPromoterAskLeaveList?LoginID="+encodeQueryValue(LoginID)+"&ProjectID="+encodeQueryValue(ProjectID)+"&PromoterID="+encodeQueryValue(PromoterID)+"&AskLeaveType="+"0"+"&DateFrom="+encodeQueryValue(SalesDate)+"&DateTo="+encodeQueryValue(EndTineDate)+"&Where="+encodeQueryValue(WhereData) ;


                LogUtil.e("msg","PieChartActivity==="+url);


                // Blocking network call, which is why PostHttp runs on a separate thread.
                String getGzip = HttpTools.GetGzip(url);
                Message message = handler.obtainMessage();
                message.what = 168;
                message.obj = getGzip;
                LogUtil.e("msg", "PieChartActivity===" + getGzip);

                // An empty or null body skips parsing and the adapter rebuild and goes straight to
                // the handler.
                if (getGzip != null && !getGzip.equals("")) {

                    //利用jsonobject解析所需要的数据
                    final List<AskForLeaveBean> loaded = new ArrayList<AskForLeaveBean>();
                    try{
                        JSONArray array = new JSONArray(getGzip);
                        for(int i = 0; i< array.length(); i++){
                            AskForLeaveBean Requestlist = new AskForLeaveBean();

                            // getString throws when a key is missing, which ends the loop. Beans
                            // parsed before that stay in loaded and are still shown.
                            String BeginDate = array.getJSONObject(i).getString("BeginDate");
                            String BeginTime = array.getJSONObject(i).getString("BeginTime");
                            String EndDate = array.getJSONObject(i).getString("EndDate");
                            String EndTime = array.getJSONObject(i).getString("EndTime");
                            String LeaveDay = array.getJSONObject(i).getString("LeaveDay");
                            String LeaveID = array.getJSONObject(i).getString("LeaveID");
                            String LeaveTypeName = array.getJSONObject(i).getString("LeaveTypeName");
                            String Mobile = array.getJSONObject(i).getString("Mobile");
                            String PromoterIDdata = array.getJSONObject(i).getString("PromoterID");
                            String PromoterName = array.getJSONObject(i).getString("PromoterName");
                            String Remark = array.getJSONObject(i).getString("Remark");
                            String STATUS_CN = array.getJSONObject(i).getString("STATUS_CN");
                            String TransDate = array.getJSONObject(i).getString("TransDate");


                            Requestlist.setBeginDate(BeginDate);
                            Requestlist.setBeginTime(BeginTime);
                            Requestlist.setEndDate(EndDate);
                            Requestlist.setEndTime(EndTime);
                            Requestlist.setLeaveDay(LeaveDay);
                            Requestlist.setLeaveID(LeaveID);
                            Requestlist.setLeaveTypeName(LeaveTypeName);
                            Requestlist.setMobile(Mobile);
                            Requestlist.setPromoterID(PromoterIDdata);
                            Requestlist.setPromoterName(PromoterName);
                            Requestlist.setRemark(Remark);
                            Requestlist.setSTATUS_CN(STATUS_CN);
                            Requestlist.setTransDate(TransDate);
                            // Entries are inserted in response order into a fresh list, so index i
                            // matches the array position.
                            loaded.add(i,Requestlist);

                        }
                    }catch(Exception e){
                        LogUtil.e("msg", "PieChartActivity===异常发生");

                        e.printStackTrace();
                    }

                    // List and adapter changes are moved to the main thread. The message is sent
                    // from inside this runnable so the handler sees the new adapter.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestData.clear();
                            requestData.addAll(loaded);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // A new adapter is built on every non-empty response; the old one is
                            // notified first so it redraws against the updated list until the
                            // handler swaps it in.
                            adapter = new AskForLeaveAdapter(AskForLeaveActivity.this, requestData,R.layout.item_askforleave);
                            adapter.setsubClickListener(su);
                            handler.sendMessage(message);
                        }
                    });
                } else {
                    // With no body, the handler gets a null or empty result and the adapter stays
                    // as it was.
                    handler.sendMessage(message);
                }

            }
        }).start();

    }


    /**
     * The picker always opens on today's date, not on the field's current value. After a pick, it
     * writes the chosen date into the given field and then keeps the end date from falling before
     * the start date.
     */
    private void TimeDialog(final TextView startdate, Context context){
        Calendar localCalendar = Calendar.getInstance();// 获取当前的日期

        new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, month);
                localCalendar.set(Calendar.DATE, dayOfMonth);

                String day = "";
                // Month and day are zero-padded to match the yyyy-MM-dd form parsed below. Month
                // is 0-based, so month 8 becomes "09", day 7 becomes "07", and day 12 stays "12".
                if (dayOfMonth >= 10) {
                    day = dayOfMonth + "";
                } else {
                    day = "0" + dayOfMonth;
                }
                startdate.setText(year + "-"
                        + (((month + 1) < 10) ? ("0" + (month + 1)) : (month + 1)) + "-"
                        + day);


                    // Both fields are read after the update, so this check holds whichever field
                    // was picked.
                    String s1 = tvEndTime.getText().toString();
                    String s2 = tvStartTime.getText().toString();

                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    new GregorianCalendar();
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = df.parse(s1);
                        d2 = df.parse(s2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long l = d1.getTime() - d2.getTime();

                    // A negative difference means the end is before the start: picking a start
                    // after the end, or an end before the start, sets the end to the start.
                    if (l<0){
                        tvEndTime.setText(tvStartTime.getText()+"");
                    }

            }
        }, localCalendar.get(Calendar.YEAR),
                localCalendar.get(Calendar.MONTH), localCalendar
                .get(Calendar.DAY_OF_MONTH)).show();

    }


    /**
     * The adapter reports the full current selection each time, so the string is rebuilt from
     * scratch. For IDs "A" and "B" it first builds "A|B|".
     */
    AskForLeaveAdapter.SubClickListener su = new AskForLeaveAdapter.SubClickListener() {
        @Override
        public void OntopicClickListener(List<AskForLeaveBean> askForLeaveBean) {

            if (askForLeaveBean.size()>0){
                LeaveIDString = "";
                for(int i = 0; i< askForLeaveBean.size(); i++){
                    LeaveIDString += askForLeaveBean.get(i).getLeaveID() + "|";
                }

                if(!LeaveIDString.equals("")){
                    // Drops the trailing separator, giving "A|B".
                    LeaveIDString = LeaveIDString.substring(0,LeaveIDString.length()-1);
                }


            }else{
                LeaveIDString = "";

            }

        }
    };




    @Override
    public void showLoaddingDialog() {


    }

    @Override
    public void dismissLoaddingDialog() {

    }

    @Override
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {

    }

    /**
     * The presenter's success path shows the server message. Type 167 makes the dialog's left
     * button reload the list.
     */
    @Override
    public void setRequestData(AskForBean data) {
        getMyDialogOne(data.getMessage(),"确定",167);

    }

    /**
     * Failures use the same type 167, so the list also reloads after an error is confirmed.
     */
    @Override
    public void showErrorToast(String msg) {
        getMyDialogOne(msg,"确定",167);
    }


    /**
     * Reads the stream as UTF-8 and closes it in the finally block. A null stream gives "", and
     * any exception is printed and also yields "".
     */
    public static String convertStreamToString(InputStream is) throws IOException
    {
        String s = "";
        try{
            if (is != null) {
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "utf-8"));
                    while ((line = reader.readLine()) != null) {
                        // A "\n" goes after every line, so the result ends with a newline even if
                        // the input didn't.
                        sb.append(line).append("\n");
                    }
                } finally {
                    is.close();
                }
                s = sb.toString();
            } else {
                // A null stream maps to an empty string rather than null.
                s = "";
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return s;
    }

    /**
     * null becomes "". Encoding follows form rules, so "a b&c" becomes "a+b%26c". UTF-8 is always
     * supported, so the IllegalStateException branch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获得本月的第一天
     */
    public static String getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        // The actual minimum of DATE is 1, so this sets day 1 of the current month in the default
        // time zone and formats it as yyyy-MM-dd.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DATE));
        SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleFormate.format(calendar.getTime());
    }


    /**
     * Registered by the handler each time a non-empty list is attached.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When the user starts dragging the list, focus leaves the focused view, such as the
            // search box.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View localView = getCurrentFocus();
                if (null != localView) {
                    localView.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }
}
