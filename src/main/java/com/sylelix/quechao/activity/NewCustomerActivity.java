/*
 * Fetches the child menu entries for the MENUID passed in, lists their names and opens one of
 * three screens when an entry is tapped. init reads MENUID, ReportCode and the title from the
 * intent, then starts getNewCust, which downloads on a worker thread and posts the response to
 * handler. The handler builds listmap, one map per JSON entry with ReportCode and type "0" added.
 * It binds listmap through NewAdapter, whose row click passes the whole map on as the "map" extra.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class NewCustomerActivity extends BaseActivity {
    @ViewInject(id = R.id.listview)
    private ListView listview;
    private NewAdapter nAdapter;
    private String MenuID;
    private List<Map<String, String>> listmap;

    // 标示 ReportCode
    String reportCode = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newcus);
        MenuID = getIntent().getExtras().getString("MENUID");
        // getStringExtra returns null when ReportCode is absent, and that null is then stored in
        // every row map.
        reportCode = getIntent().getStringExtra("ReportCode");
        ((TextView) findViewById(top.zibin.luban.R.id.title)).setText(getIntent().getExtras().getString("MENUNAME"));
        getNewCust();
        Log.e("SqlUtil", "NewCustomerActivity 内页才有保存");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initPopupWindows();
        }
    }

    private void getNewCust() {
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ProjectID defaults to an empty string when none is saved, and the request still
                // sends the parameter.
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
                String url = "http://app.example/Store/App/GetCustomerSonMenu?MENUID="
                        + MenuID + "&" + "ProjectID=" + ProjectID;
                System.out.println(url);
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Created on the main thread along with the activity, so the callback may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissed first, so every outcome closes the loading dialog.
            dismissLoadingDialog();
            String s = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    if (s == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        break;
                    }
                    try {
                        listmap = new ArrayList<Map<String, String>>();
                        JSONArray array = new JSONArray(s);
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("MENUID", array.getJSONObject(i).getString("MENUID"));
                            map.put("ReportCode", reportCode);
                            map.put("WEBID", array.getJSONObject(i).getString("WEBID"));
                            map.put("PRMENUID", array.getJSONObject(i).getString("PRMENUID"));
                            map.put("SORTORDER", array.getJSONObject(i).getString("SORTORDER"));
                            map.put("MENUNAME", array.getJSONObject(i).getString("MENUNAME"));
                            map.put("IsSaved", array.getJSONObject(i).getString("IsSaved"));
                            // NewCusAddActivity receives type "0" for entries from this menu; rows
                            // opened from NewCusDetailActivity carry "1" instead.
                            map.put("type", "0");
                            listmap.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_LONG).show();
                    }
                    nAdapter = new NewAdapter(listmap);
                    listview.setAdapter(nAdapter);
                    break;
            }
            return false;
        }
    });

    public class NewAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        private List<Map<String, String>> list;

        public NewAdapter(List<Map<String, String>> list1) {
            this.list = list1;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles convertView: the holder is created once per inflated view and is read back
            // from the view's tag afterwards.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_new_item, null);
                holder = new ViewHolder();
                holder.tv_home_content_item = (TextView) convertView.findViewById(
                        R.id.tv_home_content_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> map = list.get(position);
            holder.tv_home_content_item.setText(map.get("MENUNAME"));
            // po captures this bind's position. The listener is replaced on each bind, so a
            // recycled view always opens the entry it currently shows.
            final int po = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bu = new Bundle();
                    bu.putSerializable("map", (Serializable) list.get(po));
                    // MENUID decides the target. MUN_NEW_CUSTOMER_RECORD opens NewCusAddActivity,
                    // MUN_NEW_CUSTOMER_DISPLAY opens NewCusCountActivity and
                    // MUN_NEW_CUSTOMER_DETAIL opens NewCusDetailActivity; any other MENUID does
                    // nothing. The count and detail screens read this map from the "map" extra and
                    // take their title from its MENUNAME.
                    if ("MUN_NEW_CUSTOMER_RECORD".equals(list.get(po).get("MENUID"))) {
                        Util.go2Activity(mContext, NewCusAddActivity.class, bu, true);
                    } else if ("MUN_NEW_CUSTOMER_DISPLAY".equals(list.get(po).get("MENUID"))) {
                        Util.go2Activity(mContext, NewCusCountActivity.class, bu, true);
                    } else if ("MUN_NEW_CUSTOMER_DETAIL".equals(list.get(po).get("MENUID"))) {
                        Util.go2Activity(mContext, NewCusDetailActivity.class, bu, true);
                    }
                }

            });
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_home_content_item;
        }
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }
}
