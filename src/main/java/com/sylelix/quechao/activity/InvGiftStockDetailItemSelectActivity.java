/*
 * Shows a single-choice list of difference notes and returns the chosen one. init reads the
 * "|"-separated options, the current value and a title from the intent, then posts message 0. The
 * handler builds listmap rows, each holding a name and an IsSaved flag, and attaches a
 * GiftAdapter. The adapter toggles IsSaved on those same row maps, and gofinish reads the flags to
 * return the picked name with result code 98.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class InvGiftStockDetailItemSelectActivity extends BaseActivity {
    // 返回按钮
    @ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = R.id.listview)
    private ListView listview;
    /**
     * Rows shared with the adapter, so clicks there change what gofinish reads. It stays null
     * until the handler's message 0 runs.
     */
    private List<Map<String, String>> listmap;
    private String value;
    private String DRvalue;
    private GiftAdapter nAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newcus);
        DRvalue = getIntent().getExtras().getString("DRvalue");
        value = getIntent().getExtras().getString("value");
        TextView t = (TextView) findViewById(top.zibin.luban.R.id.title);
        t.setText(getIntent().getExtras().getString("MENUNAME"));
        // The list is built later, through the main thread's message loop, rather than inside
        // init; the handler calls dismissLoadingDialog first.
        handler.sendEmptyMessage(0);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gofinish();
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
     * Returns the name of the first row whose IsSaved is "1", or "" when none is set. An empty
     * list adds no value extra.
     */
    public void gofinish() {
        Intent it = getIntent();
        for (Map<String, String> m : listmap) {
            if (m.get("IsSaved").equals("1")) {
                it.putExtra("value", m.get("name"));
                break;
            } else {
                it.putExtra("value", "");
            }
        }
        setResult(98, it);
        finish();
    }



    /**
     * Binds each row map to a radio button and name, and changes the selection in place on the
     * shared list.
     */
    public class GiftAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Map<String, String>> list;

        public GiftAdapter(List<Map<String, String>> list) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.invgift_detail_select_item, null);
                holder = new ViewHolder();
                // 设置控件
                holder.rb_right = (RadioButton) convertView.findViewById(R.id.rb_right);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                // 存至缓存中
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> map = list.get(position);
            // The radio state is redrawn from the map on every bind, so recycled views don't keep
            // a stale check.
            holder.rb_right.setChecked(map.get("IsSaved").equals("1"));
            holder.name.setText(map.get("name"));
            final int po = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at most one row selected. Tapping the selected row clears it, leaving
                    // none. Tapping another row clears every flag and then sets that one: with B
                    // selected, a tap on C sets B to "0" and C to "1".
                    if (list.get(po).get("IsSaved").equals("1")) {
                        list.get(po).put("IsSaved", "0");
                    }
                    else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).put("IsSaved", "0");
                        }
                        list.get(po).put("IsSaved", "1");
                    }
                    // Rebinds all visible rows so the radio buttons reflect the new flags.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private RadioButton rb_right;
            private TextView name;
        }
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissLoadingDialog();
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    try {
                        listmap = new ArrayList<>();
                        // Options are split on a literal "|", escaped because split takes a regex.
                        // "A|B|C" with value "B" gives three rows with only B flagged. Any
                        // exception, such as from a null DRvalue, leaves listmap with the rows
                        // built so far, and the adapter is still attached.
                        for (int i = 0; i < DRvalue.split("\\|").length; i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", DRvalue.split("\\|")[i]);
                            if (value != null && value.length() > 0 && value.equals(DRvalue.split("\\|")[i]))
                                map.put("IsSaved", "1");
                            else
                                map.put("IsSaved", "0");
                            listmap.add(map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nAdapter = new GiftAdapter(listmap);
                    listview.setAdapter(nAdapter);
                    break;
            }
            return false;
        }
    });

}
