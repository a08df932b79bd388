/*
 * Shows a promoter's customer counts grouped by month, as a list of nested lists. init sets the
 * layout and takes the title from the "map" extra, then getCus fetches the counts on a worker
 * thread and posts the raw response to handler on the main thread. The handler parses the JSON
 * array into lo, which holds one list of row maps for each run of equal DateMonth values. It then
 * hands lo to CusAdapter, which builds one inner ListView per group.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCusCountActivity extends BaseActivity {
    @ViewInject(id = R.id.list)
    private ListView list;
    CusAdapter Cadapter;
    Map<String, String> Cmap;
    List<Object> lo;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(com.sylelix.nestlesuper.R.layout.activity_newcus_count);
        // Requires a "map" extra holding a String-to-String map, such as the row map
        // NewCustomerActivity sends; its MENUNAME becomes the title. Without extras, getExtras()
        // returns null and this line throws.
        Cmap = (Map<String, String>) getIntent().getExtras().getSerializable("map");
        ((TextView) findViewById(top.zibin.luban.R.id.title)).setText(Cmap.get("MENUNAME"));
        getCus();
    }

    private void getCus() {
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When no PromoterID is saved this is an empty string, and the request is still
                // sent with an empty parameter value.
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
                String url = "http://app.example/Store/App/GetCustomerCounts?PromoterID="
                        + PromoterID;
                System.out.println(url);
                // The network call runs off the main thread. Its result, which is null when
                // HttpTools returns null, travels in message.obj with what 0, so views are touched
                // only inside handler.
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Built during field initialisation on the thread that creates the activity, so the callback
     * runs on that thread's looper, the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissed before any branch, so the loading dialog closes on success, on a null
            // response and on a parse failure alike.
            dismissLoadingDialog();
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        break;
                    }
                    try {
                        lo = new ArrayList<Object>();
                        JSONArray array = new JSONArray(result);
                        List<Map<String, String>> lm = null;
                        String s = null;
                        // consecutive rows with the same DateMonth are grouped into one sublist
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject jo = array.getJSONObject(i);
                            map.put("DateMonth", jo.getString("DateMonth"));
                            map.put("DesName", jo.getString("DesName"));
                            map.put("MonthName", jo.getString("DateMonth") + jo.getString("DesName"));
                            map.put("DateCounts", jo.getString("DateCounts"));
                            // Worked example: months A, A, B. At i=0 a new sublist [A] starts. At
                            // i=1 the month matches s and the row is appended, giving [A, A]. At
                            // i=2 the month differs, so [A, A] is pushed to lo and [B] is started.
                            // Months that are equal but not adjacent start separate groups.
                            if (s != null && s.equals(jo.getString("DateMonth"))) {
                                lm.add(map);
                            } else {
                                if (i == 0) {
                                    lm = new ArrayList<Map<String, String>>();
                                    lm.add(map);
                                } else {
                                    lo.add(lm);
                                    lm = new ArrayList<Map<String, String>>();
                                    lm.add(map);
                                }
                            }
                            // The final sublist is pushed only here, because no later change of
                            // month follows it. For example, i=2 above is the last index, so [B]
                            // is pushed and lo becomes [[A, A], [B]]. An empty array skips the
                            // loop and leaves lo empty.
                            if (i == array.length() - 1) {
                                lo.add(lm);
                            }
                            s = jo.getString("DateMonth");
                        }
                    } catch (Exception e) {
                        // On a parse error the method breaks before the adapter is set, so the
                        // list keeps whatever adapter it had before.
                        e.printStackTrace();
                        Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Cadapter = new CusAdapter(lo);
                    list.setAdapter(Cadapter);
                    break;
            }
            return false;
        }
    });

    /**
     * Each item of list is one group, a List of row maps, so getCount is the number of month
     * groups, not the number of rows.
     */
    public class CusAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        private List<Object> list;

        public CusAdapter(List<Object> list1) {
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
            // A fresh item view is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(com.sylelix.nestlesuper.R.layout.activity_newcus_count_item, null);
            ViewHolder holder = new ViewHolder();
            holder.lv = (ListView) convertView.findViewById(R.id.list);
            List<Map<String, String>> lm = (List<Map<String, String>>) list.get(position);
            // MonthName, which is DateMonth followed by DesName, fills the type view of each inner
            // row, and DateCounts fills the num view.
            SimpleAdapter adapter = new SimpleAdapter(mContext, lm, com.sylelix.nestlesuper.R.layout
                    .activity_newcus_count_list_item, new String[]{"MonthName", "DateCounts"},
                    new int[]{com.sylelix.nestlesuper.R
                            .id.type, com.sylelix.nestlesuper.R.id.num});
            holder.lv.setAdapter(adapter);
            // Called after setAdapter so the helper works on this group's rows.
            Util.setListViewHeightBasedOnChildren(holder.lv);
            return convertView;
        }

        private class ViewHolder {
            private ListView lv;

        }
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }
}
