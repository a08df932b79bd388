/*
 * Lets the user pick one entry from a server-supplied list and returns the chosen name and id to
 * the caller. The list holds nationalities when the "type" extra is "1" and household types
 * otherwise. getMinZu fetches the list on a background thread and posts the raw response to
 * handler, which on the main thread parses it into the parallel name and id arrays and shows the
 * names. Searching sends the trimmed, URL-encoded text as the Where parameter, and clearing the
 * text reloads the list with an empty Where. Tapping a row returns its name and id through a
 * type-dependent result code.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class MinZuActivity extends BaseActivity implements TextWatcher{

    @ViewInject(id = R.id.search)
    private ImageView search;
    @ViewInject(id=top.zibin.luban.R.id.title)
    private TextView title;
    @ViewInject(id = R.id.searchtext)
    private EditText searchtext;
    @ViewInject(id = R.id.listview)
    private ListView listview;
    String[] name;
    int[] id;
    String type;
    ArrayAdapter< String> adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_min_zu);
        // type comes from the launching intent and drives the title, hints, request parameter and
        // result code, so init needs this extra to be present.
        type=getIntent().getStringExtra("type");
        if(type.equals("1")){
            title.setText("民族");
            searchtext.setHint("请输入民族");
        }else{
            title.setText("户口");
            searchtext.setHint("请输入户口性质");
        }
        // The first load sends an empty Where, the same request that onTextChanged repeats
        // whenever the search box is cleared.
        getMinZu("");
        searchtext.addTextChangedListener(this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only search only shows a type-specific hint toast and
                // sends no request.
                if(searchtext.getText().toString().trim().equals("")){
                    if(type.equals("1")){
                        Toast.makeText(MinZuActivity.this,"请输入民族",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(MinZuActivity.this,"请输入户口性质",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    try {
                        // The text is URL-encoded as UTF-8 so that non-ASCII input such as Chinese
                        // can be placed in the query string. Every Java platform supports UTF-8.
                        getMinZu(URLEncoder.encode(searchtext.getText().toString().trim(),"utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The launching intent is reused as the result data, so the extras it arrived
                // with, including type, go back with name and id.
                Bundle b=new Bundle();
                Intent in=getIntent();
                b.putString("name",name[position]);
                // The qualified MinZuActivity.this.id is needed because onItemClick's long id
                // parameter shadows the array field. name and id share indices, so one position
                // selects a matching pair.
                b.putInt("id",MinZuActivity.this.id[position]);
                in.putExtras(b);
                if(type.equals("1")){
                    // The result code is 6666 for type "1" and 7777 otherwise, which lets the
                    // caller tell the two kinds of result apart.
                    MinZuActivity.this.setResult(6666,in);
                }else{
                    MinZuActivity.this.setResult(7777,in);
                }

                finish();
            }
        });
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }
    /**
     * The loading dialog is shown before the thread starts. handler dismisses it for every
     * message, whether or not the fetch succeeded.
     */
    private void getMinZu(final String where){
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the server expects 0 for nationalities, 1 for household types
                int Type;
                if (type.equals("1")){
                    Type=0;
                }else{
                    Type=1;
                }
                String url = "http://app.example/Client/App/GetDropDownList?Type="+Type+"&Where="+where;
                // If GetContent throws, result stays null, and handler turns that into the
                // weak-network toast.
                String result = null;
                try {
                    result = HttpTools.GetContent(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.e("msg",String.valueOf(result));
                // handler is created together with the activity on the main thread, so sending to
                // it moves the result back to the thread that may touch views.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);

            }
        }).start();
    }
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            dismissLoadingDialog();
            switch (msg.what) {
                case 1:
                    if (result == null) {
                        Toast.makeText(MinZuActivity.this,"网络不给力",Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray array= null;
                        try {
                            // The response must be a JSON array of objects with NationName and
                            // NationID, for both list types. If parsing fails, the exception is
                            // only printed.
                            array = new JSONArray(result);
                            name=new String[array.length()];
                            id=new int[array.length()];
                            for(int i=0;i<array.length();i++) {
                                name[i] = array.getJSONObject(i).getString("NationName");
                                id[i]=array.getJSONObject(i).getInt("NationID");
                            }
                            // Each row uses addshop_detail_list_item and puts the name into its
                            // tv_content view.
                            adapter = new ArrayAdapter<String>(mContext, R.layout.addshop_detail_list_item,R.id.tv_content,name);
                            listview.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    break;
            }
            // Returning false lets Handler's own handleMessage run as well after this callback.
            return false;
        }
    });
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field text is read and trimmed instead of s, so a box holding only spaces also
        // counts as cleared and triggers a full reload.
        String va = searchtext.getText().toString().trim();
        if (va.length() == 0){
            getMinZu("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
