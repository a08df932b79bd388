/*
 * Lists a promoter's customers grouped by status, with each group shown as an inner ListView of
 * customer rows. init reads the title from the "map" extra, and getCus fetches the list on a
 * worker thread and posts the response to handler on the main thread. The handler turns the JSON
 * array into lo, one sublist per run of consecutive equal Status values, and gives it to
 * CusAdapter. CusAdapter wraps each sublist in a CDAdapter, which binds the row fields and styles
 * them by status. Tapping a row whose status is not "1" opens NewCusAddActivity for a result and
 * passes it the row map.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.library.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCusDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.list)
    private ListView list;
    CusAdapter Cadapter;
    Map<String, String> Cmap;
    List<Object> lo;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(com.sylelix.nestlesuper.R.layout.activity_newcus_detail);
        // Expects the same "map" extra as NewCusCountActivity; only its MENUNAME is used here.
        Cmap = (Map<String, String>) getIntent().getExtras().getSerializable("map");
        ((TextView) findViewById(top.zibin.luban.R.id.title)).setText(Cmap.get("MENUNAME"));
        getCus();
    }

    private void getCus() {
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
                String url = "http://app.example/Store/App/GetCustomerList?PromoterID="
                        + PromoterID;
                System.out.println(url);
                // Runs on the worker thread; the handler reports a null result as a network
                // failure.
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Unlike the count screen, the loading dialog is dismissed separately in each exit of
            // case 0: null result, parse error and success.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                        break;
                    }
                    try {
                        lo = new ArrayList<Object>();
                        JSONArray array = new JSONArray(result);
                        List<Map<String, String>> lm = null;
                        String s = null;
                        // consecutive rows with the same Status are grouped into one sublist
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject jo = array.getJSONObject(i);

                            map.put("CustomerID", jo.getString("CustomerID"));
                            map.put("CustomerName", jo.getString("CustomerName"));
                            map.put("CreateDate", jo.getString("CreateDate"));
                            // Status is trimmed before it is stored, so CDAdapter's equals checks
                            // against "1" and "2" also match values sent with surrounding spaces.
                            map.put("Status", jo.getString("Status").trim());
                            map.put("StatusDes", jo.getString("StatusDes"));
                            map.put("GoodsTypeName", jo.getString("GoodsTypeName"));
                            map.put("RejectNote", jo.getString("RejectNote"));
                            // Grouping works as in NewCusCountActivity. Statuses 1, 1, 2 give lo =
                            // [[row0, row1], [row2]], and the last sublist is added only at the
                            // final index.
                            if (s != null && s.equals(jo.getString("Status"))) {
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
                            if (i == array.length() - 1) {
                                lo.add(lm);
                            }
                            s = jo.getString("Status");
                        }
                    } catch (Exception e) {
                        // A missing key or malformed JSON lands here; the list's adapter is not
                        // replaced.
                        e.printStackTrace();
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                        break;
                    }
                    Cadapter = new CusAdapter(lo);
                    list.setAdapter(Cadapter);

                    dismissLoadingDialog();
                    break;
            }
            return false;
        }
    });

    /**
     * Outer adapter with one item per status group; each item holds a List of row maps.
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
            // Inflates a new item view on every call instead of reusing convertView.
            convertView = inflater.inflate(com.sylelix.nestlesuper.R.layout.activity_newcus_detail_item, null);
            ViewHolder holder = new ViewHolder();
            holder.lv = (ListView) convertView.findViewById(R.id.list);
            // The CDAdapter for each group wraps the same list object that lo holds, so changes
            // the click handler makes to a row map are also visible through lo.
            holder.lv.setAdapter(new CDAdapter((List<Map<String, String>>) list.get(position)));
            Util.setListViewHeightBasedOnChildren(holder.lv);
            return convertView;
        }

        private class ViewHolder {
            private ListView lv;

        }
    }

    /**
     * Inner adapter that binds one customer per row: name, creation date, goods type, status text,
     * bianji and the reject note. Visibility and colour are chosen by Status.
     */
    public class CDAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        private List<Map<String, String>> list;

        public CDAdapter(List<Map<String, String>> list1) {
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
            convertView = inflater.inflate(com.sylelix.nestlesuper.R.layout.activity_newcus_detail_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.name);
            holder.date = (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.date);
            holder.bianji = (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.bianji);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.type = (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.type);
            holder.rejectNote = (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.rejectNote);
            Map<String, String> map = list.get(position);
            holder.name.setText(map.get("CustomerName"));
            holder.date.setText(map.get("CreateDate"));
            holder.type.setText(map.get("GoodsTypeName"));
            holder.content.setText(map.get("StatusDes"));

            // Status "2" hides the reject note; any other status shows it, filled with RejectNote.
            if (map.get("Status").equals("2")) {
                holder.rejectNote.setVisibility(View.GONE);
            } else {
                holder.rejectNote.setVisibility(View.VISIBLE);
                holder.rejectNote.setText(map.get("RejectNote"));
            }

            // Status "1" hides bianji and draws the status text grey. Every other status shows
            // bianji and draws the text red, which matches the click rule that only non-"1" rows
            // open the edit screen.
            if (map.get("Status").equals("1")) {
                holder.bianji.setVisibility(View.GONE);
                holder.content.setTextColor(mContext.getResources().getColor(com.sylelix.nestlesuper.R.color.color_6B6B6B));
            } else {
                holder.bianji.setVisibility(View.VISIBLE);
                holder.content.setTextColor(mContext.getResources().getColor(com.sylelix.nestlesuper.R.color.color_ff0000));
            }
            // A new listener is created on each bind, and its constructor writes into this row map
            // itself.
            convertView.setOnClickListener(new onclick(map));
            return convertView;
        }

        /**
         * Click handler bound to one row map. The constructor adds MENUNAME and type "1" to that
         * map; neither key comes from the JSON, so nothing parsed is overwritten.
         * NewCusAddActivity therefore gets type "1" from here, while the menu entry in
         * NewCustomerActivity sends type "0".
         */
        public class onclick implements View.OnClickListener {
            Map<String, String> m;

            public onclick(Map<String, String> map) {
                this.m = map;
                this.m.put("MENUNAME", "新用户编辑");
                this.m.put("type", "1");
            }

            @Override
            public void onClick(View arg0) {
                Bundle bu = new Bundle();
                // The map was created as a HashMap, which is Serializable, so this cast succeeds.
                bu.putSerializable("map", (Serializable) m);

                // Rows with Status "1" do nothing when tapped. Other rows start NewCusAddActivity
                // with request code 2.
                if (!m.get("Status").equals("1")) {
                    Util.go2ActivityForResult(mContext, NewCusAddActivity.class, bu, 2, true);
                }
            }
        }

        private class ViewHolder {
            private TextView name;
            private TextView date;
            private TextView bianji;
            private TextView content;

            private TextView type;
            private TextView rejectNote; // 拒绝原因
        }
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }
}
