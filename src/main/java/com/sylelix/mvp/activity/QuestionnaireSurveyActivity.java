/*
 * A screen that looks up products by typed or scanned barcode text and lists them, with a tip
 * banner for the current report. At start it runs two background requests: one for the tip text,
 * and one for the product list capped at five rows. A search or a scan then reloads the full list.
 * Each worker thread parses its response into a private list and posts it to the main thread,
 * which replaces requestData and builds a new adapter. The thread then sends a handler message,
 * and the handler either attaches that adapter or shows a dialog. The ReportCode and MENUNAME
 * Intent extras set the title, and ReportCode and the last scanned code are passed on to the
 * new-product screen.
 */
package com.sylelix.mvp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.adapter.QuestionnaireSurveyAdapter;
import com.sylelix.mvp.bean.AskForLeaveBean;
import com.sylelix.mvp.bean.QuestionnaireSurveyBean;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.zxing.CaptureActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 问卷调查
 */
public class QuestionnaireSurveyActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    @ViewInject(id = R.id.activity_questionnaire_survey)
    private View activityRootView;

    @ViewInject(id = R.id.rl_sales_report_time)
    private RelativeLayout rl_sales_report_time;

    @ViewInject(id = R.id.tv_sales_report_time)
    private TextView tv_sales_report_time;

    /**
     * Message code for the tip response; product-list responses use the code 168 instead.
     */
    protected static final int SHOWREPORTTIPS = 4;
    /**
     * Rows shown by the list. They are changed only on the main thread (handler, click callbacks,
     * posted runnables), which is why the loading threads fill a separate list and hand it over
     * through showLoaded.
     */
    private List<QuestionnaireSurveyBean> requestData = new ArrayList<>();
    ImageButton Bt_title_right;
    Button B_search;
    EditText Et_search;
    ListView list;
    Button B_new;
    /**
     * Read from the launching Intent in init. If the extra is absent it stays null, and string
     * concatenation then puts the text "null" into the request URLs.
     */
    public String ReportCode = "";//获取上个页面传递的ReportCode
    public String MENUNAME = "";

    public String getMENUNAME() {
        return MENUNAME;
    }

    /**
     * Created only in showLoaded. requestData gains rows only there too, so the size checks before
     * notifyDataSetChanged pass only once an adapter exists.
     */
    private QuestionnaireSurveyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_questionnaire_survey);
        Bt_title_right = (ImageButton) findViewById(R.id.right);
        B_search = (Button) findViewById(R.id.b_search);
        Et_search = (EditText) findViewById(R.id.et_search);
        list = (ListView) findViewById(R.id.mListView);
        B_new = (Button) findViewById(R.id.b_new);
        Log.e("SqlUtil", "QuestionnaireSurveyActivity  保存在新增页面");
        // ReportCode is later sent with the tip request and handed to the new-product screen.
        ReportCode = getIntent().getStringExtra("ReportCode");

        MENUNAME = getIntent().getStringExtra("MENUNAME");
        setTit(MENUNAME);

        Bt_title_right.setOnClickListener(this);
        B_search.setOnClickListener(this);
        B_new.setOnClickListener(this);

        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        //禁止输入特殊字符
        setEditTextInhibitInputSpeChat(Et_search);
        // Strips spaces as they are typed or pasted. For example, "ab c" becomes "abc". The
        // setText call fires this watcher again, but the text no longer holds a space, so the loop
        // ends there.
        Et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    Et_search.setText(str1);
                    Et_search.setSelection(start);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both loads start at once and each shows the loading dialog. Every path the handler takes
        // for the product response dismisses it.
        OnePostHttp();
        ShowReportTips();

        //获取屏幕高度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // A third of the display height is the threshold for deciding the keyboard moved. On a
        // 1920-pixel-high display, keyHeight is 640.
        keyHeight = display.getHeight() / 3;
    }

    /**
     * Fetches the tip text for this project and report on a worker thread and hands the raw string
     * to the handler as message SHOWREPORTTIPS.
     */
    private void ShowReportTips() {
        showLoadingDialog("正在加载。。。");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
                // ProjectID comes from shared preferences; an empty default is sent as an empty
                // value. A null result from HttpTools is treated by the handler as a network
                // failure.
                String url = "http://app.example/Store/App/ShowReportTips?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode;
                System.out.println("标签：" + url);
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = SHOWREPORTTIPS;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Listener handed to every new adapter; its topic callback does nothing here.
     */
    QuestionnaireSurveyAdapter.SubClickListener su = new QuestionnaireSurveyAdapter.SubClickListener() {
        @Override
        public void OntopicClickListener(List<AskForLeaveBean> askForLeaveBean) {
        }
    };

    /**
     * Built in a field initializer on the main thread, so its callbacks run on the main thread.
     * Returning false leaves the message unconsumed, with no effect on the logic here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case SHOWREPORTTIPS:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    } else {
                        // Only the first array element's InfoDesc is read. An empty array makes
                        // getJSONObject(0) throw, which leaves InfoDesc null and hides the banner
                        // row. The "" + prefix turns a successful read into a non-null string.
                        JSONArray jsonArray = null;
                        String InfoDesc=null;
                        try {
                            jsonArray = new JSONArray(result);
                            JSONObject object = jsonArray.getJSONObject(0);
                            InfoDesc = "" + object.getString("InfoDesc");
                            android.util.Log.d("Questionnaire","返回的标题内容是：" +  InfoDesc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (InfoDesc == null || InfoDesc.equals("")) {
                            rl_sales_report_time.setVisibility(View.GONE);
                        } else {
                            tv_sales_report_time.setText(InfoDesc);
                        }
                    }
                    break;
                case 168:
                    // No rows (null, empty, or "[]" with or without a trailing newline) empties
                    // the list and asks through dialog type 168 whether to add a product.
                    // onRightOnclick handles that type.
                    if (result == null || result.equals("[]") || result.equals("[]\n") || result.equals("")) {// 获取失败
                        requestData.clear();
                        adapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                        getMyAllDialog("是否添加产品？", "取消", "确定",
                                168);
                    } else {
                        int size = 0;
                        // A body that is not a JSON array is retried as an object, and its
                        // "message" is shown. size stays 0 in that case, so only the dialog is
                        // dismissed below.
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            size = jsonArray.length();
                        } catch (JSONException e) {
                            dismissLoadingDialog();
                            try {
                                JSONObject object = new JSONObject(result);
                                String message1 = object.getString("message");
                                getMyDialogOne(message1, "确定", 168);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                        if (size == 0) {
                            dismissLoadingDialog();
                        } else {
                            // The adapter set here is the one showLoaded built from this response.
                            // That runnable was posted before this message, so it has already run.
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.setsubClickListener(su);
                            dismissLoadingDialog();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    //监听软键盘是否展开
    private int keyHeight = 0;

    /**
     * Compares the root view's bottom edge before and after layout. On a 1920-pixel display
     * (keyHeight 640), a bottom moving from 1920 to 1100 shrinks by 820, which counts as the
     * keyboard opening. The reverse move counts as it closing. Zero values from the first layout
     * are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起

        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            //键盘展开了,编辑模式
            overPopupWindows();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            //键盘被关闭了，确认键或点击图片后
            initPopupWindows();
        }
    }

    /**
     * Re-runs initPopupWindows whenever the window regains focus, not only on the first display.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initPopupWindows();
        }
    }

    /**
     * 禁止EditText输入特殊字符
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the layout-change listener on the root view each time the
        // screen resumes.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Requests storage and camera permission before opening the scanner. A denied
                // grant or an error only shows a toast.
                RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("PhotoBaseActivity3", "e:" + e);
                                showToast("请把存储权限打开");
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (!aBoolean) {
                                    showToast("请把相机和存储权限打开");
                                } else {
                                    Bundle bundle = new Bundle();
                                    // Starts the scanner with request code 0; its result comes
                                    // back through onActivityResult.
                                    Util.go2ActivityForResult(QuestionnaireSurveyActivity.this, CaptureActivity.class, bundle, 0, true);

                                }
                            }
                        });
                break;
            case R.id.b_search:
                // Clears the old rows before searching, so the list shows empty while the request
                // runs.
                if (requestData.size() > 0) {
                    requestData.clear();
                    adapter.notifyDataSetChanged();
                }
                // Only non-empty search text starts a request. The keyboard is hidden first;
                // otherwise the user is prompted to scan.
                if (Et_search.getText().toString() != null && !Et_search.getText().toString().equals("")) {
                    InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(Et_search.getWindowToken(), 0);
                    PostHttp();
                } else {
                    Toast.makeText(mContext, "请扫一扫", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.b_new:
                // Opens the new-product screen with the report code and the last scanned barcode,
                // which is empty if nothing has been scanned yet.
                Bundle bundle = new Bundle();
                bundle.putString("ReportCode", ReportCode);
                bundle.putString("BarCode", BarCodeString);
                Util.go2ActivityForResult(mContext, NewProductActivity.class, bundle, 0, true);
                break;
        }
    }

    @Override
    protected void onLeftOnclick(int type) {
        switch (type) {
            // Type 167 reloads the full product list for the current search text.
            case 167:
                requestData.clear();
                adapter.notifyDataSetChanged();
                PostHttp();
                break;
        }
    }

    @Override
    protected void onRightOnclick(int type) {
        switch (type) {
            // Type 168 matches the dialog raised when a product search returns no rows. It opens
            // the new-product screen with the same extras as the new button.
            case 168:
                Bundle bundle = new Bundle();
                bundle.putString("ReportCode", ReportCode);
                bundle.putString("BarCode", BarCodeString);
                Util.go2ActivityForResult(mContext, NewProductActivity.class, bundle, 0, true);
                break;
        }
    }


    /**
     * Loads every matching product for the login ID and the current search text on a worker
     * thread. It then hands over the parsed rows first and the raw response second.
     */
    private void PostHttp() {
        showLoadingDialog("加载中.......");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String LoginID = SharedPreferencesUtil.getString(mContext, "LOGINID", "");
                String url = "http://app.example/Store/App/GetNilsonProductList?LoginID=" + LoginID + "&Where=" + Et_search.getText().toString();
                LogUtil.e("msg", "GetNilsonProductList===" + url);
                String getGzip = HttpTools.GetGzip(url);
                Message message = handler.obtainMessage();
                message.what = 168;
                message.obj = getGzip;
                LogUtil.e("msg", "GetNilsonProductList===" + getGzip);
                // 根据JSONArray[]进行解析；
                final List<QuestionnaireSurveyBean> loaded = new ArrayList<>();
                org.json.JSONArray arrayResult = null;
                try {
                    // A parse failure at any row stops the loop. Rows parsed before it are still
                    // shown, while the raw response still decides which dialog appears.
                    arrayResult = new org.json.JSONArray(getGzip);
                    for (int i = 0; i < arrayResult.length(); i++) {
                        QuestionnaireSurveyBean Requestlist = new QuestionnaireSurveyBean();
                        String BarCode = arrayResult.getJSONObject(i).getString("BarCode");
                        String ProductCode = arrayResult.getJSONObject(i).getString("ProductCode");
                        String ProductID = arrayResult.getJSONObject(i).getString("ProductID");
                        String ProductName = arrayResult.getJSONObject(i).getString("ProductName");
                        String ProductNameEN = arrayResult.getJSONObject(i).getString("ProductNameEN");

                        Requestlist.setBarCode(BarCode);
                        Requestlist.setProductCode(ProductCode);
                        Requestlist.setProductID(ProductID);
                        Requestlist.setProductName(ProductName);
                        Requestlist.setProductNameEN(ProductNameEN);
                        // Adding at index i appends, because i always equals the list's current
                        // size.
                        loaded.add(i, Requestlist);
                    }
                } catch (Exception e) {
                    LogUtil.e("msg", "PieChartActivity===异常发生");
                    e.printStackTrace();
                }
                // Posting the rows before sending the message keeps their order in the handler's
                // queue. The adapter is therefore rebuilt before the 168 message attaches it.
                showLoaded(loaded);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Same request and handling as PostHttp, but only the first five rows of the response are kept
     * for the opening list.
     */
    private void OnePostHttp() {
        showLoadingDialog("加载中.......");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String LoginID = SharedPreferencesUtil.getString(mContext, "LOGINID", "");
                String url = "http://app.example/Store/App/GetNilsonProductList?LoginID=" + LoginID + "&Where=" + Et_search.getText().toString() + "";
                LogUtil.e("msg", "GetNilsonProductList===" + url);
                String getGzip = HttpTools.GetGzip(url);
                Message message = handler.obtainMessage();
                message.what = 168;
                message.obj = getGzip;
                LogUtil.e("msg", "GetNilsonProductList===" + getGzip);
                // 根据JSONArray[]进行解析，最多取前5条
                final List<QuestionnaireSurveyBean> loaded = new ArrayList<>();
                org.json.JSONArray arrayResult = null;
                try {
                    arrayResult = new org.json.JSONArray(getGzip);
                    int res;
                    // The row count is the smaller of the array length and 5. For example, 12
                    // results keep 5, and 3 results keep 3.
                    if (arrayResult.length() < 5) {
                        res = arrayResult.length();
                    } else {
                        res = 5;
                    }
                    for (int i = 0; i < res; i++) {
                        QuestionnaireSurveyBean Requestlist = new QuestionnaireSurveyBean();
                        String BarCode = arrayResult.getJSONObject(i).getString("BarCode");
                        String ProductCode = arrayResult.getJSONObject(i).getString("ProductCode");
                        String ProductID = arrayResult.getJSONObject(i).getString("ProductID");
                        String ProductName = arrayResult.getJSONObject(i).getString("ProductName");
                        String ProductNameEN = arrayResult.getJSONObject(i).getString("ProductNameEN");

                        Requestlist.setBarCode(BarCode);
                        Requestlist.setProductCode(ProductCode);
                        Requestlist.setProductID(ProductID);
                        Requestlist.setProductName(ProductName);
                        Requestlist.setProductNameEN(ProductNameEN);
                        loaded.add(i, Requestlist);
                    }
                } catch (Exception e) {
                    LogUtil.e("msg", "PieChartActivity===异常发生");
                    e.printStackTrace();
                }
                showLoaded(loaded);
                handler.sendMessage(message);
            }
        }).start();
    }

    /** On the main thread, the list takes the rows a load read and gets a new adapter over them. */
    private void showLoaded(final List<QuestionnaireSurveyBean> loaded) {
        // Runs on the main thread, so requestData and adapter are never written from a worker
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestData.clear();
                requestData.addAll(loaded);
                adapter = new QuestionnaireSurveyAdapter(QuestionnaireSurveyActivity.this, ReportCode, requestData, R.layout.item_questionnairesurvey);
                adapter.setsubClickListener(su);
            }
        });
    }

    /**
     * Last scanned code. It is sent to the new-product screen and updated only by a scan result.
     */
    String BarCodeString = "";

    //扫描的处理业务
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 6688 is handled, reading the "result" extra as the scanned text.
        // Other result codes are ignored.
        switch (resultCode) {
            case 6688:
                String resuleData = data.getStringExtra("result");
                Et_search.setText(resuleData);
                if (requestData.size() > 0) {
                    requestData.clear();
                    adapter.notifyDataSetChanged();
                }
                // Takes the code from the search box after setText, so the value stored is the one
                // the search uses.
                BarCodeString = "" + Et_search.getText().toString();
                PostHttp();
                break;
        }
    }
}
