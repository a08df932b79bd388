/*
 * Reads the traffic records on each refresh. This month's record fills the three summary rows, and
 * every stored record becomes one list row showing year-month with its upload and download.
 * Clearing deletes the records and runs the same refresh, so the screen shows the table as it
 * stands after the deletion.
 */
package com.sylelix.nestle.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.NetTable;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 流量统计: the app's recorded upload and download traffic for this month and for each month kept,
 * with a button that clears the records.
 */
public class FlowStatisticActivity extends BaseActivity {

    @ViewInject(id = R.id.month_up)
    private TextView monthUp;
    @ViewInject(id = R.id.month_down)
    private TextView monthDown;
    @ViewInject(id = R.id.month_total)
    private TextView monthTotal;
    @ViewInject(id = R.id.list)
    private ListView list;
    @ViewInject(id = R.id.clear, click = "clear")
    private View clear;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flow_statistic);
        setTit("流量统计");
        setLeftReturn();
        showFlow();
    }

    private void showFlow() {
        NetTable month = NetTable.selectThisMonthFlow(mContext);
        monthUp.setText("本月上传：" + size(month.getUpFlow()));
        monthDown.setText("本月下载：" + size(month.getDownFlow()));
        // The total is the plain sum of this month's upload and download bytes.
        monthTotal.setText("本月合计：" + size(month.getUpFlow() + month.getDownFlow()));
        List<String> rows = new ArrayList<String>();
        for (NetTable t : NetTable.selectAllFlow(mContext)) {
            rows.add(t.getYear() + "-" + t.getMonth() + "    上传 " + size(t.getUpFlow())
                    + "    下载 " + size(t.getDownFlow()));
        }
        list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Sizes below 1 MiB are shown in KB and larger ones in MB, both with two decimals: 1536 bytes
     * gives "1.50KB" and 3145728 gives "3.00MB". The format uses the default locale, so the
     * decimal separator can differ between devices.
     */
    private static String size(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format("%.2fKB", bytes / 1024f);
        }
        return String.format("%.2fMB", bytes / 1024f / 1024f);
    }

    public void clear(View v) {
        NetTable.deleteAll(mContext);
        showFlow();
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
