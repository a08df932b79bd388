/*
 * Lists the operation-log entries (LocalLog rows) of the logged-in user between two dates shown on
 * screen. initData fills both date fields with the current date, opens the FinalDb, finds the user
 * flagged isLogin=1 and loads that user's logs, newest first, into an AtteAdapter. The submit
 * button reruns the same query with whatever the date fields hold then. finalDb and userInfos are
 * set only in initData and reused by onClick, so a query click relies on initData having run
 * first.
 */
package com.sylelix.mvp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LocalDataActivity extends BasicActivity{
    @InjectView(R.id.start_time)
    TextView startdate;
    @InjectView(R.id.end_time)
    TextView overdate;
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.list_view)
    ListView listView;
    AtteAdapter adapter;
    List<UserInfo> userInfos;
    List<LocalLog>users;
    FinalDb finalDb;
    @Override
    public int setLayoutId() {
        return R.layout.activity_local_data;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        title.setText("操作日志");
        // Both ends of the range start at the same value from DateUtil.getNowDate(). With start =
        // end = D, the query keeps only rows whose QueryDate text is D.
        String lastMothDate = DateUtil.getNowDate();
        startdate.setText(lastMothDate);
        overdate.setText(lastMothDate);
        finalDb= DataBaseUtil.getFinalDB(context);
        // Only the first user with isLogin=1 is used, through get(0) in the queries below.
        userInfos =finalDb.findAllByWhere(UserInfo.class,"isLogin=1");

        // The dates are compared as quoted text with inclusive bounds, so the range depends on
        // QueryDate and the field texts sharing one format. The results are sorted by CreateData
        // descending.
        users=finalDb.findAllByWhere(LocalLog.class,"LOGINID = "+"\""+userInfos.get(0).getUserName()+"\" and QueryDate>= "+"\""+startdate.getText().toString()+"\" and QueryDate<= "+"\""+overdate.getText().toString()+"\"","CreateData DESC");
        adapter = new AtteAdapter(context,users);
        listView.setAdapter(adapter);
    }

    /**
     * One handler serves the four views the injector binds: the two date pickers, back, and the
     * query button.
     */
    @OnClick({R.id.start_time, R.id.end_time, R.id.left, R.id.submit_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_time:
                Util.openDateStartDialog(startdate, overdate, context);
                break;
            case R.id.end_time:
                Util.openDateOverDialog(startdate, overdate, context);
                break;
            case R.id.left:
                finish();
                break;
            case R.id.submit_check:
                // The query is rebuilt from the date texts at click time, so dates picked in the
                // dialogs since initData take effect here. A new adapter replaces the old one on
                // every click.
                users=finalDb.findAllByWhere(LocalLog.class,"LOGINID = "+"\""+userInfos.get(0).getUserName()+"\" and QueryDate>= "+"\""+startdate.getText().toString()+"\" and QueryDate<= "+"\""+overdate.getText().toString()+"\"","CreateData DESC");
                adapter = new AtteAdapter(context,users);
                listView.setAdapter(adapter);
                LogUtil.e("msg",users.toString());
                if (users.size()>0){
                    adapter.notifyDataSetChanged();
                }else{
                    // An empty result shows the "no operation log" toast. A duration of 0 equals
                    // Toast.LENGTH_SHORT.
                    users.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(this,"无操作日志",0).show();
                }

                break;
        }
    }
    /**
     * Renders one row per LocalLog. It holds the caller's list reference rather than a copy of its
     * own.
     */
    public class AtteAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<LocalLog> list;

        public AtteAdapter(Context context, List<LocalLog> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed. getView reads rows straight from list.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row layout is inflated only when there is no recycled view. The four TextViews are
            // cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.check_localdata, null);
                holder = new ViewHolder();
                holder.textView1 = (TextView) convertView.findViewById(R.id.textview1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textview2);
                holder.textView3 = (TextView) convertView.findViewById(R.id.textview3);
                holder.textView5 = (TextView) convertView.findViewById(R.id.textview5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // CreateData holds "date time"; the parts go to separate columns
            String[] split=list.get(position).getCreateData().split(" ");
            LogUtil.e("msg",split[1]+"==="+list.get(position).getQueryDate());
            // For a CreateData of "D T", split[0] = "D" goes to textView5 and split[1] = "T" goes
            // to textView3. The flag and the info text fill the first two columns.
            holder.textView1.setText(list.get(position).getLogFlag());
            holder.textView2.setText(list.get(position).getLogInfo());
            holder.textView3.setText(split[1] + "");
            holder.textView5.setText("" +split[0]);
            return convertView;
        }

        private class ViewHolder {
            private TextView textView1;
            private TextView textView2;
            private TextView textView3;
            private TextView textView5;

        }
    }
}
