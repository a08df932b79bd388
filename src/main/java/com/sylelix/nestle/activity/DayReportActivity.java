/*
 * Loads a list of report fields from a server, shows them as tappable rows, lets the user edit
 * each field in a separate screen chosen by its ColumnType, and posts the changed fields back.
 * init reads logged-in users and shops from the local database and starts getDayReport, whose
 * worker thread posts the JSON to handler, which fills visitlist. Tapping a row opens an editor
 * with code 77; onActivityResult writes the new value into visitlist, records the row in ulist and
 * sets isUpdate. The save button checks required fields, then AddVisit posts non-image fields in
 * one request and hands image fields to SaveImage, which posts them one at a time. Every outcome
 * returns to handler as message code 0, 4, 5 or 6.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CalendarDate;
import com.sylelix.nestle.calendar.CustomDate;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首日报填写
 */
public class DayReportActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    /**
     * Message code for the field-list load result; the save paths use the literal codes 4, 5 and 6
     * with the same handler.
     */
    protected static final int GETVISITSHOP = 0;

    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;
    private VisitAdapter adapter;
    /**
     * The adapter is built on this same list instance, so handler clears and refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List<Map<String, String>> visitlist;// 创建一个List对象，用来保存返回值

    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;// 右上角保存按钮
    @ViewInject(id = R.id.lv_home)
    private ListView lv_home;
    private int type;
    @ViewInject(id = R.id.shop_name)
    private TextView shopName;

    public static final int TYPE_ON = 1;
    public static final int TYPE_OFF = 2;
    @ViewInject(id = R.id.bt_home_status)
    private Button bt_home_status;
    /**
     * Set by onActivityResult after an edit and cleared only by a successful save reply in handler
     * case 4; while it is true, back and the left button ask before finishing.
     */
    private boolean isUpdate = false;// 判断数据是否有变
    /**
     * Each entry is the same map object that sits in visitlist, tagged with an "oldpo" key so a
     * later edit of the same row replaces it instead of adding it again.
     */
    private List<Map<String, String>> ulist;// 保存需要更新的数据
    /**
     * Filled by AddVisit with the edited rows whose ColumnType is "7"; SaveImage walks it and uses
     * its size to tell when the last upload has finished.
     */
    List<Map<String, String>> limg;// 保存需要更新的图片信息
    private String MENUID;
    private String MENUNAME;
    FinalDb finalDb;
    List<UserInfo> userInfos;
    List<ShopDB> shopDBs2;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visitshop);
        Log.e("SqlUtil", "DayReportActivity");

        finalDb = DataBaseUtil.getFinalDB(mContext);
        // Both queries filter on isLogin=1; savaLog reads the first user and handler case 4 reads
        // the first shop, so both lists need an entry by the time a save reply arrives.
        userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin" + "=1");
        shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin" + "=1");
        // getString returns null for a missing key, so the default title is used only when the
        // call throws, for example when the intent carries no extras.
        try {
            MENUNAME = getIntent().getExtras().getString("MENUNAME");
        } catch (Exception e) {
            MENUNAME = "首日报";
        }
        title.setText(MENUNAME);
        bt_title_right.setText("保存");
        bt_title_right.setVisibility(View.VISIBLE);
        bt_title_right.setOnClickListener(this);
        MENUID = getIntent().getExtras().getString("MENUID");
        visitlist = new ArrayList<Map<String, String>>();
        ulist = new ArrayList<Map<String, String>>();
        limg = new ArrayList<Map<String, String>>();

        // 设置适配器
        adapter = new VisitAdapter(visitlist);
        // Rows are read by the handler and the adapter only after this point, so the lists must
        // exist before getDayReport starts.
        lv_home.setAdapter(adapter);
        getDayReport();
        setLeft();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 初始化弹窗
            initPopupWindows();
        }
    }

    /**
     * Stores one local log row: login id from the first logged-in user, the two given texts as
     * flag and info, and timestamps from DateUtil; handler case 4 calls it with the menu name and
     * the project, shop and server message.
     */
    public void savaLog(String msg, String msg2) {
        LocalLog localLog = new LocalLog();
        localLog.setLOGINID(userInfos.get(0).getUserName());

        localLog.setLogFlag(msg);
        localLog.setLogInfo(msg2);
        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The left title view follows the same rule as the back key: prompt when edits are unsaved,
     * otherwise finish.
     */
    private void setLeft() {
        findViewById(R.id.left).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isUpdate) {
                    // Dialog type 1 is the type that onRightOnclick handles by finishing the
                    // screen.
                    getMyDialog("数据未保存，确定退出吗？", "取消", 1);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isUpdate) {
                getMyDialog("数据未保存，确定退出吗？", "取消", 1);
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 获取首日报
     */
    private void getDayReport() {
        showLoadingDialog("正在加载。。。");
        new Thread(new Runnable() {
            public void run() {
                String url = "";
                String UserId = SharedPreferencesUtil.getString(mContext, "UserID", "");
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
                String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
                // Preferences with a null default that are not set end up in the query as the text
                // "null", since Java string concatenation writes null that way.
                url = "http://reports.example/Portal/App/GetSalesFirstDayReport?ShopId="
                        + ShopID + "&PromoterID=" + PromoterID
                        + "&ReportCode="
                        + getIntent().getExtras().getString("ReportCode")
                        + "&ProjectId=" + ProjectID;
                String result = null ;
                System.out.println(url);
                try {
                    // If the request throws, result stays null and handler shows the network toast
                    // instead of touching the list.
                    result = HttpTools.GetContent(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // handler is created with the activity on the main thread, so the message is
                // handled where visitlist and the adapter may be changed.
                Message message = handler.obtainMessage();
                message.what = GETVISITSHOP;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();

    }

    // 当从其他页面返回时，刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 77 is handled; its extras carry "po", the row index, and "Value", the
        // edited value.
        switch (resultCode) {
            case 77:
                isUpdate = true;
                int i = 0;
                boolean b = true;
                // m is the very map held in visitlist, so the put already changes the row; the set
                // call stores the same reference again.
                Map<String, String> m = visitlist.get(data.getExtras().getInt("po"));
                m.put("Value", data.getExtras().getString("Value"));
                visitlist.set(data.getExtras().getInt("po"), m);
                adapter.notifyDataSetChanged();
                // The match key is the row index followed by the ColumnID text, since int plus
                // String concatenates: row 3 with ColumnID "12" gives "312".
                for (Map<String, String> um : ulist) {
                    if (um.get("oldpo").equals(data.getExtras().getInt("po") + um.get("ColumnID"))) {
                        um = m;
                        ulist.set(i, um);
                        b = false;
                        break;
                    }
                    i++;
                }
                // First edit of this row: the key is stored on the map itself and the map is
                // appended, so later edits of the row find it in the loop above.
                if (b) {
                    m.put("oldpo", data.getExtras().getInt("po") + m.get("ColumnID"));
                    ulist.add(m);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            // The dialog is dismissed before the switch, so every message code ends the loading
            // state.
            dismissLoadingDialog();
            switch (msg.what) {
                case GETVISITSHOP:
                    // null means the GET failed; the current rows are left as they are.
                    if (result == null) {
                        Toast.makeText(DayReportActivity.this, "网络不给力", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        JSONArray array = null;
                        // If the body is not a JSON array, array stays null, size stays 0, and
                        // visitlist is cleared with no rows added.
                        try {
                            array = new JSONArray(result);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        visitlist.clear();
                        int size = 0;
                        if (array != null) {
                            size = array.length();
                        }
                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                Map<String, String> m = new HashMap<String, String>();
                                // getString throws on a missing key; the catch stops reading that
                                // object, and the map is still added with the keys read so far.
                                try {
                                    m.put("ColumnID", array.getJSONObject(i)
                                            .getString("ColumnID"));
                                    m.put("ColumnCode", array.getJSONObject(i)
                                            .getString("ColumnCode"));
                                    m.put("TableName", array.getJSONObject(i)
                                            .getString("TableName"));
                                    m.put("ColumnName", array.getJSONObject(i)
                                            .getString("ColumnName"));
                                    m.put("ColumnNameEn",
                                            array.getJSONObject(i).getString(
                                                    "ColumnNameEn"));
                                    m.put("ColumnType", array.getJSONObject(i)
                                            .getString("ColumnType"));
                                    m.put("ColumnType_Desc",
                                            array.getJSONObject(i).getString(
                                                    "ColumnType_Desc"));
                                    m.put("ColumnCode", array.getJSONObject(i).getString(
                                            "ColumnCode"));
                                    m.put("SearchValue", array.getJSONObject(i).getString(
                                            "SearchValue"));
                                    m.put("max_length", array.getJSONObject(i).getString(
                                            "max_length"));
                                    m.put("Value", array.getJSONObject(i).getString(
                                            "Value"));
                                    m.put("IsMustInput", array.getJSONObject(i).getString(
                                            "IsMustInput"));
                                    m.put("SRLPromoterid", array.getJSONObject(i).getString(
                                            "SRLPromoterid"));
                                    m.put("MinValue", array.getJSONObject(i).getString(
                                            "MinValue"));
                                    m.put("MaxValue", array.getJSONObject(i).getString(
                                            "MaxValue"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                visitlist.add(m);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
                // Reply to a save: the local log is written whatever the outcome, then success "1"
                // refreshes the chart data, shows the message, clears isUpdate and, when
                // SqlUtil.isPTD3 is true, hands the reply to SqlUtil for local storage.
                case 4:// 数据上传结果
                    dismissLoadingDialog();
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    } else {
                        String success = "";
                        String message = "";
                        try {
                            JSONObject object = new JSONObject(result);
                            // If the reply cannot be parsed, success stays "" and the branch below
                            // takes the failure path with an empty message.
                            success = object.getString("success");
                            message = object.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        savaLog(MENUNAME, shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);

                        LogUtil.e("msg", "进来过----------");
                        String t_success = success;
                        if (t_success.equals("1")) {// 成功
                            getChartData();
                            getRightMyDialog(message, 0);
                            isUpdate = false;
                            if (SqlUtil.isPTD3()) {
                                new SqlUtil().setSqlListReportDataFinalDb(result);
                            }
                        } else {// 失败
                            getRightMyDialog(message, 0);
                        }

                    }
                    break;
                // Sent by AddVisit when there is nothing to upload: ulist is empty, or it holds no
                // rows at all after sorting.
                case 5:// 没有更新数据则弹出没有修改
                    if (!NetworkUtil.checkConnection(mContext)) {
                        dismissLoadingDialog();
                    }
                    getRightMyDialog("请先修改数据", 0);
                    break;
                // Image upload failure: the same dialog is shown whether or not the body parses.
                case 6:// 图片上传失败
                    dismissLoadingDialog();
                    if (result == null) {
                        Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
                    } else {
                        String success = "";
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                            success = object.getString("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getRightMyDialog("图片上传失败", 0);
                    }
                    break;
            }
            return false;
        }
    });

    // 首日报条目
    public class VisitAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<Map<String, String>> list;

        public VisitAdapter(List<Map<String, String>> list) {
            this.list = list;
            inflater = (LayoutInflater) getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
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
        public View getView(final int arg0, View convertView, ViewGroup arg2) {
            // Standard holder reuse: a view is inflated only when there is no recycled one, and
            // the holder stored in its tag saves repeated findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.activity_home_item, null);
                holder = new ViewHolder();
                holder.rb_left = (RadioButton) convertView
                        .findViewById(R.id.rb_left);
                holder.tv_home_content_item = (TextView) convertView
                        .findViewById(R.id.tv_home_content_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Map<String, String> m = list.get(arg0);
            // Label is the column name followed by a bold red star when IsMustInput, trimmed, is
            // "true" or "1": a name with IsMustInput " 1 " is shown with a star.
            Spanned content = Html.fromHtml(m.get("ColumnName")
                    + "<font color=#ff4539 ><B>"
                    + (m.get("IsMustInput").trim().equals("true") || m.get("IsMustInput").trim().equals("1") ? "*" : "")
                    + "</B></font>");

            holder.tv_home_content_item.setText(content);
            // The radio button marks a row whose Value is non-null and not blank; a Value of "  "
            // leaves it unchecked.
            holder.rb_left.setChecked(m.get("Value") == null || m.get("Value").trim().length() <= 0 ? false : true);
            // The row index is captured so the editor can send it back as "po" for
            // onActivityResult.
            final int po = arg0;
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ColumnType", m.get("ColumnType"));
                    mBundle.putString("ColumnName", m.get("ColumnName"));
                    mBundle.putString("Value", m.get("Value"));
                    mBundle.putString("max_length", m.get("max_length"));
                    mBundle.putString("ColumnType_Desc", m.get("ColumnType_Desc"));
                    mBundle.putString("SearchValue", m.get("SearchValue"));
                    mBundle.putString("MENUID", MENUID);
                    mBundle.putString("MENUNAME", MENUNAME);
                    mBundle.putInt("po", po);
                    mBundle.putString("Titlename", "首日报");
                    // Editor is chosen by ColumnType: "2" opens the calendar, "1", "3" and "8"
                    // open the first detail screen with min and max, "4" to "6" open the second,
                    // "7" opens the third; any other type does nothing on tap. All are launched
                    // with code 77.
                    if ("2".equals(m.get("ColumnType"))) {
                        try {
                            // Value is split on "-" as year, month, day; an empty, malformed or
                            // short value throws, and the catch sets 0, 0, 0 instead.
                            int vyear = Integer.parseInt(m.get("Value").split("-")[0]);
                            int vmonth = Integer.parseInt(m.get("Value").split("-")[1]);
                            int vday = Integer.parseInt(m.get("Value").split("-")[2]);
                            CalendarDate.cdate = new CustomDate(vyear, vmonth,
                                    vday);
                        } catch (Exception e) {
                            CalendarDate.cdate = new CustomDate(0, 0, 0);
                        }
                        Util.go2ActivityForResult(mContext, CalendarActivity.class, mBundle, 77, true);
                    } else if ("1".equals(m.get("ColumnType")) || "3".equals(m.get("ColumnType")) || "8".equals(m.get("ColumnType"))) {
                        mBundle.putString("MinValue", m.get("MinValue"));
                        mBundle.putString("MaxValue", m.get("MaxValue"));
                        Util.go2ActivityForResult(mContext, VisitShopDetailActivity.class, mBundle, 77, true);
                    } else if ("4".equals(m.get("ColumnType")) || "5".equals(m.get("ColumnType")) || "6".equals(m.get("ColumnType"))) {
                        Util.go2ActivityForResult(mContext, VisitShopDetailActivity2.class, mBundle, 77, true);
                    } else if ("7".equals(m.get("ColumnType"))) {
                        Util.go2ActivityForResult(mContext, VisitShopDetailActivity3.class, mBundle, 77, true);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private RadioButton rb_left;
            private TextView tv_home_content_item;
        }
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {
        // Type 1 comes from the unsaved-data prompt; after walking the pending image rows the
        // screen finishes without saving.
        if (type == 1) {
            String UserId = SharedPreferencesUtil.getString(mContext,
                    "UserID", "");
            String ShopID = SharedPreferencesUtil.getString(mContext,
                    "ShopID", null);
            String ProjectID = SharedPreferencesUtil.getString(mContext,
                    "ProjectID", null);
            for (Map<String, String> m : ulist) {
                if ("7".equals(m.get("ColumnType"))) {
                    String imgKey = ShopID + UserId + ProjectID + MENUID + m.get("ColumnName")
                            + DateUtil.getNowDate();
                    if (CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1"), 1)) {
                    }
                }
            }
            finish();// 结束当前页面
        }
    }

    @Override
    public void onClick(View arg0) {
        if (isSaveFlag()) {
            // 判断网络
            if (NetworkUtil.checkConnection(this)) {
                AddVisit();
            } else {
                Toast.makeText(mContext, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT).show();
            }
        } else {
            getRightMyDialog("必填数据不能为空", 0);
        }
    }

    // 上传修改
    private void AddVisit() {
        showLoadingDialog("正在保存。。。");
        new Thread(new Runnable() {
            public void run() {
                String url = "http://reports.example/Portal/App/SuperAddEditSalesFirstDayReport";
                String reStrings = "";
                String userid = SharedPreferencesUtil.getString(mContext, "UserID", "");
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID",
                        null);
                String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID",
                        null);
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID",
                        null);
                String date = "";
                String cu = "[";
                boolean isSave = false;
                boolean isSaveimg = false;
                if (ulist != null && ulist.size() != 0) {
                    // 拼接上传json
                    date += "{\"PromoterID\":" + jsonString(PromoterID) + ","
                            + "\"ProjectID\":" + jsonString(ProjectID) + ","
                            + "\"ShopID\":" + jsonString(ShopID) + ","
                            + "\"ReportCode\":"
                            + jsonString(getIntent().getExtras().getString("ReportCode"))
                            + ","
                            + "\"Creator\":" + jsonString(userid) + ","
                            + "\"SalesFirstDayReportDetailList\":";
                    // limg is rebuilt on every save so it holds the image rows of the current
                    // ulist only.
                    limg.clear();
                    for (Map<String, String> m : ulist) {
                        if (m.get("ColumnType").equals("7")) {
                            limg.add(m);
                            isSaveimg = true;
                            continue;
                        }
                        cu += "{" + "\"ColumnID\":" + jsonString(m.get("ColumnID"))
                                + "," + "\"ColumnNameEn\":"
                                + jsonString(m.get("ColumnNameEn")) + ","
                                + "\"ColumnType\":" + jsonString(m.get("ColumnType"))
                                + "," + "\"TableName\":"
                                + jsonString(m.get("TableName")) + ","
                                + "\"VALUE\":" + jsonString(m.get("Value"))
                                + "},";
                        isSave = true;
                    }
                    if (isSave) {
                        date += cu;
                        // Each object ends with a comma, so the last character is cut before
                        // closing: "[{a},{b}," becomes "[{a},{b}]}". isSave guarantees at least
                        // one object was added.
                        date = date.substring(0, date.length() - 1) + "]}";
                        System.out.println(date);
                        JSONObject object = null;
                        try {
                            reStrings = HttpTools.GetContentByPost(url, date);
                            object = new JSONObject(reStrings);
                            String success = object.getString("success");
                            // With images pending, code 4 is held back so that SaveImage sends the
                            // single final result after the last image.
                            if (success.equals("1") && limg != null && limg.size() > 0) {
                                SaveImage();
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 4;
                                message.obj = reStrings;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            message.obj = null;
                            handler.sendMessage(message);
                        }
                    } else if (isSaveimg) {
                        SaveImage();
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 5;
                        message.obj = reStrings;
                        handler.sendMessage(message);

                    }
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.obj = reStrings;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    // 上传图片
    public void SaveImage() {
        new Thread(new Runnable() {
            public void run() {
                String url = "http://reports.example/Portal/App/SuperAddEditSalesFirstDayReport";
                String reStrings = "";
                String userid = SharedPreferencesUtil.getString(mContext, "UserID", "");
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID",
                        null);
                String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID",
                        null);
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID",
                        null);
                String date = "";
                int i = 0;
                for (Map<String, String> m : limg) {
                    i++;
                    // The header is rebuilt on each pass so that every request stands alone.
                    date = "{\"PromoterID\":" + jsonString(PromoterID) + ","
                            + "\"ProjectID\":" + jsonString(ProjectID) + ","
                            + "\"ReportCode\":"
                            + jsonString(getIntent().getExtras().getString("ReportCode"))
                            + ","
                            + "\"ShopID\":" + jsonString(ShopID) + ","
                            + "\"Creator\":" + jsonString(userid) + ","
                            + "\"SalesFirstDayReportDetailList\":[";
                    // i is counted before this check, so it tracks the position in limg, not the
                    // number of images sent.
                    if (!m.get("ColumnType").equals("7")) {
                        continue;
                    }
                    // 图片转为Base64后上传
                    date += "{" + "\"ColumnID\":" + jsonString(m.get("ColumnID"))
                            + "," + "\"ColumnNameEn\":"
                            + jsonString(m.get("ColumnNameEn")) + ","
                            + "\"ColumnType\":" + jsonString(m.get("ColumnType"))
                            + "," + "\"TableName\":"
                            + jsonString(m.get("TableName")) + ","
                            + "\"VALUE\":\""
                            + HttpTools.bitmapToBase64(HttpTools
                            .readBitmapAutoSize(m.get("Value")))
                            + "\"" + "}]}";
                    try {
                        reStrings = HttpTools.GetContentByPost(url, date);
                        JSONObject object = new JSONObject(reStrings);
                        String success = object.getString("success");
                        // With three images, successes at i=1 and i=2 send nothing and i=3 sends
                        // code 4; a failure at i=2 sends code 6 and breaks.
                        if (success.equals("1") && i == limg.size()) {
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            message.obj = reStrings;
                            handler.sendMessage(message);

                        } else if (!success.equals("1")) {
                            Message message = handler.obtainMessage();
                            message.what = 6;
                            message.obj = reStrings;
                            handler.sendMessage(message);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        Message message = handler.obtainMessage();
                        message.what = 6;
                        message.obj = null;
                        handler.sendMessage(message);
                        break;
                    }

                }
            }
        }).start();
    }

    // 生成JSON字符串值
    private static String jsonString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    // 检查必填项
    public boolean isSaveFlag() {
        boolean flag = true;
        for (Map<String, String> m : visitlist) {
            if ((m.get("IsMustInput").trim().equals("true") || m.get("IsMustInput").trim().equals("1")) && m.get("Value").length() == 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }

}
