/*
 * Shows a paged, searchable list of promoters that the user can tick and then save as a team. The
 * list comes from a GET service and is parsed with Gson. Every fetch runs on a worker thread and
 * posts its body to one shared handler, using code 6666 for list pages and 888 for the save reply.
 * Typing in the search box resets the list, the ticks and the paging, then reloads page 1.
 * Scrolling to the bottom while idle fetches the next page with the stored search key. The save
 * button posts the ticked codes, and the result dialog's buttons close the screen.
 */
package com.sylelix.mvp.activity;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.MyTeam2Bean;
import com.sylelix.mvp.bean.MyTeamResultDataBean;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.LogUtil;
import com.library.utils.MD5Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperviseChooseActivity extends BaseActivity implements AbsListView.OnScrollListener {
    List<MyTeamResultDataBean> myTeamResultDataBeen;
    Button bt_title_right;
    private EditText keyword;
    private ListView gang_wei_list;
    private List<MyTeam2Bean> gangWeiList;
    private QuickAdapter<MyTeam2Bean> adapter;
    /**
     * Gate for loading more pages. It becomes true after a non-empty page or a parse error, and
     * false while a page request is pending or after a new search.
     */
    private boolean flag2 = false;
    View footer = null;
    /**
     * Page number of the last requested page. An empty or failed page steps it back, so the same
     * page is asked for again next time.
     */
    private int PagesIndex = 1;
    private boolean flag = false;
    int lastVisibleIndex;
    int total;
    int Position;
    /**
     * Runs in step with adapter positions: entry i is "0" when row i is unticked, otherwise that
     * row's promoter code. Save, the row clicks and the 888 reset all read or write it by index.
     */
    List<String> stringList = new ArrayList<>();
    boolean isCheck;
    /**
     * Search text kept for follow-up page requests, so page N uses the same filter as page 1.
     */
    private String searchKey = "";
    /**
     * Raised by each list request. The handler drops any 6666 reply whose arg1 no longer matches,
     * so only the newest search or page is applied.
     */
    private int loadSeq = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supervise_choose);

        setTit("督导选择");
        bt_title_right = (Button) findViewById(R.id.bt_title_right);
        keyword = (EditText) findViewById(R.id.keyword);
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // This fires on every keystroke. Clearing the rows, the ticks and the paging
                // before reloading keeps stringList indexes matched to the new result rows.
                String skey = keyword.getText().toString().trim();
                gangWeiList.clear();
                adapter.clear();
                stringList.clear();
                flag2=false;
                searchKey = skey;
                PagesIndex = 1;
                initGzip(skey);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener and the list must be set up before any fetch, because the handler and the
        // text watcher use gangWeiList and adapter.
        bt_title_right.setText("保存");
        Save();
        MyListView();
    }

    /**
     * 保存
     */
    private void Save() {
        bt_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save goes ahead only if at least one entry is not "0"; otherwise a toast
                // asks the user to pick first.
                isCheck = false;
                for (int i = 0; i < stringList.size(); i++) {
                    if (!stringList.get(i).equals("0")) {
                        isCheck = true;
                    }
                }
                Log.d("SuperviseChooseActivity", "isCheck:" + isCheck);
                if (isCheck) {
                    String codes = "";
                    for (int i = 0; i < stringList.size(); i++) {
                        if (!stringList.get(i).equals("0")) {
                            // Each code is put in front of the codes already collected, so the
                            // order is reversed and a trailing comma is always left. For example,
                            // ticks A then B give "B","A", with a comma at the end.
                            codes = "\"" + stringList.get(i) + "\"," + codes;
                        }
                    }
                    final String selectedCodes = codes;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String PromoterCodeString = selectedCodes;
                            // The trailing comma is cut off here. codes is never empty at this
                            // point, because isCheck guarantees at least one code, so length - 1
                            // is safe to use.
                            String endStr = PromoterCodeString.substring(PromoterCodeString.length() - 1, PromoterCodeString.length());
                            if (endStr.equals(",")) {
                                PromoterCodeString = PromoterCodeString.substring(0, PromoterCodeString.length() - 1);
                            }
                            String Promoter = SharedPreferencesUtil.getString(mContext, "PromoterCode", "");

                            String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
                            // Builds the JSON body by hand. LoginID comes from the "PromoterCode"
                            // preference, Key is its MD5, UserID holds the quoted codes as an
                            // array, and type is "0".
                            String data = "{\"LoginID\":\"" + Promoter + "\",\"ProjectID\":\"" + projectID + "\",\"Key\":\"" + MD5Util.MD5(Promoter) + "\",\"UserID\":[" + PromoterCodeString + "],\"type\":\"0\"}";
                            String url = "http://app.vendor.example/Client/App/SaveMyTeam";
                            Log.d("MyTeamActivity", "http://app.vendor.example/Client/App/SaveMyTeam" + data);
                            String result = null;
                            try {
                                result = HttpTools.GetContentByPost(url, data);
                                Message m = handler.obtainMessage();
                                m.what = 888;
                                m.obj = result;
                                handler.sendMessage(m);
                            } catch (Exception e) {
                                Log.d("MyTeamActivity", "出问题了");
                                e.printStackTrace();
                                // On failure the message goes out with no obj, so the handler sees
                                // a null result and shows the network toast instead of the save
                                // dialog.
                                Message m = handler.obtainMessage();
                                m.what = 888;
                                handler.sendMessage(m);
                            }
                        }
                    }).start();

                } else {
                    Toast.makeText(mContext, "请先选择督导！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Stale list replies are dropped before the loading dialog is dismissed, so a
            // superseded request cannot hide the dialog of a newer one. Save replies (888) skip
            // this check.
            if (msg.what == 6666 && msg.arg1 != loadSeq) {
                return false;
            }
            dismissLoadingDialog();
            String result = (String) msg.obj;
            // A null body from either request removes the load-more footer and shows a network
            // toast. In that case the 888 branch never runs, and the ticks are kept.
            if (result == null) {
                gang_wei_list.removeFooterView(footer);
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
            } else {
                switch (msg.what) {
                    case 6666:
                        try {
                            List<MyTeam2Bean> dataList;
                            dataList = userFromJson(result);

                            if (dataList.size() == 0) {
                                // An empty page means nothing more to load. The page number is
                                // rolled back and flag2 stays false, so scrolling to the bottom
                                // does not fetch again until a new search.
                                PagesIndex--;
                                gang_wei_list.removeFooterView(footer);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Pages are added to gangWeiList, then pushed to the adapter with
                                // replaceAll, so positions keep matching the stringList indexes.
                                gangWeiList.addAll(dataList);
                                adapter.replaceAll(gangWeiList);
                                if (gang_wei_list.getFooterViewsCount() > 0) {
                                    gang_wei_list.removeFooterView(footer);
                                }
                                adapter.notifyDataSetChanged();
                                flag2 = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure rolls the page back but sets flag2 to true, so a
                            // later bottom-of-list scroll retries the same page.
                            PagesIndex--;
                            gang_wei_list.removeFooterView(footer);
                            flag2 = true;
                        }
                        break;
                    case 888:
                        String message = null;
                        try {
                            // The dialog text is the reply's "message" field, or a fixed failure
                            // text if the reply is not JSON with that field.
                            message = new JSONObject(result).getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = "保存失败";
                        }
                        if (result == null) {
                            message = "保存失败";
                        }
                        // After any save reply, every tick is cleared. The dialog is opened with
                        // type 888, which onLeftOnclick and onRightOnclick handle by finishing the
                        // activity.
                        for (int i = 0; i < stringList.size(); i++) {
                            stringList.set(i, "0");
                        }
                        isCheck = false;
                        getRightNoMyDialog(message, "确定", 888);
                        break;
                }
            }

            return false;
        }
    });

    @Override
    protected void onLeftOnclick(int type) {
        switch (type) {
            case 888:
                SuperviseChooseActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onRightOnclick(int type) {
        switch (type) {
            case 888:
                SuperviseChooseActivity.this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * 初始化列表
     */
    private void MyListView() {
        gang_wei_list = (ListView) this.findViewById(R.id.list_view);
        gang_wei_list.setOnScrollListener(this);
        // The footer is added and then taken off again right after the first request starts, so
        // page 1 shows without it. onScrollStateChanged adds it back for each later page.
        footer = getLayoutInflater().inflate(R.layout.pull_load_more, null);
        gang_wei_list.addFooterView(footer);
        gangWeiList = new ArrayList<>();
        adapter = new QuickAdapter<MyTeam2Bean>(mContext, R.layout.fragment_store_list_item2, gangWeiList) {
            @Override
            protected void convert(BaseAdapterHelper helper, MyTeam2Bean item) {
                setAdapterData(helper, item);
            }

        };
        gang_wei_list.setAdapter(adapter);
        initGzip();
        gang_wei_list.removeFooterView(footer);
    }

    /**
     * 适配器数据
     */
    private void setAdapterData(BaseAdapterHelper helper, MyTeam2Bean item) {
        // Rows can be bound before stringList has reached their position, for example after new
        // pages arrive. Padding with "0" makes get and set at that index safe, and new rows start
        // unticked.
        while (stringList.size() <= helper.getPosition()) {
            stringList.add("0");
        }
        ((RadioButton) helper.getView(R.id.mRadioButton)).setChecked(!stringList.get(helper.getPosition()).equals("0"));

        helper
                .setText(R.id.tv_content, item.getPromoterName())
                .setText(R.id.tv_content2, item.getMobile())
                .setOnClickListener(R.id.mButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row is bound,
                        // because list rows are reused.
                        Position = helper.getPosition();
                        RadioButton view = helper.getView(R.id.mRadioButton);
                        // Both click targets flip the same state. An unticked radio stores the
                        // row's promoter code, and a ticked one is reset to "0".
                        if (!view.isChecked()) {
                            stringList.set(Position, item.getPromoterCode());
                            view.setChecked(true);
                        } else {
                            stringList.set(Position, "0");
                            view.setChecked(false);
                        }

                    }
                }).setOnClickListener(R.id.de_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Position = helper.getPosition();


                RadioButton view = helper.getView(R.id.mRadioButton);
                if (!view.isChecked()) {
                    stringList.set(Position, item.getPromoterCode());
                    view.setChecked(true);
                } else {
                    stringList.set(Position, "0");
                    view.setChecked(false);
                }
            }
        });
    }


    /**
     * Fetches a page of the promoter list at url (gzip when the server sends it) off the main thread
     * and hands it to the handler as 6666.
     */
    private void loadList(final String url) {
        // The sequence number is captured before the thread starts, so the reply carries the value
        // that was current when the request was made.
        final int seq = ++loadSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String body = null;
                try {
                    boolean isGzip = false;
                    HttpGet get = new HttpGet(url);
                    get.addHeader("Accept-Encoding", "gzip");
                    HttpResponse response;
                    response = httpClient.execute(get);
                    HttpEntity entity;
                    // 判断请求的状态
                    if (response.getStatusLine().getStatusCode() == 200) {
                        // 获取响应头中的Content—Encoding字段，判断是否使用了gzip压缩
                        Header[] header = response.getHeaders("Content-Encoding");
                        // The body is gunzipped only when the server sends a Content-Encoding
                        // header equal to "gzip". Otherwise it is read as plain text.
                        for (Header value : header) {
                            if (value.getValue().equals("gzip")) {
                                isGzip = true;
                            }
                        }
                        entity = response.getEntity();
                        if (isGzip) {
                            // 使用gzip解压
                            InputStream in = entity.getContent();
                            GZIPInputStream gin = new GZIPInputStream(in);
                            body = convertStreamToString(gin);
                            LogUtil.e("msg", body);
                        } else {
                            body = EntityUtils.toString(entity);
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The client is shut down in every case. The message is still sent after an
                    // exception, carrying a null body.
                    httpClient.getConnectionManager().shutdown();
                }
                Message m = handler.obtainMessage();
                m.what = 6666;
                m.obj = body;
                m.arg1 = seq;
                handler.sendMessage(m);
            }
        }).start();
    }

    public void initGzip() {
        showLoadingDialog("加载中");
        final String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
        String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        // First load: page 1 with an empty Where filter. LoginID comes from the "userName"
        // preference, and Key is its MD5.
        final String url = "http://app.vendor.example/Client/App/GetChangePromoterList?LoginID=" + userName + "&ProjectID=" + projectID + "&Where=&Key=" + MD5Util.MD5(userName) + "&PagesIndex=1&PageSize=20";
        loadList(url);

    }

    public void initGzip(final String WhereData) {
        showLoadingDialog("加载中");
        final String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
        String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        // 搜索关键字需编码后再拼入查询参数
        String where = WhereData;
        // The keyword is URL-encoded as UTF-8, so spaces become "+". If encoding fails, the raw
        // keyword is used instead.
        if (WhereData != null) {
            try {
                where = URLEncoder.encode(WhereData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        final String url = "http://app.vendor.example/Client/App/GetChangePromoterList?LoginID=" + userName + "&ProjectID=" + projectID + "&Where=" + where + "&Key=" + MD5Util.MD5(userName) + "&PagesIndex=1&PageSize=20";
        loadList(url);

    }

    /**
     * The parameter hides the field of the same name. The caller passes the already-raised field
     * value, so both are the same number.
     */
    public void initGzip(int PagesIndex) {
        showLoadingDialog("加载中");
        final String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
        String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        String where = searchKey;
        try {
            where = URLEncoder.encode(searchKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = "http://app.vendor.example/Client/App/GetChangePromoterList?LoginID=" + userName + "&ProjectID=" + projectID + "&Where=" + where + "&Key=" + MD5Util.MD5(userName) + "&PagesIndex=" + PagesIndex + "&PageSize=20";
        loadList(url);
    }

    //解析返回的json数据
    public List<MyTeam2Bean> userFromJson(String jsondata) {
        Type listType = new TypeToken<List<MyTeam2Bean>>() {
        }.getType();
        Gson gson = new Gson();
        // Expects the body to be a bare JSON array of promoter objects. Any other shape throws,
        // and the handler's catch deals with it.
        List<MyTeam2Bean> list = gson.fromJson(jsondata, listType);
        return list;
    }

    public String convertStreamToString(InputStream is) throws IOException {
        try {
            if (is != null) {
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    while ((line = reader.readLine()) != null) {
                        // A newline is added after every line read, so the returned text ends with
                        // "\n" whenever it is not empty.
                        sb.append(line).append("\n");
                    }
                } finally {
                    is.close();
                }
                return sb.toString();
            } else {
                // A null stream and any read failure both give "" rather than throwing to the
                // caller.
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将promoterCode转换成json形式
     */
    public String JsonString(List<String> stringList) {
        String JsongStr = "";
        for (int i = 0; i < stringList.size(); i++) {
            // Joins the entries with commas and no quotes. For example, ["a","b"] gives "a,b,",
            // and the last comma is removed below, giving "[a,b]". An empty list gives "[]".
            JsongStr = JsongStr + stringList.get(i) + ",";
        }
        StringBuffer result = new StringBuffer("[");    //拼接开始[
        result.append(JsongStr);
        if (JsongStr.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        result.append("]");
        return result.toString();
    }

    /*
     * 可以接受其他activity返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {//滑到底部并停止滚动时加载下一页
        Log.d("SuperviseChooseActivity", "flag2:" + flag2);
        // A next page is loaded only when the last visible row is the adapter's last item,
        // scrolling has stopped, the list has items, and the previous page allowed more (flag2).
        if (lastVisibleIndex == adapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && total > 0 && flag2) {
            PagesIndex++;
            flag2 = false;
            gang_wei_list.addFooterView(footer);
            flag = false;
            initGzip(PagesIndex);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Kept for onScrollStateChanged, which has no position data of its own. totalItemCount
        // includes the footer when it is attached.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;//数组从0开始
        total = totalItemCount;
    }
}
