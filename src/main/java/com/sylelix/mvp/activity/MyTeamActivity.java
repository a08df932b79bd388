/*
 * Shows a searchable, paged list of team members loaded from a remote GetMyTeam service, and lets
 * the user delete one member after a confirm dialog. Each request runs on its own background
 * thread and posts its raw response string to one Handler, which tells list pages (what 6666) from
 * delete results (what 1). Paging state is shared through PagesIndex, flag2 and the footer view:
 * scrolling to the end requests the next page, and the handler either appends it or steps the page
 * back. A successful or failed delete shows a result dialog whose confirm reloads page 1.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.MyTeam2Bean;
import com.sylelix.mvp.bean.MyTeamResultDataBean;
import com.sylelix.mvp.presenter.MyTeamPresenter;
import com.sylelix.mvp.view.MyTeamView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.LogUtil;
import com.library.utils.MD5Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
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

/**
 * Acts as the MyTeamView for the presenter and as the list's scroll listener, which drives loading
 * of further pages.
 */
public class MyTeamActivity extends BaseActivity implements MyTeamView,AbsListView.OnScrollListener{

    private ListView gang_wei_list;
    private EditText keyword;
    private List<MyTeam2Bean> gangWeiList;
    private QuickAdapter<MyTeam2Bean> adapter;
    private RelativeLayout relativeLayout;
    /**
     * Written by onScroll and read by onScrollStateChanged to decide whether the last row is
     * showing.
     */
    int lastVisibleIndex,total;
    /**
     * Set true only after the handler has handled a page, so scrolling can start at most one page
     * request at a time.
     */
    private boolean flag2 =false;
    /**
     * Loading row shown under the list only while a further page is being fetched.
     */
    View footer = null;
    private MyTeamPresenter gangWeiPresenter;
    /**
     * One-based number of the last page requested; it is stepped back when a page fails or comes
     * back empty, so the next scroll asks for that page again.
     */
    private int PagesIndex = 1;
    private boolean flag = false;
    /**
     * Current trimmed search text, sent as the Where parameter by initGzip() and initGzip(int).
     */
    String whereData = "";
    /**
     * Code of the member whose delete icon was tapped, kept until the confirm dialog calls
     * onRightOnclick with type 1.
     */
    String promoterCode;
    String message = "";
    List<MyTeamResultDataBean> myTeamResultDataBeen;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_team);
        setTit("我的团队");
        keyword = (EditText) findViewById(R.id.keyword);
        relativeLayout = (RelativeLayout) findViewById(R.id.addRoute);

        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts the search at page 1 with the new text; flag2 is
                // cleared so scrolling cannot request page 2 before page 1 has arrived.
                String skey = keyword.getText().toString().trim();
                whereData = skey;
                PagesIndex = 1;
                // gangWeiList and adapter are created by MyListView at the end of init, so this
                // works only because no text change can fire before init returns.
                gangWeiList.clear();
                adapter.clear();
                flag2 = false;
                initGzip(skey);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.go2ActivityForResult(mContext, SuperviseChooseActivity.class,null,0,false);

            }
        });
        MyListView();
    }

    /**
     * Builds the list, wraps the shared gangWeiList in a QuickAdapter and starts the page 1 load.
     * The footer is added before setAdapter and removed right after the load starts, so no footer
     * shows until a scroll adds it back.
     */
    private void MyListView() {
        gang_wei_list = (ListView) findViewById(R.id.list_view);
        gang_wei_list.setOnScrollListener(this);
        footer = getLayoutInflater().inflate(R.layout.pull_load_more, null);
        gang_wei_list.addFooterView(footer);
        gangWeiList = new ArrayList<>();
        adapter = new QuickAdapter<MyTeam2Bean>(mContext,R.layout.fragment_store_list_item,gangWeiList) {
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
     * Binds one row: the member's name, plus a delete icon that records the member's code and
     * opens a confirm dialog of type 1.
     */
    private void setAdapterData(BaseAdapterHelper helper, final MyTeam2Bean item) {
        helper.setText(R.id.tv_content, item.getPromoterName())
                .setOnClickListener(R.id.de_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promoterCode = item.getPromoterCode();
                        getMyAllDialog( "确定删除该督导吗？", "取消", "确定", 1);
                    }
        });

    }

    @Override
    protected void onLeftOnclick(int type) {

    }


    /**
     * Type 1 comes from the delete confirm dialog. Type 222 comes from the result dialog the
     * handler shows after a delete, and reloads the list from page 1.
     */
    @Override
    protected void onRightOnclick(int type) {
        switch (type) {
            case 1:
                DeleteInitGzip(promoterCode);
                break;
            case 222:
                PagesIndex = 1;
                gangWeiList.clear();
                adapter.clear();
                initGzip();
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views and dialogs that
     * the worker threads must not touch.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissLoadingDialog();
            String result = (String) msg.obj;
            Log.d("MyTeamActivity", "" + result);
            // A null result means the request threw or the server did not answer 200.
            if (result == null){
                message = "0条保存成功，失败1条失败！";
                Log.d("MyTeamActivity", "设置了");
            }
            switch (msg.what) {
                case 6666:
                    if (result == null) {
                        // flag2 keeps its value here, so scrolling stays blocked after a failed
                        // page until the list is reloaded.
                        PagesIndex--;
                        gang_wei_list.removeFooterView(footer);
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        break;
                    }
                    try {
                        List<MyTeam2Bean> dataList = userFromJson(result);
                        // An empty page means there is no more data. For example, with 45 members
                        // and pages of 20, page 3 returns 5 rows and sets flag2. The next scroll
                        // then asks for page 4, which comes back empty, so PagesIndex returns to 3
                        // and flag2 stays false.
                        if (dataList.size() == 0) {
                            PagesIndex--;
                            gang_wei_list.removeFooterView(footer);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        // gangWeiList collects every page so far, and replaceAll hands the whole
                        // collection to the adapter.
                        gangWeiList.addAll(dataList);
                        adapter.replaceAll(gangWeiList);
                        if (gang_wei_list.getFooterViewsCount() > 0) {
                            gang_wei_list.removeFooterView(footer);
                        }
                        adapter.notifyDataSetChanged();
                        flag2 = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        PagesIndex--;
                        gang_wei_list.removeFooterView(footer);
                        flag2 = true;
                    }
                    break;
                // The dialog text is the response's "message" field, or a fixed failure text when
                // there is no response or it is not JSON. The dialog's confirm returns type 222.
                case 1:
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            message = object.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = "0条保存成功，失败1条失败！";
                        }
                    }
                    if (result == null) {
                        message = "0条保存成功，失败1条失败！";
                    }
                    getRightMyDialog(message,"确定",222);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Fetches a page of the team list at url (gzip when the server sends it) off the main thread
     * and hands it to the handler as 6666.
     */
    private void loadTeam(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for gzip, then decompresses only when a Content-Encoding header says gzip.
                // Any status other than 200 leaves result null.
                boolean is_gzip =false;
                String result = null;
                DefaultHttpClient httpClient = new DefaultHttpClient();  // 创建 HttpClient 对象
                try {
                    HttpGet get = new HttpGet(url);
                    get.addHeader("Accept-Encoding", "gzip");
                    HttpResponse response = httpClient.execute(get);
                    if(response.getStatusLine().getStatusCode() == 200) {
                        Header[] Headers = response.getHeaders("Content-Encoding");
                        for (Header header:Headers
                                ) {
                            if(header.getValue().equals("gzip")){
                                is_gzip =true;

                            }
                        }
                        HttpEntity entity = response.getEntity();
                        if (is_gzip){
                            InputStream in  = entity.getContent();
                            GZIPInputStream g = new GZIPInputStream(in);
                            result = convertStreamToString(g);
                            LogUtil.e("msg", result);
                        }else{
                            result = EntityUtils.toString(entity);
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Frees the connection whether or not the request succeeded. The message below
                    // is sent in every case, so the loading dialog is always dismissed.
                    httpClient.getConnectionManager().shutdown();
                }
                Message message = handler.obtainMessage();
                message.what = 6666;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Requests page 1 filtered by whereData. Key is the MD5 of the stored userName, and the URL
     * ends with PagesIndex=1&PageSize=20.
     */
    public void initGzip() {

        showLoadingDialog("加载中");
        final String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
        final String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        String TextUrl = "http://service.example/Brand/App/";
        final String url = TextUrl + "GetMyTeam?LoginID=" + userName + "&ProjectID=" + projectID + "&Where=" + Uri.encode(whereData) + "&Key=" + MD5Util.MD5(userName) + "&PagesIndex=1&PageSize=20";
        loadTeam(url);

    }

    /**
     * The parameter hides the field of the same name; onScrollStateChanged passes the field after
     * incrementing it.
     */
    public void initGzip(final int PagesIndex) {
        showLoadingDialog("加载中");
        final String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
        final String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        final String TextUrl = "http://service.example/Brand/App/";
        final String url = TextUrl + "GetMyTeam?LoginID=" + userName + "&ProjectID=" + projectID + "&Where=" + Uri.encode(whereData) + "&Key=" + MD5Util.MD5(userName) + "&PagesIndex=" + PagesIndex + "&PageSize=20";

        Log.d("MyTeamActivity", "URL:"+url);
        loadTeam(url);

    }

    /**
     * Uses the given text rather than whereData; the text watcher sets whereData to the same value
     * just before calling this.
     */
    public void initGzip(final String WhereData) {
        showLoadingDialog("加载中");
        final String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
        final String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        final String TextUrl = "http://service.example/Brand/App/";
        final String url = TextUrl + "GetMyTeam?LoginID=" + userName + "&ProjectID=" + projectID + "&Where=" + Uri.encode(WhereData) + "&Key=" + MD5Util.MD5(userName) + "&PagesIndex=1&PageSize=20";
        loadTeam(url);

    }

    /**
     * Posts a JSON body that names the member to delete in the UserID array with type 1. LoginID
     * here is the stored PromoterCode, not userName. If the post throws, nothing reaches the
     * handler and no result dialog appears.
     */
    public void DeleteInitGzip(final String PromoterCode) {

        new Thread(new Runnable() {
            @Override
            public void run() {
            final String Promoter = SharedPreferencesUtil.getString(mContext, "PromoterCode", "");
            final String projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
            final String data1 = "{\"LoginID\":\""+Promoter+"\",\"ProjectID\":\""+projectID+"\",\"Key\":\""+ MD5Util.MD5(Promoter)+"\",\"UserID\":[\""+PromoterCode+"\"],\"type\":\"1\"}";
            final String TextUrl = "http://service.example/Brand/App/SaveMyTeam";

                try {
                    String string = HttpTools.GetContentByPost(TextUrl, data1);
                    Log.d("MyTeamActivity", "删除返回"+string);
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = string;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Log.d("MyTeamActivity", "出问题了");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the last data row is visible, scrolling has stopped, the
        // list is not empty and the previous page has been handled. For example, with 20 rows,
        // lastVisibleIndex 19 equals getCount() - 1, so PagesIndex goes to 2.
        if (lastVisibleIndex == adapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && total > 0 && flag2) {
            PagesIndex++;
            // Cleared at once so that further idle events cannot start a second request for the
            // same page.
            flag2 = false;
            gang_wei_list.addFooterView(footer);

            flag = false;
            initGzip(PagesIndex);
            Log.d("MyTeamActivity", "加载更多数据滚动请求页码 " + PagesIndex);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen; for example, firstVisibleItem 12 with 8 visible rows
        // gives 19.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        total = totalItemCount;
    }

    /**
     * 将InputStream转换成String
     * @param is InputStream
     * @return String
     * @throws IOException
     */
    public String convertStreamToString(InputStream is)
            throws IOException {
        // Reads the stream as UTF-8 line by line and appends "\n" after each line, so the result
        // ends with a newline. A null stream gives "".
        String string = "";
        try {
            if (is != null) {
                StringBuilder sb = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            is, "utf-8"));
                    String readLine;
                    while ((readLine = reader.readLine()) != null) {
                        sb.append(readLine).append("\n");

                    }
                } finally {
                    is.close();
                }
                string = sb.toString();
            }
        } catch (IOException e) {
            // IOException goes back to the caller. Any other exception is only printed and leaves
            // the result "", because string is assigned only after the loop finishes.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }



    @Override
    public void setRequestData(List<MyTeam2Bean> data) {
    }

    @Override
    public void onSaveSuccess(List<MyTeam2Bean> data) {

    }

    @Override
    public void onFailuer(String msg, int success) {

    }

    @Override
    public void showLoaddingDialog() {

    }

    @Override
    public void dismissLoaddingDialog() {

    }

    @Override
    public void showToasts(String content) {

    }

    @Override
    public void showErrorToast() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }


    /**
     * Returning to this screen, for example from SuperviseChooseActivity, reloads from page 1 and
     * keeps the current search text in whereData.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        PagesIndex =1;
        adapter.clear();
        gangWeiList.clear();
        adapter.notifyDataSetChanged();
        initGzip();
    }

    /**
     * Gson parses a JSON array into beans. Text that is not such an array throws, which the
     * handler's catch turns into a step back of the page.
     */
    public  List<MyTeam2Bean> userFromJson(String jsondata) {
        Type listType = new TypeToken<List<MyTeam2Bean>>() {
        }.getType();
        Gson gson = new Gson();
        List<MyTeam2Bean> list = gson.fromJson(jsondata, listType);

        return list;
    }

    public  List<MyTeamResultDataBean> userFromJson1(String jsondata) {
        Type listType = new TypeToken<List<MyTeamResultDataBean>>() {
        }.getType();
        Gson gson = new Gson();
        List<MyTeamResultDataBean> list = gson.fromJson(jsondata, listType);
        return list;
    }


    /**
     * Joins the items with commas inside brackets and drops the trailing comma; ["a","b"] gives
     * "[a,b]" and an empty list gives "[]". The items are not quoted.
     */
    public String JsonString(List<String> stringList){
        String JsongStr = "";
        for (int i = 0; i< stringList.size();i++) {
            JsongStr = JsongStr + stringList.get(i) + ",";
        }
        StringBuffer result = new StringBuffer( "[");
        result.append( JsongStr);
        if (JsongStr.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        result.append("]");
        return result.toString();
    }

    /**
     * Each call builds a new presenter with this activity as its view before asking it to save.
     */
    public void postResult() {
        MyTeamPresenter Presenter = new MyTeamPresenter(this ,mContext);
        Presenter.saveRequestData();
    }
}
