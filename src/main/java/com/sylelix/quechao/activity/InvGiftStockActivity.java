/*
 * Lists the child menus of the menu named in the launching intent and opens a detail screen for
 * one of them. init reads MENUID and MENUNAME, sets the title and calls InvGift. InvGift fetches
 * the child menus on a worker thread and posts the raw response to handler. handler parses the
 * JSON array on the main thread into maps with seven string keys and gives them to a new
 * GiftAdapter. Each row shows the menu name and a radio button checked when IsSaved is "1".
 * Tapping a row whose MENUID is MUN_GIFT_CHECK_STOCK starts InvGiftStockDetailActivity with that
 * row's map.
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

public class InvGiftStockActivity extends BaseActivity {
    @ViewInject(id=R.id.listview)
    private ListView listview;

    /**
     * Parent menu id from the intent, read by the worker thread when it builds the request URL.
     */
    private String MenuID;
    private List<Map<String,String>> listmap;
    private GiftAdapter nAdapter;

    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * worker are handled there and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Dismissing first closes the loading dialog on success, null result and parse failure
            // alike.
            dismissLoadingDialog();
            final String result=(String)msg.obj;
            switch (msg.what) {
                case 0:
                    // A null result from HttpTools.GetContent is reported as a network failure,
                    // and no adapter is set.
                    if(result==null){
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    }else{
                        try {
                            // A fresh list per response. If parsing stops partway, the rows parsed
                            // before the error are still shown, because the adapter is set after
                            // the catch.
                            listmap=new ArrayList<Map<String,String>>();
                            JSONArray arr=new JSONArray(result);
                            for(int i=0;i<arr.length();i++){
                                Map<String, String> map=new HashMap<String, String>();
                                map.put("MENUID", arr.getJSONObject(i).getString("MENUID"));
                                map.put("WEBID", arr.getJSONObject(i).getString("WEBID"));
                                map.put("PRMENUID", arr.getJSONObject(i).getString("PRMENUID"));
                                map.put("SORTORDER", arr.getJSONObject(i).getString("SORTORDER"));
                                map.put("MENUNAME", arr.getJSONObject(i).getString("MENUNAME"));
                                map.put("IsSaved", arr.getJSONObject(i).getString("IsSaved"));
                                map.put("ReportCode", arr.getJSONObject(i).getString("ReportCode"));
                                listmap.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        }
                        nAdapter=new GiftAdapter(listmap);
                        listview.setAdapter(nAdapter);
                    }

                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which adds nothing
            // here.
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newcus);
        //获取activity传递过来的存值
        MenuID=getIntent().getExtras().getString("MENUID");
        TextView textView=(TextView) findViewById(R.id.title);
        textView.setText(getIntent().getExtras().getString("MENUNAME"));
        InvGift();
        Log.e("SqlUtil", "InvGiftStockActivity");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
            initPopupWindows();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Only the HTTP call runs off the main thread. Its result, possibly null, reaches the UI
     * solely through handler with what 0.
     */
    private void InvGift(){
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
                String url="http://app.example/Portal/App/GetCustomerSonMenu?MENUID="+MenuID+"&ProjectID="+ProjectID;
                System.out.println(url);
                String result;
                result=HttpTools.GetContent(url);
                Message message=handler.obtainMessage();
                message.what=0;
                message.obj=result;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onLeftOnclick(int small) {

    }

    @Override
    protected void onRightOnclick(int small) {

    }
    public class GiftAdapter extends BaseAdapter{
        private List<Map<String,String>> list;
        /**
         * Built from mContext when the adapter is created, so it uses the activity's context.
         */
        private LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public GiftAdapter(List<Map<String,String>> list){
            this.list=list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached through list directly in getView, so getItem and getItemId are not
            // relied on.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int po, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag instead of searching for the
            // child views again.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.activity_gift_item, null);
                holder=new ViewHolder();
                holder.rb_left=(RadioButton) convertView.findViewById(R.id.rb_left);
                holder.tv_home_content_item=(TextView) convertView.findViewById(R.id.tv_home_content_item);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            final Map<String, String> map=list.get(po);
            // Every map built by handler contains IsSaved, so this get does not return null.
            holder.rb_left.setChecked(map.get("IsSaved").equals("1"));
            holder.tv_home_content_item.setText(map.get("MENUNAME"));
            // A new listener is set on each bind, replacing the one a recycled row carried, so po
            // always matches the row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // handler builds each row as a HashMap, which is Serializable, so the cast
                    // holds.
                    bundle.putSerializable("map", (Serializable) list.get(po));
                    // Rows with any other MENUID do nothing when tapped.
                    if("MUN_GIFT_CHECK_STOCK".equals(list.get(po).get("MENUID"))){
                        Util.go2Activity(mContext, InvGiftStockDetailActivity.class, bundle, true);
                    }
                }
            });
            return convertView;
        }
        private class ViewHolder{
            private RadioButton rb_left;
            private TextView tv_home_content_item;
        }

    }
}
