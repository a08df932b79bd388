/*
 * Lists the child menus of one menu for the current project and opens a detail screen for the
 * sign-in entry. init reads MENUID and the title from the intent and calls getNewCust, which shows
 * a loading dialog and fetches the list on a background thread. The raw response travels through
 * handler back to the main thread. There the dialog is dismissed, the JSON array is turned into
 * listmap, and a new GiftAdapter is set on listview. Each row shows MENUNAME with its radio button
 * checked from IsSaved, and only a row whose MENUID is MUN_GIFT_SIGNIN navigates when tapped.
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
import android.widget.RadioButton;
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

public class GiftDailyActivity extends BaseActivity {

    @ViewInject(id = R.id.lv_job_status)
    private ListView                   listview;
    /**
     * Filled by the handler with one map per JSON object, each holding seven string keys; it stays
     * null until a response is parsed.
     */
    private List<Map<String, String>>  listmap;
    private GiftAdapter                nAdapter;
    /**
     * MENUID from the launch intent, sent as the MENUID query parameter.
     */
    private String                     MenuID;


    /**
     * Message what 0 carries the response string from getNewCust, and a null string is reported as
     * a network failure. Any other what value only dismisses the dialog.
     */
    private Handler                    handler = new Handler(new Handler.Callback() {
                                                   public boolean handleMessage(Message msg) {
                                                       // Runs for every message, so the dialog opened by
                                                       // showLoadingDialog closes whether parsing succeeds
                                                       // or not.
                                                       dismissLoadingDialog();
                                                       String result = (String) msg.obj;
                                                       switch (msg.what) {
                                                       case 0: {
                                                           if (result == null) {
                                                               Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG)
                                                                       .show();
                                                           } else {
                                                               try {
                                                                   JSONArray arry = new JSONArray(result);
                                                                   // listmap is replaced before the loop. If a later
                                                                   // object lacks a key, getString throws and the maps
                                                                   // already added stay in the list the adapter shows.
                                                                   // For example, if the third object has no
                                                                   // ReportCode, the first two rows are still listed.
                                                                   listmap = new ArrayList<Map<String, String>>();
                                                                   for (int i = 0; i < arry.length(); i++) {
                                                                       Map<String, String> MyMap = new HashMap<String, String>();
                                                                       MyMap.put("MENUID", arry.getJSONObject(i).getString("MENUID"));
                                                                       MyMap.put("WEBID", arry.getJSONObject(i).getString("WEBID"));
                                                                       MyMap.put("PRMENUID", arry.getJSONObject(i).getString("PRMENUID"));
                                                                       MyMap.put("SORTORDER", arry.getJSONObject(i).getString("SORTORDER"));
                                                                       MyMap.put("MENUNAME", arry.getJSONObject(i).getString("MENUNAME"));
                                                                       MyMap.put("IsSaved", arry.getJSONObject(i).getString("IsSaved"));
                                                                       MyMap.put("ReportCode", arry.getJSONObject(i).getString("ReportCode"));
                                                                       listmap.add(MyMap);
                                                                   }
                                                               } catch (JSONException e) {
                                                                   e.printStackTrace();
                                                                   Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_LONG)
                                                                           .show();
                                                               }
                                                               // Also runs after the catch, so a failed parse still
                                                               // installs an adapter over whatever listmap holds.
                                                               nAdapter = new GiftAdapter(listmap);
                                                               listview.setAdapter(nAdapter);
                                                           }
                                                           break;
                                                       }
                                                       default:
                                                           break;
                                                       }
                                                       // Returning false lets Handler.handleMessage run as
                                                       // well; for this plain Handler that method does
                                                       // nothing.
                                                       return false;
                                                   }
                                               });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift);
        MenuID = getIntent().getExtras().getString("MENUID");
        TextView tvTtile = (TextView) findViewById(top.zibin.luban.R.id.title);
        tvTtile.setText(getIntent().getExtras().getString("MENUNAME"));
        getNewCust();
        Log.e("SqlUtil", "GiftDailyActivity");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initPopupWindows();
        }
    }

    /**
     * ProjectID comes from shared preferences with an empty default, so an unset project sends an
     * empty ProjectID parameter. The blocking request runs on its own thread, and its result
     * reaches the views only through handler.
     */
    private void getNewCust() {
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {
            public void run() {
                String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
                String httpUrl = "http://app.example/Nestle/App/GetCustomerSonMenu?MENUID=" + MenuID + "&ProjectID="
                        + ProjectID;
                System.out.println(httpUrl);
                // httpUrl is reused to hold the response body, which becomes the message payload.
                httpUrl = HttpTools.GetContent(httpUrl);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = httpUrl;
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * Keeps the list it is given without copying it and binds one row per map in getView.
     */
    public class GiftAdapter extends BaseAdapter {
        private List<Map<String, String>> list;
        private LayoutInflater            inflater;

        public GiftAdapter(List<Map<String, String>> list) {
            this.list = list;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // list stays null when the server response could not be parsed
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolder {
            private RadioButton rb_left;
            private TextView    tv_home_content_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_gift_item, null);
                holder = new ViewHolder();
                holder.rb_left = (RadioButton) convertView.findViewById(R.id.rb_left);
                holder.tv_home_content_item = (TextView) convertView.findViewById(R.id.tv_home_content_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Map<String, String> map = list.get(position);
            // getString never returns null, so every map from the handler has a non-null IsSaved
            // and this comparison cannot throw on it.
            holder.rb_left.setChecked(map.get("IsSaved").equals("1"));
            holder.tv_home_content_item.setText(map.get("MENUNAME"));

            // The listener is set again on each bind, so a recycled row opens the item it now
            // shows, not the one it was first built for.
            final int po = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The handler builds HashMaps, which are Serializable, so this cast holds.
                    b.putSerializable("map", (Serializable) list.get(po));
                    // Rows with any other MENUID can be tapped but do nothing.
                    if ("MUN_GIFT_SIGNIN".equals(list.get(po).get("MENUID"))) {
                        Util.go2Activity(mContext, GiftDailyDetailActivity.class, b, true);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Adds nothing to the base behavior: the list is loaded once in init and is not refreshed on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }

}
