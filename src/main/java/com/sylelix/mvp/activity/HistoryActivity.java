/*
 * Lists the projects a user has joined. init attaches an adapter over the static listmap, then
 * getHistoryProject fetches a JSON array for the stored UserID on a background thread and posts
 * the raw text to the main-thread handler. The handler turns each element's ProjectCode,
 * ProjectName and JoinDate into a map, appends it to listmap and refreshes the adapter.
 */
package com.sylelix.mvp.activity;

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
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

public class HistoryActivity extends BaseActivity {
    /**
     * Used only as the message code between the fetch thread and the handler.
     */
    protected static final int CHANGEPASSWORD = 0;
    @ViewInject(id = R.id.title)
    private TextView title;
    @ViewInject(id = R.id.history_listview)
    private ListView history_listview;
    /**
     * Static and replaced with a new list on each init; the adapter reads it and the handler
     * appends to it, both on the main thread.
     */
    public static List<Map<String,String>> listmap;
    private Historyadapter adapter;
    @Override
    protected void init(Bundle arg0) {
        setContentView(R.layout.activity_history);
        title.setText("历史项目");
        // Must be set before the adapter is attached, because getCount reads listmap.size().
        listmap = new ArrayList<>();
        adapter = new Historyadapter();
        history_listview.setAdapter(adapter);
        getHistoryProject();
    }

    public class Historyadapter extends BaseAdapter
        {

        private LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载器
        @Override
        public int getCount()
            {
            return listmap.size();
            }

        @Override
        public Object getItem(int arg0)
            {
            // No item objects or ids are exposed; rows are built from listmap by position only.
            return null;
            }

        @Override
        public long getItemId(int arg0)
            {
            return 0;
            }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2)
            {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in their tag, while new rows inflate the
            // layout and look up the three text views once.
            if (arg1 == null)
                {
                arg1 = inflater.inflate(R.layout.history_list_item, null);
                holder = new ViewHolder();
                holder.history_name = (TextView) arg1
                        .findViewById(R.id.project_history_name);
                holder.history_code = (TextView) arg1
                        .findViewById(R.id.project_history_code);
                holder.history_date = (TextView) arg1
                        .findViewById(R.id.project_history_date);
                arg1.setTag(holder);
                }
            else
                {
                holder = (ViewHolder) arg1.getTag();
                }
            Map<String,String> map = listmap.get(arg0);
            holder.history_name.setText(map.get("ProjectName"));
            holder.history_code.setText(map.get("ProjectCode"));
            holder.history_date.setText(map.get("JoinDate"));
            return arg1;
            }

        private class ViewHolder
            {
            private TextView history_name;
            private TextView history_code;
            private TextView history_date;
            }
    }

    private Handler handler = new Handler(new Handler.Callback()
        {
        @Override
        public boolean handleMessage(Message msg)
            {
            dismissLoadingDialog();
            String result = (String) msg.obj;
            // A missing, literal "null" or blank response shows a toast but still falls into the
            // switch, where parsing fails and the exception is caught.
            if (result == null || result.equals("null")
                    || result.trim().length() == 0)
                {
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG)
                        .show();
                }
            switch (msg.what)
                {
                case CHANGEPASSWORD:
                    try
                    {
                        JSONArray jsonArray = new JSONArray(result);
                        // Each element must contain all three keys, since getString throws on a
                        // missing one.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            Map<String,String> map = new HashMap<String, String>();
                            map.put("ProjectCode",jsonArray.getJSONObject(i).getString("ProjectCode"));
                            map.put("ProjectName",jsonArray.getJSONObject(i).getString("ProjectName"));
                            map.put("JoinDate",jsonArray.getJSONObject(i).getString("JoinDate"));
                            listmap.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        // Any failure, including a bad element partway through, still refreshes
                        // the list, so rows appended before it stay visible.
                        adapter.notifyDataSetChanged();
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
                }
            return false;
            }


    });


    @Override
    protected void onLeftOnclick(int action) {

    }

    @Override
    protected void onRightOnclick(int action) {

    }

    private void getHistoryProject()
        {
        // Read on the calling thread before the worker starts; an absent id becomes an empty
        // string in the query.
        final String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
        showLoadingDialog("正在加载。。。");
        new Thread(new Runnable()
            {

            @Override
            public void run()
                {
                    String url = "http://api.example/App/GetPromoterHistoryProject?UserID="+UserID;

                    // Whatever GetContent returns, including null, is passed to the handler
                    // unchanged.
                    String result = HttpTools.GetContent(url);
                    System.out.println(url);
                    Message msg = handler.obtainMessage();
                    msg.what = CHANGEPASSWORD;
                    msg.obj = result;
                    handler.sendMessage(msg);

                }
            }).start();
        }
}
