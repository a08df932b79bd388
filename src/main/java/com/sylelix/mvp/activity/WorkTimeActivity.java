/*
 * Acts as the view for WorkTimePresenter. The presenter reads the range through getStartTime and
 * getOverTime, drives the loading dialog and the date pickers through the other callbacks, and
 * delivers rows to setRequestData. init fills the range with the first and last day of the current
 * month and requests data at once; submit repeats the request with whatever range the pickers
 * left.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.mvp.bean.WorkTime;
import com.sylelix.mvp.presenter.WorkTimePresenter;
import com.sylelix.mvp.view.WorkTimeView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 考勤查看: the promoter's own planned and real on/off-duty times for a date range (this month by
 * default).
 */
public class WorkTimeActivity extends BaseActivity implements WorkTimeView {

    /**
     * click = onClick binds all three views to the public onClick method by name.
     */
    @ViewInject(id = R.id.startdate, click = "onClick")
    private TextView startdate;
    @ViewInject(id = R.id.overdate, click = "onClick")
    private TextView overdate;
    @ViewInject(id = R.id.submit, click = "onClick")
    private View submit;
    @ViewInject(id = R.id.list)
    private ListView list;

    private QuickAdapter<WorkTime> adapter;
    private WorkTimePresenter presenter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_time);
        String menuName = getIntent().getStringExtra("MENUNAME");
        // A menu name passed by the launching screen overrides the default title.
        setTit(CheckUtil.isNull(menuName) ? "考勤查看" : menuName);
        setLeftReturn();
        presenter = new WorkTimePresenter(this, mContext);

        // getMonth must return year and month joined by a hyphen: the text is split on the hyphen
        // to get both numbers for getDaysByYearMonth, whose day count becomes the last day of the
        // range, e.g. 28 or 29 for February depending on the year.
        String month = DateUtil.getMonth();
        startdate.setText(month + "-01");
        overdate.setText(month + "-" + DateUtil.getDaysByYearMonth(Integer.valueOf(month.split("-")[0]),
                Integer.valueOf(month.split("-")[1])));

        // Starts empty; rows arrive only through setRequestData.
        adapter = new QuickAdapter<WorkTime>(mContext, R.layout.item_work_time, new ArrayList<WorkTime>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkTime item) {
                setAdapterData(helper, item);
            }
        };
        list.setAdapter(adapter);
        presenter.getWorkTimeData();
    }

    /**
     * Late arrival and early leave show their time in red and their mark.
     */
    private void setAdapterData(BaseAdapterHelper helper, WorkTime item) {
        // A flag counts only when it equals 1; any other value keeps the normal blue and hides the
        // mark, and INVISIBLE still reserves the mark's space.
        String realInColor = item.getIsLate() == 1 ? "#fe4d40" : "#7ac6fa";
        String realOutColor = item.getIsEarly() == 1 ? "#fe4d40" : "#7ac6fa";
        helper.setText(R.id.time, item.getMonth() + "\n" + item.getDay() + "\n" + item.getWeekDay())
                .setText(R.id.plan_startime, Html.fromHtml("<font color=#333333 >计划上班时间</font><br>" + "<font color=#7ac6fa >" + item.getPlanInTime() + "</font>"))
                .setText(R.id.real_startime, Html.fromHtml("<font color=#333333 >上班时间</font><br>" + "<font color=" + realInColor + " >" + item.getRealInTime() + "</font>"))
                .setText(R.id.plan_endtime, Html.fromHtml("<font color=#333333 >计划下班时间</font><br>" + "<font color=#7ac6fa >" + item.getPlanOutTime() + "</font>"))
                .setText(R.id.real_endtime, Html.fromHtml("<font color=#333333 >下班时间</font><br>" + "<font color=" + realOutColor + " >" + item.getRealOutTime() + "</font>"))
                .setVisible(R.id.early, item.getIsEarly() == 1 ? View.VISIBLE : View.INVISIBLE)
                .setVisible(R.id.later, item.getIsLate() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                presenter.getWorkTimeData();
                break;
            case R.id.startdate:
                presenter.showTimeStart();
                break;
            case R.id.overdate:
                presenter.showTimeOver();
                break;
        }
    }

    @Override
    public void showLoaddingDialog() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showErrorToast() {
        showFailToast();
    }

    @Override
    public String getStartTime() {
        return startdate.getText().toString();
    }

    @Override
    public String getOverTime() {
        return overdate.getText().toString();
    }

    /**
     * Both pickers receive both fields, so each dialog can see the other end of the range.
     */
    @Override
    public void showTimeStart() {
        Util.openDateStartDialog(startdate, overdate, mContext);
    }

    @Override
    public void showTimeOver() {
        Util.openDateOverDialog(startdate, overdate, mContext);
    }

    @Override
    public void setRequestData(List<WorkTime> workTimeList) {
        // A null list from the presenter becomes an empty one, so the adapter is cleared and the
        // no-data toast shows.
        adapter.replaceAll(workTimeList == null ? new ArrayList<WorkTime>() : workTimeList);
        if (adapter.getCount() == 0) {
            showToast("无考勤数据");
        }
        // Dismisses the loading dialog after the rows are in place, also when none arrived.
        dismissLoaddingDialog();
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
