/*
 * Lets the user search for records with one or two text inputs, asks SearchPresenter for results
 * and shows them in a list whose labels and row layout depend on the type extra passed in the
 * intent. initData reads the type and title extras, sets the labels and builds the presenter and
 * adapter. onResume and the submit button then query the presenter, and setRequestData fills the
 * list. Each row's select button either opens a follow-up activity or returns the item to the
 * caller, depending on the title extra. A separate path, initGzip, fetches a URL on a worker
 * thread and hands gzip-decoded text to handler on the main thread.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.Search;
import com.sylelix.mvp.presenter.SearchPresenter;
import com.sylelix.mvp.view.SearchView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BasicActivity implements SearchView {

    @InjectView(top.zibin.luban.R.id.title)
    TextView title;

    @InjectView(R.id.search_info_1)
    EditText input1;

    @InjectView(R.id.search_info_2)
    EditText input2;

    @InjectView(com.library.R.id.list)
    ListView list;

    @InjectView(R.id.title_name)
    TextView titleName;
    @InjectView(R.id.title_username)
    TextView titleUserName;
    @InjectView(R.id.layout_prompt)
    LinearLayout layoutPrompt;
    @InjectView(R.id.icon_error)
    ImageView errorPrompt;
    @InjectView(R.id.text_prompt)
    TextView textPrompt;

    @InjectView(R.id.layout_info_2)
    LinearLayout layoutInfo2;

    private SearchPresenter presenter;
    private List<Search> requestData;
    private QuickAdapter<Search> adapter;
    /**
     * initData overwrites this default with the type extra, which is null when the intent lacks
     * it; every later branch compares it through CheckUtil.checkEquels.
     */
    private String type = "1";
    /**
     * Also read from the intent; setAdapterData matches it against fixed titles to pick the row
     * button's label and action.
     */
    private String titlebarName;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_data;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        titlebarName = getIntent().getStringExtra("title");
        title.setText(titlebarName);
        // Types 4 and 1 share the member-number wording and are the only ones that make the second
        // input row visible here. Types 2 and 3 change only the first input's hint and column
        // title, and any other value leaves the layout defaults.
        if (CheckUtil.checkEquels(type, 4) || CheckUtil.checkEquels(type, 1)) {
            titleUserName.setText("促销员编号");
            input1.setHint("请输入促销员编号");
            layoutInfo2.setVisibility(View.VISIBLE);
        } else {
            if (CheckUtil.checkEquels(type, 2)) {
                titleUserName.setText("门店信息");
                input1.setHint("请输入门店名称或编号");
            } else if (CheckUtil.checkEquels(type, 3)) {
                titleUserName.setText("促销员信息");
                input1.setHint("请输入促销员名字");
            }
        }
        // presenter and adapter are created here, so onResume and onClick depend on initData
        // having run first.
        presenter = new SearchPresenter(this, context);
        requestData = new ArrayList<>();
        // requestData is the list handed to the adapter; setRequestData refills it and then passes
        // it to replaceAll.
        adapter = new QuickAdapter<Search>(context, R.layout.item_search_content, requestData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Search item) {
                setAdapterData(helper, item);
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * Written by handler's 6666 case; after a response it holds the text field of the last array
     * element.
     */
    String name2;

    /**
     * The request runs on a new thread because Android forbids network calls on the main thread.
     * The client is shut down in finally whether the request succeeds or throws.
     */
    public void initGzip(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpResponse response = null;
                boolean isGzip = false;
                DefaultHttpClient client = new DefaultHttpClient();

                try {
                    HttpGet request = new HttpGet(url);
                    // Asking for gzip lets the server compress the body; the Content-Encoding
                    // check below decides whether the stream must be unzipped.
                    request.addHeader("Accept-Encoding", "gzip");
                    response = client.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    // Any status other than 200 is ignored: nothing is posted and the thread just
                    // ends.
                    if (status == 200) {

                        Header[] headers = response.getHeaders("Content-Encoding");
                        for (Header header : headers) {
                            String g = header.getValue();
                            if (g.equals("gzip")) {
                                isGzip = true;
                            }
                        }
                        HttpEntity entity = response.getEntity();
                        String result = null;
                        // Only the gzip branch posts the text to handler as message 6666; a plain
                        // body is read into result and only printed.
                        if (isGzip) {
                            InputStream inputStream1 = entity.getContent();
                            GZIPInputStream gis = new GZIPInputStream(inputStream1);
                            result = convertStreamToString(gis);
                            Message m = handler.obtainMessage();
                            m.what = 6666;
                            m.obj = result;
                            handler.sendMessage(m);
                            LogUtil.e("msg", result.toString());
                        } else {
                            result = EntityUtils.toString(entity);
                        }
                        System.out.println("result:" + result);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }


            }
        }).start();
    }

    /**
     * Reads the stream as UTF-8 line by line and appends a newline after every line, including the
     * last, so "a\nb" comes back as "a\nb\n". It closes the stream itself and returns an empty
     * string, not null, when the stream is null or reading fails.
     */
    public String convertStreamToString(InputStream is) throws IOException {
        String result = "";
        try {
            if (is != null) {
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "utf-8"));
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                } finally {
                    is.close();
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * The Handler is built with the calling thread's Looper, which is the main thread because the
     * field is set when the activity is constructed. Messages from the initGzip thread are
     * therefore handled where the UI may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            JSONArray jsonArray = null;
            int count = 0;
            switch (msg.what) {
                // decompressed response from initGzip
                case 6666:
                    if (result == null) {
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    try {
                        // An unparseable body leaves count at 0, so the loop below is skipped and
                        // name2 keeps its old value.
                        jsonArray = new JSONArray(result);
                        count = jsonArray.length();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (count != 0) {
                        // Each pass overwrites name2, so for an array of three objects it ends as
                        // the third object's text; an element without a text field only logs its
                        // exception.
                        for (int i = 0; i < count; i++) {

                            try {
                                name2 = jsonArray.getJSONObject(i).getString("text");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * Fills one row, reusing the same four text slots for each type. Types 1, 4 and 3 show name,
     * member code, mobile and ID number. Type 2 puts shop name and code in the code and phone
     * slots and blanks the rest. Any other type leaves all slots null with the default head image.
     */
    private void setAdapterData(BaseAdapterHelper helper, final Search item) {
        String tvName = null;
        String code = null;
        String phone = null;
        String ids = null;

        String tvNameTitle = null;
        String codeTitle = null;
        String phoneTitle = null;
        String idTitle = null;

        int headPic = R.drawable.user_head;

        if (CheckUtil.checkEquels(type, 1) ||
                CheckUtil.checkEquels(type, 4) || CheckUtil.checkEquels(type, 3)) {
            tvName = item.text;
            tvNameTitle = "姓名: ";

            code = item.value;
            codeTitle = "促销员编码: ";

            phone = item.getMobile();
            phoneTitle = "电话号码: ";

            ids = item.getIDCode();
            idTitle = "身份证号: ";

            headPic = R.drawable.user_head;
        } else if (CheckUtil.checkEquels(type, 2)) {
            tvName = "";
            tvNameTitle = "";

            code = item.text;
            codeTitle = "门店名称: ";

            phone = item.value;
            phoneTitle = "门店编码: ";

            ids = "";
            idTitle = "";

            headPic = R.drawable.mine_shop;
        }

        // The button text follows the title extra: 促销员离店 and 短促入离店 each get their own label, and
        // every other title gets the plain select label.
        final String seleteName;
        if (CheckUtil.checkEquels(titlebarName, "促销员离店")) {
            seleteName = "执行离店";
        } else if (CheckUtil.checkEquels(titlebarName, "短促入离店")) {
            seleteName = "编辑";
        } else {
            seleteName = "选择";
        }

        // Both click listeners of this row share one bundle, so values put by one remain when the
        // other is tapped later.
        final Bundle bundle = new Bundle();
        helper
                .setText(R.id.name, tvName)
                .setVisible(R.id.come_to_shop,
                        item.getIsInShop() == 1 ? View.VISIBLE : View.GONE)
                .setVisible(R.id.selete, CheckUtil.checkEquels(titlebarName, "短促入离店") ?
                        (item.getIsEdit() == 1 ? View.VISIBLE : View.GONE) : View.VISIBLE)
                .setText(R.id.code, code)
                .setText(R.id.num, phone)
                .setText(R.id.mineid, ids)
                .setText(R.id.nameTitle, tvNameTitle)
                .setText(R.id.codeTitle, codeTitle)
                .setText(R.id.numTitle, phoneTitle)
                .setText(R.id.idTitle, idTitle)
                .setImageResource(R.id.user_head, headPic)
                .setText(R.id.selete, seleteName)
                .setOnClickListener(R.id.selete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CheckUtil.checkEquels(titlebarName, "促销员离店")) {
                            bundle.putSerializable("data", item);
                            bundle.putString("gwposition", item.getPosition());
                            startActivity(bundle, LeaveShopActivity.class);
                        } else if (CheckUtil.checkEquels(titlebarName, "短促入离店")) {
                            bundle.putSerializable("data", item);
                            bundle.putString("title", "入离店编辑");
                            bundle.putString("gwposition", item.getPosition());
                            startActivity(bundle, ComeToShopActivity.class);
                        } else {
                            Intent i = new Intent();
                            i.putExtra("data", item);
                            i.putExtra("IsMoreShop", item.getIsMoreShop());
                            finishResult(i);
                        }
                    }
                })
                .setOnClickListener(R.id.come_to_shop, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putSerializable("data", item);
                        bundle.putString("title", "促销员入离店");
                        LogUtil.e("msg", item.toString());
                        startActivity(bundle, ComeToShopActivity.class);
                    }
                });


    }

    /**
     * Runs on every return to the activity, so the list is refreshed after a follow-up activity
     * closes. Type 1 uses getSearchData and every other type uses getSearchData2 with the argument
     * "2".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CheckUtil.checkEquels(type, 1)) {
            presenter.getSearchData();
        } else {
            presenter.getSearchData2("2");
        }
    }

    @OnClick({R.id.left, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The empty-result prompt is hidden before a new query; setRequestData shows it
                // again if nothing comes back.
                layoutPrompt.setVisibility(View.GONE);
                if (CheckUtil.checkEquels(type, 1)) {
                    presenter.getSearchData();
                } else {
                    presenter.getSearchData2("2");
                }
                break;
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public String getInputInfo1() {
        // Trims and removes every space, so " 12 34 " is sent as "1234".
        return input1.getText().toString().trim().replace(" ", "");
    }

    @Override
    public String getInputInfo2() {
        return input2.getText().toString().trim().replace(" ", "");
    }

    @Override
    public void setRequestData(List<Search> data) {
        // A null or empty result clears the list and shows the not-found prompt; either way the
        // loading dialog is dismissed, ending what showLoaddingDialog began.
        if (data != null && data.size() > 0) {
            layoutPrompt.setVisibility(View.GONE);
            requestData.clear();
            requestData.addAll(data);
            adapter.replaceAll(requestData);
        } else {
            requestData.clear();
            adapter.clear();
            layoutPrompt.setVisibility(View.VISIBLE);
            textPrompt.setText("没有找到相关信息");
            errorPrompt.setVisibility(View.VISIBLE);
        }
        dismissLoaddingDialog();
    }
}
