/*
 * Shows a shop's work-day schedule as a month calendar, seeded from the dates passed in the
 * intent, and lets the user toggle days and save them. ServerDateList holds the dates last loaded
 * for the shown month and is the baseline for spotting unsaved edits before a month change. Moving
 * months takes two steps: onClick or a dialog sets toNext and asks the presenter for the target
 * month, then the presenter's setRequestData callback loads those dates and moves the calendar
 * forward or back according to toNext. Saving goes through commit to the presenter, whose success
 * callback flags the shop list and closes the screen.
 */
package com.sylelix.mvp.activity;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.DatePickerSubject;
import com.sylelix.mvp.presenter.DatePickerPresenter;
import com.sylelix.mvp.view.BaseCallBack;
import com.sylelix.mvp.view.DatePickerView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.widget.datePicker.CalendarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班日期
 */
public class DatePickerActivity extends BasicActivity implements DatePickerView , CalendarView.OnClickListener{
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.bt_title_right)
    Button confirm;
    @InjectView(R.id.area)
    TextView area;
    @InjectView(R.id.has_day)
    TextView hasDay;
    @InjectView(R.id.to_day)
    TextView toDay;
    @InjectView(R.id.layout_prompt)
    LinearLayout layoutPrompt;
    @InjectView(R.id.txt_select_month)
    TextView txtSelectMonth;
    @InjectView(R.id.calendarView)
    CalendarView calendarView;

    private String shopId;
    /**
     * Baseline of dates as loaded from the intent or the last setRequestData; a selection equal to
     * it counts as saved.
     */
    private List<String> ServerDateList; // 服务器请求的时间集合
    /**
     * Set just before each month request and read when its response arrives, because the calendar
     * only moves inside setRequestData.
     */
    private boolean toNext; // 是否切换到下一月
    private DatePickerPresenter presenter;


    @Override
    public int setLayoutId() {
        return R.layout.activity_date_picker;
    }

    /**
     * Requests the previous month with toNext false, the same request showLastMonth makes when no
     * prompt is needed.
     */
    @Override
    public void dialogCallBack() {
        toNext = false;
        presenter.getRequestData(
                calendarView.getLastMonth(), shopId);
    }

    @OnClick({R.id.left, R.id.img_select_last_month, R.id.img_select_next_month,R.id.bt_title_right})
    void onClick(View view){
        List<String> tempData = new ArrayList<>();
        switch (view.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.img_select_last_month:
                // The selection counts as unchanged only if every baseline date is selected and no
                // extra one is. For example, baseline [a, b] with selection [a, b, c] keeps 2 of 2
                // after retainAll but fails the size check (3 ≠ 2), so the unsaved-changes dialog
                // appears.
                tempData.addAll(calendarView.getSelectedDates());
                tempData.retainAll(ServerDateList);
                if (tempData.size() == ServerDateList.size() &&
                        calendarView.getSelectedDates().size() == ServerDateList.size()){
                    showLastMonth();
                }else {
                    showLastDialog();
                }
                break;
            // Going forward skips the current-month check that the back arrow applies through
            // showLastMonth.
            case R.id.img_select_next_month:
                tempData.addAll(calendarView.getSelectedDates());
                tempData.retainAll(ServerDateList);
                if (tempData.size() == ServerDateList.size() &&
                        calendarView.getSelectedDates().size() == ServerDateList.size()){
                    toNext = true;
                    LogUtil.e("msg", "点击滚动" + calendarView.getNextMonth());
                    presenter.getRequestData(
                            calendarView.getNextMonth(), shopId);
                }else {
                    showNextDialog();
                }
                break;
            case R.id.bt_title_right:
                toComit();
                break;
        }
    }

    /**
     * 滑动下一月
     */
    private void showNextDialog() {
        // Cancel leaves the calendar and selection as they are; confirm drops the edits by loading
        // the next month.
        getPromptDialog("排班未保存，是否切换?", "取消", "确定", "提示信息",true,new BaseCallBack(){
            @Override
            public void onDialogComfirm() {
                toNext = true;
                presenter.getRequestData(
                        calendarView.getNextMonth(), shopId);
            }

            @Override
            public void onDialogCancle() {

            }
        });
    }

    /**
     * 滑动上一月
     */
    private void showLastDialog() {
        // Confirming here goes straight to the request and bypasses the earlier-than-current-month
        // prompt in showLastMonth.
        getPromptDialog("排班未保存,是否切换至上月?","取消", "确定", "提示信息",
                true,new BaseCallBack() {
                    @Override
                    public void onDialogComfirm() {
                        toNext = false;
                        presenter.getRequestData(
                                calendarView.getLastMonth(), shopId);
                    }

                    @Override
                    public void onDialogCancle() {

                    }
                });
    }

    /**
     * 切换到上一月，所选月份不晚于当月时先提示
     */
    private void showLastMonth() {
        // Compares the year, then the month, of the shown month against the first seven characters
        // of today's date split on '-'. For example, with today in month 6, a shown month 6 or 5
        // of the same year prompts, while a shown month 7 requests the previous month directly.
        // Both strings must split into numeric parts or Integer.valueOf throws.
        String[] currentDate = DateUtil.getNowDate().substring(0, 7).split("-");
        String[] seleteDate = calendarView.getDate().split("-");
        if (Integer.valueOf(seleteDate[0]) < Integer.valueOf(currentDate[0]) ||
                (Integer.valueOf(seleteDate[0]).equals(Integer.valueOf(currentDate[0])) &&
                        Integer.valueOf(seleteDate[1]) <= Integer.valueOf(currentDate[1]))) {
            getPromptDialog("排班日期早于当月,确认排班?", true, true, false);
        } else {
            toNext = false;
            presenter.getRequestData(
                    calendarView.getLastMonth(), shopId);
        }
    }

    /**
     * 提交
     */
    private void toComit() {
        // An empty selection can still be saved, but only after the user confirms.
        if (calendarView.getSelectedDates().size() > 0) {
            commit();
        } else {
            getPromptDialog("当月未排班,是否确认保存?", "取消", "确定", "信息提示",
                    true, new BaseCallBack() {
                        @Override
                        public void onDialogComfirm() {
                            commit();
                        }

                        @Override
                        public void onDialogCancle() {

                        }
                    });
        }
    }

    /**
     * 提交服务器
     */
    private void commit() {
        // Sends one DatePickerSubject holding the login and project ids from shared preferences
        // (empty strings by default), plus the shop and the dates.
        List<DatePickerSubject> items = new ArrayList<>();
        DatePickerSubject item = new DatePickerSubject();
        List<String> data = calendarView.getSelectedDates();
        item.setLoginID(SharedPreferencesUtil.getString(context, "userName",""));
        item.setProjectID(SharedPreferencesUtil.getString(context,"ProjectID",""));
        // Type 0 carries the selected days. With nothing selected, type 1 is sent with the first
        // day of the shown month as its only date, the month string plus '-01'.
        if (data.size() > 0) {
            item.setType(0);
        } else {
            item.setType(1);
            data.add(calendarView.getDate() + "-01");
        }
        item.setShopID(shopId);
        item.setWorkDate(data);
        items.add(item);
        presenter.saveRequestData(items);
    }

    @Override
    public void initData() {
        // Requires intent extras 'day' as a numeric string and 'data' as a string list, since
        // setDay parses the count and addAll rejects a null list.
        shopId = getIntent().getStringExtra("id");
        setDay(DateUtil.getNowDate(), getIntent().getStringExtra("day"));
        confirm.setText("保存");
        area.setText(getIntent().getStringExtra("shopName"));
        title.setText(getIntent().getStringExtra("title"));
        ServerDateList = new ArrayList<>();
        ServerDateList.addAll(getIntent().getStringArrayListExtra("data"));
        presenter = new DatePickerPresenter(this, context);
        calendarView.setOptionalDate(new ArrayList<String>(),true);
        // The calendar gets its own copy, so the list handed to it is not the ServerDateList
        // object used as the baseline.
        List<String> dataMonth = new ArrayList<>();
        dataMonth.addAll(ServerDateList);
        calendarView.setSelectedDates(dataMonth);
        txtSelectMonth.setText(calendarView.getDate());
        calendarView.setOnClickDate(this);
    }

    /**
     * 设置天数
     */
    private void setDay(String date, String hasDayCount) {
        // Pending days are the month's length minus the scheduled count; for example, a 31-day
        // month with '12' scheduled shows 12 and 19. date needs at least a year and a month
        // separated by '-'.
        String[] dates = date.split("-");
        int days = DateUtil.getDaysByYearMonth(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]));
        int otherDay = days - Integer.valueOf(hasDayCount);
        hasDay.setText(Html.fromHtml
                ("<font color=#6B6B6B >已排班天数: </font>" + "<big><font color=" +
                        "#03a9f4  size=18sp >" + hasDayCount + "天</font></big>"));
        toDay.setText(Html.fromHtml
                ("<font color=#6B6B6B >待排班天数: </font>" + "<big><big><font color=" +
                        "#69bd69  size=18sp >" + otherDay + "天</font></big></big>"));
    }

    @Override
    public void setRequestData(List<DateList> data) {
        // A null or empty response gives an empty month, which also becomes the new baseline, so
        // switching to an unscheduled month counts as saved.
        ArrayList<String> datas = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (DateList item : data) {
                datas.add(item.getWorkDate());
            }
        }
        ServerDateList.clear();
        ServerDateList.addAll(datas);
        // Dates are applied before the calendar moves, and toNext picks the direction. The header
        // and the day counts are then refreshed from the new month.
        if (toNext) {
            calendarView.setSelectedDates(datas);
            calendarView.setNextMonth();
            txtSelectMonth.setText(calendarView.getDate());
        } else {
            calendarView.setSelectedDates(datas);
            calendarView.setLastMonth();
            txtSelectMonth.setText(calendarView.getDate());
        }
        setDay(calendarView.getDate(), "" + datas.size());
        dismissLoaddingDialog();
    }

    @Override
    public void onSaveSuccess() {
        // Sets the shared static flag before closing, so code reading AppConfig.UPDATA_SHOP_LIST
        // sees that a save happened.
        AppConfig.UPDATA_SHOP_LIST = true;
        finish();
    }

    @Override
    public void onSaveFailer(String msg) {
        // The screen stays open with its selection, so the save can be tried again.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    @Override
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public void onClickDateListener(int year, int month, int day) {
        List<String> dates = calendarView.getSelectedDates();
        List<String> newDates = new ArrayList<>();
        for (String date : dates) {
            if (date.contains(calendarView.getDate())) {
                newDates.add(date);
            }
        }
        calendarView.setSelectedDates(newDates);
        setDay(calendarView.getDate(), "" + newDates.size());
    }
}
