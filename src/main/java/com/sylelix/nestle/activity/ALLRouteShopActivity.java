/*
 * Shows a paged, searchable list of shops from the server and lets the user tick shops to post as
 * a visit plan. Each request runs on a background thread and hands its result to a main-thread
 * Handler, which picks the branch by message.what. Startup first asks whether the add-shop entry
 * should show, and that reply loads page one. Typing resets the list and searches again, and
 * scrolling to the end while idle loads the next page. shoplist holds the displayed rows with
 * their ischeck flag. salist holds the ticked rows, lasts across searches and is what the save
 * button posts.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部门店列表
 */
public class ALLRouteShopActivity extends BaseActivity implements
        OnScrollListener {

    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;
    @ViewInject(id = R.id.listview)
    private ListView listView;

    @ViewInject(id = R.id.left_new)
    private ImageButton left_new;
    @ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = R.id.addShop)
    private RelativeLayout addShop;

    @ViewInject(id = R.id.title)
    private TextView title;
    @ViewInject(id = R.id.keyword)
    private EditText keyword;

    private MyAdapter myadapter;

    private List<Map<String, String>> shoplist;

    // 从全部门店拿出的保存需要添加的门店
    private List<Map<String, String>> salist;

    /**
     * Adapter index of the last visible row, updated in onScroll and read when scrolling stops.
     */
    int lastVisibleIndex;

    boolean isFirst = false;
    /**
     * Current 1-based page. It is raised before a scroll load and lowered again when that page
     * comes back empty, so the next scroll asks for the same page.
     */
    private int PagesIndex = 1;// 分页
    /**
     * Item count from the last onScroll call, which includes the footer while it is attached. Zero
     * means nothing is shown yet, which blocks paging.
     */
    int total;
    View footer = null;
    /**
     * Set true when a non-empty page has been added and cleared as soon as a scroll load starts.
     * This keeps scrolling from starting a second page load before the first reply arrives.
     */
    private boolean flag2 = false;
    /**
     * True for keyword searches and false for scroll loads. Only a search that finds nothing shows
     * the no-results toast.
     */
    private boolean flag = false;
    /**
     * Number of the latest shop list request; replies from older requests are ignored.
     */
    private int listRequest = 0;

    protected static final int GET_PROJECT = 0;
    protected static final int GET_SHOP_LIST = 1;
    protected static final int GET_JOB_STATUS = 2;
    protected static final int POST_SHOP = 3;
    protected static final int POST_SHOPNO = 4;
    protected static final int GET_ADDSHOP = 5;

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AddSalelastClass();
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message, including stale shop-list replies that are then skipped.
            dismissLoadingDialog();
            String result = null;
            switch (msg.what) {
                case GET_PROJECT:

                    break;

                case GET_SHOP_LIST: // 获取门店列表
                    // A reply from an older request is dropped, so results from a previous keyword
                    // never get added to the current list.
                    if (msg.arg1 != listRequest) {
                        break;
                    }
                    result = (String) msg.obj;
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        break;
                    }
                    JSONArray array = null;
                    try {
                        array = new JSONArray(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }

                    int size = array.length();
                    // An empty page ends paging. The footer added by the scroll load is removed
                    // and the page number stepped back.
                    if (size == 0) {// 当没有数据的时候size就是0
                        listView.removeFooterView(footer);
                        PagesIndex--;
                        {
                            if (flag) {
                                Toast toast = Toast.makeText(
                                        ALLRouteShopActivity.this, "没有要查询的门店名",
                                        Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }

                        dismissLoadingDialog();
                        myadapter.notifyDataSetChanged();

                        break;
                    }
                    // Each JSON object becomes a map with five string fields plus ischeck. If a
                    // field is missing, the exception is only logged and the map is still added
                    // with the fields read before it.
                    for (int i = 0; i < size; i++) {
                        Map<String, String> m = new HashMap<String, String>();
                        try {
                            m.put("ShopID", array.getJSONObject(i).getString(
                                    "ShopID"));
                            m.put("ShopName", array.getJSONObject(i).getString(
                                    "ShopName"));
                            m.put("ShopCode", array.getJSONObject(i).getString(
                                    "ShopCode"));
                            m.put("ShopAddress", array.getJSONObject(i)
                                    .getString("ShopAddress"));
                            m.put("ProjectID", array.getJSONObject(i)
                                    .getString("ProjectID"));
                            // The tick is taken from salist, so a shop chosen before a new search
                            // or page load shows as ticked again when it reappears.
                            m.put("ischeck", isSave(m.get("ShopID")) ? "1" : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        shoplist.add(m);
                    }
                    flag2 = true;
                    // Removes the loading footer that onScrollStateChanged attached before
                    // requesting this page.
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footer);
                    }

                    myadapter.notifyDataSetChanged();
                    break;

                case GET_JOB_STATUS:// 职位管理

                    break;

                case GET_ADDSHOP:// 获取是否有加店入口
                    // The first unfiltered page is requested as soon as this reply arrives,
                    // whether or not it carries a result.
                    get_Allshop_list(1, "");
                    result = (String) msg.obj;
                    // On a null result the add-shop entry keeps its layout visibility. If parsing
                    // fails the flag stays empty and the entry is hidden.
                    if (result != null) {
                        String IsHasVisitShopPlan = "";
                        try {
                            JSONArray _array = new JSONArray(result);
                            IsHasVisitShopPlan = _array.getJSONObject(0).getString(
                                    "IsHasAddShop");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (IsHasVisitShopPlan.equals("1")) {
                            addShop.setVisibility(View.VISIBLE);
                        } else {
                            addShop.setVisibility(View.GONE);
                        }
                    }

                    break;

                case POST_SHOP:// 保存
                    dismissLoadingDialog();
                    result = (String) msg.obj;
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        break;
                    }
                    JSONObject job = null;

                    String success = null;
                    String message = null;
                    try {
                        // If parsing fails, success stays null and the dialog below is opened with
                        // type 0, the same as a reported failure.
                        job = new JSONObject(result);
                        success = job.getString("success");
                        message = job.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String t_success = success;
                    // The server marks success with the string "1". Any other value opens the
                    // dialog with type 0 and the server's message.
                    if ("1".equals(t_success)) {

                        getRightMyDialog(message, 1);

                    } else {

                        getRightMyDialog(message, 0);
                    }

                    break;

                case POST_SHOPNO:
                    dismissLoadingDialog();
                    // Sent by AddSalelastClass when no shop in salist is ticked, so nothing was
                    // posted.
                    getRightMyDialog("请添加巡店店铺", 0);

                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {

        this.setContentView(R.layout.allrouteshop);
        title.setText("门店选择");
        title.setVisibility(View.VISIBLE);

        // 保存按钮
        bt_title_right.setVisibility(View.VISIBLE);
        bt_title_right.setText("保存");
        bt_title_right.setOnClickListener(listener);

        listView.setOnScrollListener(this);

        keyword.setHint("请输入门店名称或者编号");
        // Every text change restarts the search: page one, empty list, new request. The key is
        // URL-encoded because it goes straight into the query string.
        keyword.addTextChangedListener(new TextWatcher() {

            /***
             * 编辑框内容改变后会回调此方法，并把改变后的内容作为参数传递个该方法
             */
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 按关键词重新查询门店列表

                String key = keyword.getText().toString().trim();
                try {
                    flag = true;

                    // The list is cleared before the request is sent so old rows vanish at once.
                    // Replies to earlier keystrokes are dropped in the handler through
                    // listRequest.
                    PagesIndex = 1;
                    shoplist.clear();
                    myadapter.notifyDataSetChanged();
                    get_Allshop_list(1, URLEncoder.encode(key, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        left.setVisibility(View.GONE);
        left_new.setVisibility(View.VISIBLE);
        left_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        shoplist = new ArrayList<Map<String, String>>();
        footer = getLayoutInflater().inflate(R.layout.pull_load_more, null);
        // A ListView before API 19 only accepts footers added before setAdapter. Adding and then
        // removing the footer here lets later addFooterView calls in the scroll handler work.
        listView.addFooterView(footer);
        myadapter = new MyAdapter(shoplist);
        listView.setAdapter(myadapter);
        listView.removeFooterView(footer);

        // 添加店铺
        addShop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The add-shop screen is opened with request code 789. onActivityResult reloads
                // the list when that screen returns result code 997 with success 1.
                Util.go2ActivityForResult(mContext, AddShopActivity.class,
                        null, 789, true);

            }
        });
        // The add-shop check is sent first, and its reply in the handler starts the first list
        // load. setAddSave runs right after and creates salist before that reply can arrive on the
        // main thread.
        get_addshop_show();
        setAddSave();
    }

    // 接口：/App/GetIsAddShop?ProjectID=
    private void get_addshop_show() {
        // Reads ProjectID from preferences on the worker thread. A failed request gives a null
        // result, which the handler treats as "leave the entry as it is".
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {

            @Override
            public void run() {

                String ProjectID = SharedPreferencesUtil.getString(mContext,
                        "ProjectID", "");

                String url = "http://app.example/App/GetIsAddShop?ProjectID="
                        + ProjectID;

                System.out.println(url);
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = GET_ADDSHOP;
                message.obj = result;
                handler.sendMessage(message);

            }
        }).start();
    }

    /**
     * The PagesIndex parameter shadows the field, so the page sent is the one passed in. key must
     * already be URL-encoded, and pages hold 20 rows.
     */
    private void get_Allshop_list(final int PagesIndex, final String key) {
        // The request number is taken on the calling UI thread before the worker starts, so the
        // order of numbers follows the order of calls.
        final int request = ++listRequest;
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {

            @Override
            public void run() {

                String ProjectID = SharedPreferencesUtil.getString(mContext,
                        "ProjectID", "");

                String PromoterID = SharedPreferencesUtil.getString(mContext,
                        "PromoterID", "");
                String url = "http://app.example/App/GetShopPromoterList" + "?"
                        + "ProjectID=" + ProjectID + "&" + "PromoterID="
                        + PromoterID + "&" + "PageSize=" + "20" + "&"
                        + "PagesIndex=" + PagesIndex + "&" + "Where=" + key;

                System.out.println("大王叫我来巡店啰计划：" + url);
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = GET_SHOP_LIST;
                message.arg1 = request;
                message.obj = result;
                handler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Builds a JSON array by hand from the ticked entries of salist and posts it. Each object
     * carries ShopID, PromoterID, Creator and Editor (both the user id) and ProjectID. With two
     * ticked shops the text is [{...},{...}] once the trailing comma is cut. If nothing is ticked,
     * POST_SHOPNO is sent instead and nothing is posted.
     */
    private void AddSalelastClass() {
        showLoadingDialog("正在保存...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://app.example/App/AddVisitShopPlan";
                String date = "[";
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                @SuppressWarnings({"unused"})
                Date CreateDate = new Date(System.currentTimeMillis());

                boolean isSave = false;

                String PromoterID = SharedPreferencesUtil.getString(mContext,
                        "PromoterID", "");

                String userid = SharedPreferencesUtil.getString(mContext,
                        "UserID", "");

                for (Map<String, String> m : salist) {
                    // Entries are skipped only when ischeck is "0". ischeck is the same map value
                    // that row clicks change.
                    if (!(m.get("ischeck").trim()).equals("0")) {

                        String _date = "{" + "\"ShopID\":" + "\""
                                + m.get("ShopID") + "\"" + ","

                                + "\"PromoterID\":" + "\"" + PromoterID + "\""
                                + "," +

                                "\"Creator\":" + "\"" + userid + "\"" + ","

                                + "\"Editor\":" + "\"" + userid + "\"" + ","

                                + "\"ProjectID\":" + "\"" + m.get("ProjectID") + "\"" + "}";

                        date = date + _date + ",";

                        isSave = true;
                    }

                }
                if (isSave) {
                    // Replaces the comma left after the last object with the closing bracket. This
                    // is only reached when at least one object was added, so the string never
                    // loses its opening bracket.
                    date = date.substring(0, date.length() - 1) + "]";
                    String result = null;
                    try {
                        // A failed post leaves result null, which the handler shows as a network
                        // toast.
                        result = HttpTools.GetContentByPost(url, date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Message message = handler.obtainMessage();
                    message.what = POST_SHOP;
                    message.obj = result;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = POST_SHOPNO;
                    message.obj = "";
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the last row is visible, scrolling has stopped, the list
        // is not empty and the previous page has arrived. Example: with 20 rows, adapter count 20,
        // rows 12 to 19 visible, lastVisibleIndex is 19 and page 2 is requested.
        if (lastVisibleIndex == myadapter.getCount() - 1
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE && total > 0 && flag2) {
            PagesIndex++;
            flag2 = false;

            flag = false;

            // Shows the loading footer. The handler removes it when the page arrives or turns out
            // empty.
            listView.addFooterView(footer);
            try {
                get_Allshop_list(PagesIndex, URLEncoder.encode(keyword.getText().toString().trim(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Index of the last visible row, e.g. first 12 with 8 visible gives 19.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        total = totalItemCount;

    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {
        // For type 1 the activity finishes with result code 9 and an isupdate flag. The flag is
        // true when at least one shown row is ticked.
        if (type == 1) {// 返回
            Intent intent = getIntent();
            boolean isupdate = false;
            List<Map<String, String>> rlist = new ArrayList<Map<String, String>>();
            for (Map<String, String> map : shoplist) {
                if (map.get("ischeck").equals("1")) {
                    isupdate = true;
                    break;
                }
            }

            setResult(9, intent.putExtra("isupdate", isupdate));
            finish();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add reloads from page one with an empty keyword, whatever is typed in the
        // search box.
        if (resultCode == 997) {
            int success = data.getExtras().getInt("success");
            if (success == 1) {
                PagesIndex = 1;
                shoplist.clear();
                myadapter.notifyDataSetChanged();
                get_Allshop_list(1, "");
            }
        }
    }

    public void setAddSave() {
        // Called once from init, which ends the selection before any row can be ticked.
        salist = new ArrayList<Map<String, String>>();
    }

    /**
     * Adds the row at position y to salist unless a row with the same ShopID is already there. The
     * same map object is stored, so later ischeck changes show in both lists.
     */
    public void SaveAddShop(int y) {
        boolean b = false;

        for (Map<String, String> map : salist) {
            if (map.get("ShopID").equals(shoplist.get(y).get("ShopID"))) {
                b = true;
                break;
            }

        }
        if (!b) {
            salist.add(shoplist.get(y));
        }
    }

    /**
     * Removes the first salist entry whose ShopID matches row y. The loop breaks right after the
     * removal, so the iterator is never advanced over the changed list.
     */
    public void DelAddShop(int y) {

        int i = 0;
        for (Map<String, String> map : salist) {
            if (map.get("ShopID").equals(shoplist.get(y).get("ShopID"))) {
                salist.remove(i);
                break;
            }
            i += 1;
        }
    }

    /**
     * Returns false when salist is null or empty, and otherwise checks whether any stored ShopID
     * equals st.
     */
    public boolean isSave(String st) {

        if (salist == null || salist.size() <= 0) {
            return false;
        }
        for (Map<String, String> map : salist) {
            if (map.get("ShopID").equals(st)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the maps in the list it is given, here shoplist itself, so changes to shoplist appear
     * after notifyDataSetChanged. getItem and getItemId return fixed values and are not used for
     * lookups.
     */
    public class MyAdapter extends BaseAdapter {

        private List<Map<String, String>> list;
        private LayoutInflater inflater;

        public MyAdapter(List<Map<String, String>> list) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        private class ViewHolder {
            private TextView shopname;
            private TextView shopaddress;
            private ImageView check;
        }

        @Override
        public View getView(int po, View arg1, ViewGroup arg2) {
            final int position = po;

            // A new row is inflated on every call and the view passed in is ignored. The holder
            // only gathers this row's views.
            View view = inflater.inflate(R.layout.allrouteshop_item, null);
            ViewHolder holder = new ViewHolder();
            holder.shopname = (TextView) view.findViewById(R.id.shopname);
            holder.shopaddress = (TextView) view.findViewById(R.id.shopaddress);
            holder.check = (ImageView) view.findViewById(R.id.check);

            Map<String, String> m = list.get(position);

            holder.shopname.setText(m.get("ShopName"));
            holder.shopaddress.setText(m.get("ShopAddress"));

            // A row shows as ticked for any ischeck value other than "0".
            if (m.get("ischeck").equals("0")) {
                holder.check.setBackgroundResource(R.drawable.checked_off);
            } else {
                holder.check.setBackgroundResource(R.drawable.check_on);
            }
            view.setOnClickListener(new lvButtonListener(position));
            return view;

        }
        /**
         * Toggles one row: it flips ischeck in the shoplist map, changes the icon in the clicked
         * row directly, and adds the row to salist or removes it.
         */
        class lvButtonListener implements OnClickListener {
            private int position = 0;

            lvButtonListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                // Reads from shoplist by position, which matches the adapter's list because the
                // adapter wraps that same list.
                Map<String, String> m = shoplist.get(position);
                if ((m.get("ischeck")).equals("0")) {
                    v.findViewById(R.id.check).setBackgroundResource(
                            R.drawable.check_on);
                    m.put("ischeck", "1");
                    SaveAddShop(position);
                } else {
                    v.findViewById(R.id.check).setBackgroundResource(
                            R.drawable.checked_off);
                    m.put("ischeck", "0");
                    DelAddShop(position);
                }
                shoplist.set(position, m);
            }
        }
    }
}
