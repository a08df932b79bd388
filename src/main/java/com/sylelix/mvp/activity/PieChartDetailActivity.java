/*
 * Shows today's sales report as a paged list of shop rows fetched from a web service, with a
 * search box that filters by text. init wires up the search button and the scroll listener, then
 * loads page 1 through PostHttp; when scrolling stops on the last row, PostHttpIndex loads the
 * next page. Both run the request on a worker thread, post a runnable that appends the parsed rows
 * to requestData on the main thread, then send message 168 to handler. handler sets the adapter
 * once, refreshes it and removes the loading footer. PagesIndex, Where, flag2 and the footer are
 * shared by these steps, and flag2 blocks a new page load until the previous one has returned
 * rows.
 */
package com.sylelix.mvp.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.sylelix.mvp.adapter.PieChartDetailAdapter;
import com.sylelix.mvp.bean.PieChartDetailBean;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//销量日报表详情页
public class PieChartDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Rows shown by the list; the adapter is built over this list, and after creation it is
     * changed only on the main thread, by runnables posted to handler or by the search button.
     */
    private   List<PieChartDetailBean> requestData =new ArrayList<PieChartDetailBean>();
    ListView  list;
    private PieChartDetailAdapter adapter;
    private PieChart mPieChart;
    EditText mEdit;
    Button mButton;
    /**
     * Search text sent as the Where parameter, where empty means no filter; the worker threads
     * read it when they build the URL.
     */
    String Where ="";
    /**
     * Loading footer row, attached to the list while a request is in flight and removed in every
     * branch of handler that handles a reply.
     */
    View footer=null;
    /**
     * Set only after a page with rows has arrived, and the scroll check requires it, so no page
     * request starts while one is pending or after an empty page has come back.
     */
    private boolean flag2 = false;
    /**
     * Page number sent as PagesIndex, starting at 1. A scroll load increments it first, and
     * handler decrements it when that page comes back empty or fails, so the same page is asked
     * for again next time.
     */
    private int PagesIndex = 1;
    private boolean flag =false;
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pie_chart_detail);
        setTit("日销量报表");
        mButton=(Button)findViewById(R.id.mButton);
        mEdit=(EditText)findViewById(R.id.mEdit);
          mButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Both branches below do the same work: the page goes back to 1 and the rows are
                  // cleared before the request, so the reply replaces the old rows instead of
                  // adding to them.
                  Where=mEdit.getText().toString();
                  PagesIndex=1;
                  if(!Where.equals("")){
                      requestData.clear();
                      PostHttp();
                      adapter.notifyDataSetChanged();
                  }else{
                      Where="";
                      requestData.clear();
                      PostHttp();
                      adapter.notifyDataSetChanged();
                  }
                  //隐藏软键盘，若原本已弹出则重新弹出
                  InputMethodManager imm = (InputMethodManager)PieChartDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                  // hideSoftInputFromWindow returns true only when it actually hid the keyboard,
                  // and that result decides whether showSoftInput runs.
                  if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
                      imm.showSoftInput(v, 0);
                      Log.d("PieChartDetailActivity","软键盘已弹出");
                  } else {
                      Log.d("PieChartDetailActivity","软键盘未弹出");
                  }
              }
          });
        list=(ListView) findViewById(com.library.R.id.list);
        list.setOnScrollListener(this);
        // Inflated once and reused; the same footer view is added and removed on each load.
        footer=getLayoutInflater().inflate(R.layout.pull_load_more,null);
        list.addFooterView(footer);
                // The first load uses an empty filter and page 1.
                Where="";
                PostHttp();
    }
    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }
    /**
     * Last visible position and total item count, stored by onScroll so that onScrollStateChanged
     * can test them.
     */
    int lastVisibleIndex;
    int total;
    /**
     * 滚动的状态改变时调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("PieChartDetailActivity","什么鬼"+lastVisibleIndex + "====" + (adapter.getCount() - 1)+ "---" + scrollState + "=====" + AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Loads the next page only when the last visible position is the last adapter row, the
        // list has just gone idle, it has items and flag2 allows it. Example: rows 12 to 19
        // visible with 20 rows in the adapter gives 19 = 20 - 1, so page 2 is requested.
        if (lastVisibleIndex == adapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && total >0&&flag2) {
                PagesIndex++;
                // Shows the footer while the page loads; handler removes it again.
                list.addFooterView(footer);
                // Cleared before the request so that more idle events at the bottom don't start
                // another load until handler sets it back.
                flag2 = false;
                flag=false;
                PostHttpIndex();
                Log.d("PieChartDetailActivity","加载更多数据滚动请求页码 "+PagesIndex);
        }
    }

    /**
     * 正在滚动时调用
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the bottom visible item, e.g. first 12 with 8 visible gives 19;
        // totalItemCount counts the footer while it is attached.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        total=totalItemCount;
    }
    /**
     * 请求首页数据
     */
    private void PostHttp() {
        showLoadingDialog("加载中.......");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing ProjectID stays null, and StringBuilder then writes the text null into
                // the query.
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
                SharedPreferencesUtil.getString(mContext, "PromoterCode", "");
                SharedPreferencesUtil.getString(mContext, "PromoterID", "");
                String userName= SharedPreferencesUtil.getString(mContext,"userName","");
                String LoginID = SharedPreferencesUtil.getString(mContext,"LOGINID","");
                // 格式化时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                // SaleDate is always today's date on the device, in yyyy-MM-dd form.
                String    CheckDate=df.format(new Date());
                StringBuilder sb = new StringBuilder();
                // Key is the MD5 of the stored user name; Where goes through Uri.encode, so spaces
                // and Chinese characters are percent-encoded in the query.
                sb.append("http://api.example/Sales/App/GetReportDataSalesOrderDetail?Key=").append(MD5Util.MD5(userName))
                        .append("&LoginID=").append(LoginID)
                        .append("&PageSize=").append("20")
                        .append("&PagesIndex=").append(PagesIndex)
                        .append("&ProjectID=").append(ProjectID)
                        .append("&SaleDate=").append(CheckDate)
                        .append("&Where=").append(Uri.encode(Where));
                String url =sb.toString();
                LogUtil.e("msg","PieChartDetailActivity==="+url);
                // Blocking network call, which is why this runs on its own thread; handler treats
                // a null result as a network failure.
                String getGzip = HttpTools.GetGzip(url);
                final Message message = handler.obtainMessage();
                // 168 is the only what value handler acts on; the raw reply travels as obj so
                // handler can tell empty, failed and filled pages apart.
                message.what = 168;
                message.obj = getGzip;
                LogUtil.e("msg", "PieChartDetailActivity==="+getGzip);
                final List<PieChartDetailBean> rows = new ArrayList<PieChartDetailBean>();
                try {
                    // A reply that isn't a JSON array, or a row missing a field, jumps to the
                    // catch and keeps only the rows parsed before it.
                    JSONArray js = new JSONArray(getGzip);
                    for (int i = 0; i < js.length(); i++) {
                        PieChartDetailBean Requestlist=new PieChartDetailBean();
                        String ShopName =js.getJSONObject(i).getString("ShopName");
                        String ShopCode = js.getJSONObject(i).getString("ShopCode");
                        String SaleDate = js.getJSONObject(i).getString("SaleDate");
                        String  PromoterCode1 = js.getJSONObject(i).getString("PromoterCode");
                        String  PromoterName = js.getJSONObject(i).getString("PromoterName");
                        String  IsSubmit = js.getJSONObject(i).getString("IsSubmit");
                        Requestlist.setShopName(ShopName);
                        Requestlist.setPromoterCode(ShopCode);
                        Requestlist.setSaleDate(SaleDate);
                        Requestlist.setPromoterCode(PromoterCode1);
                        Requestlist.setPromoterName(PromoterName);
                        Requestlist.setIsSubmit(IsSubmit);
                        // i always equals rows.size() here, so this appends in reply order.
                        rows.add(i,Requestlist);
                    }
                } catch (Exception e) {
                    LogUtil.e("msg", "PieChartActivity===异常发生");
                    e.printStackTrace();
                }
                // The list and its adapter change on the main thread, where the list view reads them.
                handler.post(new Runnable() {
                    public void run() {
                        requestData.addAll(rows);
                        // The adapter is created on the first reply, even an empty one, and reused
                        // for later searches and pages.
                        if (adapter == null) {
                            adapter = new PieChartDetailAdapter(PieChartDetailActivity.this, requestData,R.layout.item_piechartdetail);
                        }
                    }
                });
                // Sent after the post above on the same main-thread queue, so the rows are
                // appended and the adapter exists before handleMessage calls setAdapter and
                // notifyDataSetChanged.
                handler.sendMessage(message);//发消息
            }
        }).start();
    }

    /**
     * 请求数据滚动加载数据
     */
    private void PostHttpIndex() {
        showLoadingDialog("加载中.......");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
                SharedPreferencesUtil.getString(mContext, "PromoterCode", "");
                SharedPreferencesUtil.getString(mContext, "PromoterID", "");
                String userName= SharedPreferencesUtil.getString(mContext,"userName","");
                String LoginID = SharedPreferencesUtil.getString(mContext,"LOGINID","");
                // 格式化时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                String    CheckDate=df.format(new Date());
                StringBuilder sb = new StringBuilder();
                sb.append("http://api.example/Sales/App/GetReportDataSalesOrderDetail?Key=").append(MD5Util.MD5(userName))
                        .append("&LoginID=").append(LoginID)
                        .append("&PageSize=").append("20")
                        .append("&PagesIndex=").append(PagesIndex)
                        .append("&ProjectID=").append(ProjectID)
                        .append("&SaleDate=").append(CheckDate)
                        .append("&Where=").append(Uri.encode(Where));
                String url =sb.toString();
                LogUtil.e("msg","PieChartDetailActivity==="+url);
                String getGzip = HttpTools.GetGzip(url);
                final Message message = handler.obtainMessage();
                message.what = 168;
                message.obj = getGzip;
                LogUtil.e("msg", "PieChartDetailActivity==="+getGzip);
                // Empty or blank-array replies skip parsing and appending but still send the
                // message, so handler can drop the footer and step PagesIndex back. An empty
                // string fails handler's JSON parse and ends with len 0, which takes the same
                // rollback.
                if (getGzip == null || getGzip.equals("")) {
                    handler.sendMessage(message);
                }else if (getGzip.equals("[]\n")) {
                    handler.sendMessage(message);
                }else{
                    final List<PieChartDetailBean> rows = new ArrayList<PieChartDetailBean>();
                    try {
                        JSONArray js = new JSONArray(getGzip);
                        for (int i = 0; i < js.length(); i++) {
                            PieChartDetailBean Requestlist=new PieChartDetailBean();
                            String ShopName =js.getJSONObject(i).getString("ShopName");
                            String ShopCode = js.getJSONObject(i).getString("ShopCode");
                            String SaleDate = js.getJSONObject(i).getString("SaleDate");
                            String  PromoterCode1 = js.getJSONObject(i).getString("PromoterCode");
                            String  PromoterName = js.getJSONObject(i).getString("PromoterName");
                            String  IsSubmit = js.getJSONObject(i).getString("IsSubmit");
                            Requestlist.setShopName(ShopName);
                            Requestlist.setPromoterCode(ShopCode);
                            Requestlist.setSaleDate(SaleDate);
                            Requestlist.setPromoterCode(PromoterCode1);
                            Requestlist.setPromoterName(PromoterName);
                            Requestlist.setIsSubmit(IsSubmit);
                            rows.add(i,Requestlist);
                        }
                    } catch (Exception e) {
                        LogUtil.e("msg", "PieChartActivity===异常发生");
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            requestData.addAll(rows); // the next page goes after the rows shown
                        }
                    });
                    // Sent after the post, so the rows are already in requestData when
                    // handleMessage refreshes the adapter.
                    handler.sendMessage(message);//发消息
                }
            }
        }).start();
    }
    /**
     * Handler
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both request methods put the reply string, or null, in obj, so this cast holds.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 168:
                    // Request failed: undo the page step, drop the footer and tell the user.
                    if (result == null) {
                        PagesIndex--;
                        list.removeFooterView(footer);
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    } else if (result.equals("[]\n")) {
                        PagesIndex--;
                        list.removeFooterView(footer);
                        dismissLoadingDialog();
                        Log.e("PieChartDetailActivity", "奇怪的返回 没有数据");
                    } else if (result.equals("[]")) {
                        Log.e("PieChartDetailActivity", "MND");
                        list.removeFooterView(footer);
                        PagesIndex--;
                        dismissLoadingDialog();
                    } else {
                        // len stays 0 if the reply isn't valid JSON, which sends it into the same
                        // rollback as an empty page.
                        int len = 0;
                        try {
                            JSONArray js = new JSONArray(result);
                            len = js.length();
                        } catch (JSONException e) {
                            list.removeFooterView(footer);
                            Log.d("PieChartDetailActivity", "读不到数据啊 e:" + e);
                            e.printStackTrace();
                        }
                        if (len == 0) {
                            list.removeFooterView(footer);
                            PagesIndex--;
                            dismissLoadingDialog();
                        } else {
                            if (list.getAdapter() == null) {
                                list.setAdapter(adapter); // set once, so a new page keeps the scroll position
                            }
                            adapter.notifyDataSetChanged();
                            // Re-enables the scroll trigger now that this page has rows.
                            flag2 = true;
                            list.removeFooterView(footer);
                            dismissLoadingDialog();
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; it does nothing here
            // because the Handler isn't subclassed.
            return false;
        }
    });

    /**
     * Scroll listener that clears focus from whichever view holds it, such as the search box, when
     * the user starts dragging the list; fling and idle states are ignored.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    break;
                case SCROLL_STATE_IDLE:
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    View v = getCurrentFocus();//will return the current Focus View
                    if (v != null) {
                        v.clearFocus();
                    }
                    break;
            }
        }
    }
}
