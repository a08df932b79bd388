/*
 * Shows attendance records for a date range, letting the user pick start and end dates, type a
 * keyword and submit. init inflates the layout, binds the views and fills default values; clicks
 * reach onClick, which closes the screen or forwards to SteeringWorkTimePresenter. The
 * SteeringWorkTimeView methods expose the range text and the keyword field and accept rows through
 * setRequestData, which refills the list shared with the QuickAdapter. setAdapterData then renders
 * each row.
 */
package com.sylelix.mvp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.WorkTime;
import com.sylelix.mvp.presenter.SteeringWorkTimePresenter;
import com.sylelix.mvp.view.SteeringWorkTimeView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转向 考勤查看
 */
public class SteeringWorkTimeActivity extends BaseActivity implements SteeringWorkTimeView {

    /**
     * Filled by the generated injector, so these views are usable only after ButterKnife.inject in
     * init.
     */
    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.startdate)
    TextView startdate;
    @InjectView(R.id.overdate)
    TextView overdate;
    @InjectView(R.id.list)
    NListView list;

    @InjectView(R.id.layout_scroll)
    ScrollView scrollView;

    @InjectView(R.id.title_name)
    TextView titleName;

    @InjectView(R.id.search_id)
    EditText keyword;

    /**
     * The same list instance is handed to the adapter, so it is the backing store for the rows
     * shown.
     */
    private List<WorkTime> requestData;
    private QuickAdapter<WorkTime> adapter;

    private SteeringWorkTimePresenter presenter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_time_search);

        // Must follow setContentView, since binding looks the ids up in the inflated layout, and
        // must precede initData, which uses the bound views.
        ButterKnife.inject(this);

        initData();

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        presenter = new SteeringWorkTimePresenter(this, mContext);
        // Scrolls the page 20 pixels down from the top.
        scrollView.smoothScrollTo(0, 20);
        title.setText("考勤查看");

        titleName.setText("考勤列表");

        // The default range starts on day 01 of the value DateUtil.getMonth returns; the next line
        // splits this string on dashes and reads part 0 as the year and part 1 as the month.
        String lastMothDate = DateUtil.getMonth() + "-01";
        startdate.setText(lastMothDate);
        // The end date reuses that month and appends the day count from getDaysByYearMonth, so for
        // a 30-day month the range runs from day 01 to day 30.
        overdate.setText(DateUtil.getMonth() + "-" + DateUtil.getDaysByYearMonth(Integer.valueOf(lastMothDate.split("-")[0]), Integer.valueOf(lastMothDate.split("-")[1])));

        requestData = new ArrayList<>();
        // convert is called per visible row and delegates all rendering to setAdapterData.
        adapter = new QuickAdapter<WorkTime>(mContext, R.layout.item_work_time, requestData) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkTime item) {
                setAdapterData(helper, item);
            }
        };
        list.setAdapter(adapter);

    }

    /**
     * 设置 adapter
     *
     * @param helper
     * @param item
     */
    private void setAdapterData(BaseAdapterHelper helper, WorkTime item) {

        // Both actual times start in the same blue used for planned times.
        String realInColor = "#7ac6fa";
        String realOutColor = "#7ac6fa";

        // A late flag of exactly 1 turns the actual start time red and, further down, makes the
        // late marker visible; any other value keeps blue and hides it.
        if (item.getIsLate() == 1) {
            //迟到用红色
            realInColor = "#fe4d40";
        }
        // The early flag works the same way for the actual end time and the early marker. The
        // markers use INVISIBLE rather than GONE, so they keep their space in the row.
        if (item.getIsEarly() == 1) {
            //早退为红色
            realOutColor = "#fe4d40";
        }


        //time
        helper.setText(R.id.time, item.getMonth() + "\n" + item.getDay() + "\n" + item.getWeekDay())
                //计划上班时间
                .setText(R.id.plan_startime, Html.fromHtml("<font color=#333333 >计划上班时间</font><br>" + "<font color=#7ac6fa >" + item.getPlanInTime() + "</font>"))
                //上班时间
                .setText(R.id.real_startime, Html.fromHtml("<font color=#333333 >上班时间</font><br>" + "<font color=" + realInColor + " >" + item.getRealInTime() + "</font>"))
                //计划下班时间
                .setText(R.id.plan_endtime, Html.fromHtml("<font color=#333333 >计划下班时间</font><br>" + "<font color=#7ac6fa >" + item.getPlanOutTime() + "</font>"))
                //下班时间
                .setText(R.id.real_endtime, Html.fromHtml("<font color=#333333 >下班时间</font><br>" + "<font color=" + realOutColor + " >" + item.getRealOutTime() + "</font>"))
        //早退
        .setVisible(R.id.early, item.getIsEarly() == 1 ? View.VISIBLE : View.INVISIBLE)
        //迟到
        .setVisible(R.id.later, item.getIsLate() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * One handler serves all four clickable views; the id decides the action.
     */
    @OnClick({R.id.left, R.id.submit, R.id.startdate, R.id.overdate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.submit:
                //获取 考勤list
                presenter.getWorkTimeData();
                break;
            // Both date fields go through the presenter rather than opening a picker directly.
            case R.id.startdate:
                presenter.showTimeStart();
                break;
            case R.id.overdate:
                presenter.showTimeOver();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLeftOnclick(int resId) {

    }

    @Override
    protected void onRightOnclick(int resId) {

    }


    /**
     * 等待加载 dialog
     */
    @Override
    public void showLoaddingDialog() {
        showLoadingDialog("正在加载...");
    }

    /**
     * 关闭 等待加载 dialog
     */
    @Override
    public void dismissLoaddingDialog() {
        dismissLoadingDialog();
    }

    /**
     * 打开 开始时间选择  dialog
     */
    @Override
    public void showTimeStart() {
        // Both date fields are passed, so the picker can read or update either end of the range.
        Util.openDateStartDialog(startdate, overdate, mContext);
    }

    /**
     * 打开 结束时间 选择dialog
     */
    @Override
    public void showTimeOver() {
        Util.openDateOverDialog(startdate, overdate, mContext);
    }

    /**
     * 错误 提示
     */
    @Override
    public void showErrorToast() {
        showFailToast();
    }

    /**
     * 获取 开始时间
     *
     * @return
     */
    @Override
    public String getStartTime() {
        // The shown text is the range state itself: whatever the picker last wrote is returned
        // here, unchanged.
        return startdate.getText().toString();
    }

    /**
     * 获取 结束时间
     *
     * @return
     */
    @Override
    public String getOverTime() {
        return overdate.getText().toString();
    }

    /**
     * 获取 关键字Editetxt
     *
     * @return
     */
    @Override
    public EditText getEditText() {
        return keyword;
    }

    /**
     * 打印 toast 信息
     *
     * @param content
     */
    @Override
    public void showToasts(String content) {
        showToast(content);
    }

    /**
     * 设置 请求的 数据
     *
     * @param workTimeList
     */
    @Override
    public void setRequestData(List<WorkTime> workTimeList) {

        // When CheckUtil.isNull reports the list as null, the previous rows stay displayed; the
        // loading dialog below is dismissed in every case, so a failed or empty load still ends
        // the spinner.
        if (!CheckUtil.isNull(workTimeList)) {
            requestData.clear();
            requestData.addAll(workTimeList);
            adapter.replaceAll(requestData);
        }

        //取消 dialog
        dismissLoaddingDialog();

    }

}
