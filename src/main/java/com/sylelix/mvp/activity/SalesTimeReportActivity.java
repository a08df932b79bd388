/*
 * Shows a per-shop sales list for a chosen start and end date. init sets both date fields to
 * today, wires the date pickers and the query button, and runs a first fetch. PostHttp reads the
 * dates on the main thread, then fetches and parses JSON rows on a worker thread. It posts a
 * runnable that copies the rows into requestData and builds a new SalesReportAdapter, then sends
 * message 168. The handler, running after that runnable on the same queue, checks the response and
 * attaches the adapter to the list.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.sylelix.mvp.adapter.SalesReportAdapter;
import com.sylelix.mvp.bean.SalesReportBean;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesTimeReportActivity extends BaseActivity {

    ListView list;
    TextView mTime, mTimeEnd;
    Button query;
    /**
     * PagesIndex stays "1" and Where stays empty in this class, so every request asks for page 1
     * with a page size of 1000 and no filter.
     */
    String TimeString = "", TimeStringEnd = "", Where = "", PagesIndex = "1";
    private List<SalesReportBean> requestData = new ArrayList<SalesReportBean>();
    private SalesReportAdapter adapter;
    private PieChart mPieChart;

    /**
     * Handles only what 168, whose obj is the raw response. A null, empty or "[]" body shows the
     * no-data toast. A body that is not a JSON array is read as an object whose "message" goes to
     * a dialog. A non-empty array attaches the adapter built by the runnable that PostHttp posted
     * just before this message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            String Json = (String) msg.obj;
            switch (msg.what) {
                case 168:
                    String messages = "";
                    if (Json == null || Json.equals("[]")|| Json.equals("")) {
                        Toast.makeText(mContext, "无销量数据", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    } else {
                        int len = 0;
                        try {
                            JSONArray jsonarray = new JSONArray(Json);
                            len = jsonarray.length();
                        } catch (JSONException e) {
                            dismissLoadingDialog();
                            try {
                                JSONObject jsonobject = new JSONObject(Json);
                                messages = jsonobject.getString("message");
                                getMyDialogOne(messages, "确定", 168);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                        if (len == 0) {

                            dismissLoadingDialog();
                        } else {

                            // The adapter is non-null here only because the runnable that creates
                            // it was queued ahead of this message. A new scroll listener is set on
                            // every response.
                            list.setAdapter(adapter);
                            list.setOnScrollListener(new MyScrollListener());
                            adapter.notifyDataSetChanged();
                            dismissLoadingDialog();

                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sales_report);
        setTit("销量报表");
        Log.e("SqlUtil", "SalesTimeReportActivity");
        list = (ListView) findViewById(com.library.R.id.list);
        mTime = (TextView) findViewById(R.id.mTime);
        mTimeEnd = (TextView) findViewById(R.id.mTimeEnd);
        query = (Button) findViewById(R.id.query);
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.PromopenDateStartDialog(mTime, SalesTimeReportActivity.this);
            }
        });
        mTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.PromopenDateStartDialog(mTimeEnd, SalesTimeReportActivity.this);
            }
        });
        // Both fields start at today's date in yyyy-MM-dd form, so the first PostHttp call at the
        // end of init queries a single day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String CheckDate = df.format(new Date());

        mTime.setText(CheckDate);
        mTimeEnd.setText(CheckDate);
        query.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TimeString = mTime.getText().toString();
                TimeStringEnd = mTimeEnd.getText().toString();
                // Removing the dashes turns each yyyy-MM-dd into an eight-digit yyyyMMdd number.
                // Because the widths are fixed, numeric order equals date order: a start one day
                // after the end compares larger and is rejected, while equal dates pass.
                String[] TimeStringArr = TimeString.split("-");
                String[] TimeStringEndArr = TimeStringEnd.split("-");
                String TimeStringArrSt = TimeStringArr[0] + TimeStringArr[1] + TimeStringArr[2];
                String TimeStringEndArrSt = TimeStringEndArr[0] + TimeStringEndArr[1] + TimeStringEndArr[2];

                if (TimeString.equals("") || TimeString.equals("请选择日期") || Integer.parseInt(TimeStringArrSt) > Integer.parseInt(TimeStringEndArrSt)) {

                    getMyDialogOne("请选择日期,并且开始日期必须小于结束日期", "确定", 167);
                } else {
                    // Old rows are cleared and the current adapter is told at once, so the list
                    // empties while the new fetch runs.
                    requestData.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    PostHttp();

                }

            }
        });
        PostHttp();
    }


    /**
     * Clears focus from whatever view holds it as soon as the user starts a touch scroll.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View v = SalesTimeReportActivity.this.getCurrentFocus();
                if (v != null) {
                    v.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    protected void onRightOnclick(int type) {
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    /**
     * The date texts are read here on the main thread before the worker thread starts, because the
     * thread builds the URL from these fields.
     */
    private void PostHttp() {
        TimeString = mTime.getText().toString();
        TimeStringEnd = mTimeEnd.getText().toString();
        showLoadingDialog("加载中.......");
        new Thread(new Runnable() {
            public void run() {
                // A missing ProjectID comes back as null and is concatenated into the URL as the
                // text "null".
                String ProjectID = SharedPreferencesUtil.getString(SalesTimeReportActivity.this.mContext, "ProjectID", null);
                SharedPreferencesUtil.getString(SalesTimeReportActivity.this.mContext, "PromoterCode", "");
                SharedPreferencesUtil.getString(SalesTimeReportActivity.this.mContext, "PromoterID", "");
                String userName = SharedPreferencesUtil.getString(SalesTimeReportActivity.this.mContext, "userName", "");
                String LoginID = SharedPreferencesUtil.getString(SalesTimeReportActivity.this.mContext, "LOGINID", "");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String CheckDate = df.format(new Date());
                // Key is the MD5 of the stored user name. SaleDate is always today, while DateFrom
                // and DateTo carry the chosen range.
                String url = "http://app.server.example/Portal/App/GetReportDataSalesOrderDetail?Key=" + MD5Util.MD5(userName) + "&LoginID=" + LoginID + "&PageSize=" + "1000" + "&PagesIndex=" + PagesIndex + "&ProjectID=" + ProjectID + "&SaleDate=" + CheckDate + "&Flag=" + "1" + "&DateFrom=" + TimeString + "&DateTo=" + TimeStringEnd + "&Where=" + Where;
                String getGzip = HttpTools.GetGzip(url);
                Message m = handler.obtainMessage();
                m.what = 168;
                m.obj = getGzip;
                LogUtil.e("msg", "PieChartActivity===" + url + getGzip);
                // An empty result skips parsing and goes straight to the handler's no-data toast.
                // This branch does not touch the adapter or requestData.
                if (getGzip == null || getGzip.equals("") || getGzip.equals("[]")) {
                    handler.sendMessage(m);
                } else {
                    // Rows are collected in a local list off the main thread. They are copied into
                    // requestData, which the adapter reads, only inside the runnable posted to the
                    // main thread.
                    final List<SalesReportBean> rows = new ArrayList<SalesReportBean>();
                    try {
                        JSONArray jsonarray = new JSONArray(getGzip);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            SalesReportBean Requestlist = new SalesReportBean();
                            String IsSubmit = jsonarray.getJSONObject(i).getString("IsSubmit");
                            String NewCustomerQty = jsonarray.getJSONObject(i).getString("NewCustomerQty");
                            String PromoterCode = jsonarray.getJSONObject(i).getString("PromoterCode");
                            String RowNo = jsonarray.getJSONObject(i).getString("RowNo");
                            String SalesQty = jsonarray.getJSONObject(i).getString("SalesQty");
                            String ShopCode = jsonarray.getJSONObject(i).getString("ShopCode");
                            String ShopName = jsonarray.getJSONObject(i).getString("ShopName");
                            String SignTotal = jsonarray.getJSONObject(i).getString("SignTotal");
                            String shopid = jsonarray.getJSONObject(i).getString("shopid");
                            String PromoterName = jsonarray.getJSONObject(i).getString("PromoterName");
                            Requestlist.setIsSubmit(IsSubmit);
                            Requestlist.setNewCustomerQty(NewCustomerQty);
                            Requestlist.setPromoterCode(PromoterCode);
                            Requestlist.setRowNo(RowNo);
                            Requestlist.setSalesQty(SalesQty);
                            Requestlist.setShopCode(ShopCode);
                            Requestlist.setShopName(ShopName);
                            Requestlist.setSignTotal(SignTotal);
                            Requestlist.setShopid(shopid);
                            Requestlist.setPromoterName(PromoterName);
                            // Index i always equals the list's current size, so this call appends.
                            rows.add(i, Requestlist);
                        }
                    } catch (Exception e) {
                        LogUtil.e("msg", "PieChartActivity===异常发生" + e);
                        e.printStackTrace();
                    }

                    // post and sendMessage go to the same queue in order, so the adapter exists
                    // before handleMessage calls setAdapter. Sending the message first would run
                    // notifyDataSetChanged on a null adapter during the first fetch.
                    handler.post(new Runnable() {
                        public void run() {
                            requestData.clear();
                            requestData.addAll(rows);
                            // A fresh adapter is made on every non-empty response, wrapping the
                            // same requestData list.
                            adapter = new SalesReportAdapter(SalesTimeReportActivity.this, SalesTimeReportActivity.this.requestData, R.layout.item_sales);
                        }
                    });
                    handler.sendMessage(m);
                }
            }
        }).start();


    }
}
