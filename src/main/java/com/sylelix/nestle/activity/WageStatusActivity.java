/*
 * Shows a list of review steps fetched from the server for the ID passed in the launching intent.
 * init creates the empty list and adapter, then GetWageList shows a loading dialog and downloads
 * the response on a worker thread. The worker posts the raw text to handler, which parses a JSON
 * array into string maps in wlist and refreshes the adapter. WageStatusAdapter draws each map as a
 * row with a status text, a date and an icon chosen from the status code and the pass flag.
 */
package com.sylelix.nestle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

import top.zibin.luban.R;

public class WageStatusActivity extends BaseActivity{

    
    @ViewInject(id=R.id.title)
	private TextView title;
    /**
     * Holds the three row views found when a row is inflated, kept in the row's tag so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        private TextView CheckStatus;
        private TextView  Checkdate;
        private ImageView img;
        
    }
    @ViewInject(id=com.sylelix.nestlesuper.R.id.wagestatuslist)
    private ListView wagestatuslist;
    WageStatusAdapter adapter;
    /**
     * Written by handler and read by the adapter, both on the main thread; each map carries the
     * keys CheckStatus_Desc, CheckDate, IsPass and CheckStatus, all as strings.
     */
    List<Map<String, String>> wlist;
    
    public class WageStatusAdapter extends BaseAdapter {
        private LayoutInflater inflater         = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      
        /**
         * The count reads wlist directly, so wlist must exist before the adapter is attached,
         * which init ensures.
         */
        public int getCount() {
            return wlist.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(com.sylelix.nestlesuper.R.layout.activity_wagestatus_item, null);
                holder = new ViewHolder();
                holder.CheckStatus =  (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.CheckStatus);
                holder.Checkdate =  (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.Checkdate);
                holder.img = (ImageView) convertView.findViewById(com.sylelix.nestlesuper.R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String>  map=wlist.get(position);
            // The date shows only when IsPass is exactly "1"; any other value, such as "0", shows
            // dashes.
            if (map.get("IsPass").equals("1")){
                holder.Checkdate.setText(map.get("CheckDate"));
            }else{
                holder.Checkdate.setText("------");
            }
            
            // Codes 0 to 6 select drawables w1 to w7, with suffix _1 when passed and _2 otherwise;
            // for example CheckStatus "2" with IsPass "1" gives w3_1. Non-numeric text throws
            // NumberFormatException here.
            switch (Integer.parseInt(map.get("CheckStatus"))) {
            
            case 0:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w1_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w1_2));
                }
                break;
            case 1:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w2_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w2_2));
                }
                break;
            case 2:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w3_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w3_2));
                }
                break;
                
            case 3:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w4_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w4_2));
                }
                break;
                
            case 4:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w5_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w5_2));
                }
                break;
                
            case 5:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w6_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w6_2));
                }
                break;
                
            case 6:
                if (map.get("IsPass").equals("1")){
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w7_1));
                }
                else{
                    holder.img.setImageDrawable(getResources().getDrawable(com.sylelix.nestlesuper.R.drawable.w7_2));
                }
                break;
                
             // Outside 0 to 6 no image is set, so a recycled row keeps the icon of the row it last
             // showed.
             default:
                break;
                
            }
            
            holder.CheckStatus.setText(map.get("CheckStatus_Desc"));
            return convertView;
        }

    }
    
    /**
     * Created on the main thread with the activity, so handleMessage runs where touching wlist and
     * the adapter is allowed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        
        public boolean handleMessage(Message msg) {
            // Dismissed first so the dialog closes whatever the outcome.
            dismissLoadingDialog();
            
            String result = (String)msg.obj;
            switch (msg.what) {
            case 0:
                // Cleared before parsing so a reload replaces the rows instead of appending; if
                // parsing fails midway, the rows added so far stay.
                wlist.clear();
                if (result == null){
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                }else{
                    try {
                JSONArray messageArray = new JSONArray(result);
                       for( int i = 0 ;i < messageArray.length() ; i++ ){
                        Map<String, String> map = new HashMap<String, String>();
                        // getString turns numeric JSON values into text, so CheckStatus arrives as
                        // "2" whether sent as a number or a string; a missing key throws
                        // JSONException, caught below.
                        map.put("CheckStatus_Desc",messageArray.getJSONObject(i).getString("CheckStatus_Desc"));
                        map.put("CheckDate",messageArray.getJSONObject(i).getString("CheckDate"));
                        map.put("IsPass",messageArray.getJSONObject(i).getString("IsPass"));
                        map.put("CheckStatus",messageArray.getJSONObject(i).getString("CheckStatus"));
                        wlist.add(map);
                       }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_LONG).show();
                            }
                    adapter.notifyDataSetChanged();
                }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run next, which is not
            // overridden here.
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(com.sylelix.nestlesuper.R.layout.activity_wagestatus);
        title.setText("审核进度");
        wlist = new ArrayList<Map<String,String>>();
        adapter = new WageStatusAdapter();
        wagestatuslist.setAdapter(adapter);
        // Started last because the response handling needs wlist and adapter already set up.
        GetWageList();
       
    }

    private void GetWageList() {
        showLoadingDialog("加载...");
        new Thread(new Runnable() {
            public void run() {
                Message message = handler.obtainMessage();
                SharedPreferencesUtil.getString(mContext, "PromoterID", null);
                // The launching intent must carry extras, or getExtras returns null and this
                // throws on the worker thread; a missing "ID" key yields null, which is
                // concatenated as the text "null".
                String url = "http://app.vendor.example/Nestle/App/GetPromoterSalaryFlowList?ID=" + getIntent().getExtras().getString("ID");
                // handler treats a null result as a failed request and shows a toast instead of
                // parsing.
                String res = HttpTools.GetContent(url);
                System.out.println(url);              
                // 0 is the only code handleMessage acts on.
                message.what = 0;
                message.obj = res;
                handler.sendMessage(message);
            }
        }).start();
       
    }




    /**
     * Header button clicks do nothing on this screen.
     */
    @Override
    protected void onLeftOnclick(int id) {
        
    }

    @Override
    protected void onRightOnclick(int id) {
        
    }


}
