/*
 * Shows a swipeable month calendar and hands the picked day back to the caller. init reads the po,
 * Value, data and MENUNAME extras. findViewbyId builds five CalendarView pages through
 * CalendarViewBuilder and puts them in the ViewPager, and the views call back clickDate and
 * changeDate. clickDate stores the picked day in cdata as yyyy-MM-dd and, when the data type is 1
 * or 3, checks it against today and may reset it to today. exit, reached from the back key or the
 * left button, returns po, data and cdata with result code 77 and finishes.
 */
package com.sylelix.nestle.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class CalendarActivity extends BaseActivity implements View.OnClickListener,CalendarView.CallBack{
	//定义当前月
	@ViewInject(id=R.id.showdatasb)
	private TextView showdata;
	private ViewPager viewPager;
	private View mContentPager;
	private CalendarView[] views;
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private CustomDate mClickDate;
	private String MENUNAME;
	/**
	 * Date handed back on exit; it starts as the Value extra and each click overwrites it with
	 * yyyy-MM-dd or with today.
	 */
	private String cdata="";
	/**
	 * Read from the po extra and returned unchanged on exit, so the caller can match the result to
	 * its request.
	 */
	private int po;
	/**
	 * Chooses the check clickDate runs: 1 limits a purchase day, 3 limits a baby birthday, and any
	 * other value runs no check.
	 */
	private int Dtype = 0;
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.left)
	private ImageButton  left;//返回
	@ViewInject(id = R.id.to_day)
	private TextView  to_day;//今日
	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calendar);
		to_day.setVisibility(View.GONE);
		findViewbyId();
		po = this.getIntent().getExtras().getInt("po");
		cdata = this.getIntent().getExtras().getString("Value");
		// If reading the extra throws, this falls back to 2, a value that clickDate does not
		// check.
		try {
			Dtype = this.getIntent().getExtras().getInt("data");
		} catch (Exception e) {
			Dtype = 2;
		}
		LogUtil.e("msg","时间==="+ DateUtil.getMonthAndDay());
	}
	
	private void findViewbyId(){
		// If the extras cannot be read, the title falls back to the default calendar text.
		try {
			MENUNAME = this.getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {
			MENUNAME = "日历";
		}
		title.setText(MENUNAME);
		left.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		views = builder.createMassCalendarViews(this,5,this);
		mContentPager = findViewById(R.id.contentPager);
		to_day.setOnClickListener(this);
		setViewPager();
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setViewPager(){
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		// The pager opens at page 498 of the adapter built over the five views.
		viewPager.setCurrentItem(498);
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setShowDateViewText(int year, int month) {
		showdata.setText(year + "年" + month + "月");
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			exit();
			break;
		case R.id.to_day:
			builder.backTodayCalendarViews();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first press of back is handled, so holding the key does not call exit again and
		// again; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	public void exit(){
		// cdata is null only when the Value extra was missing and no day was clicked; then no
		// result is set before finish.
		if(cdata!=null){
			Intent intent=this.getIntent();
			intent.putExtra("po", po);
			intent.putExtra("data", getIntent().getExtras().getInt("data"));
			intent.putExtra("Value", cdata);
			this.setResult(77, intent);
		}
		finish();
	}

	@Override
	public void clickDate(CustomDate date) {
		LogUtil.e("msg","date.getDay()--------"+date.getDay());
		mClickDate = date;
		// Month and day are zero-padded, so month 3 and day 7 give ...-03-07, the form the
		// yyyy-MM-dd parser below expects.
		cdata =   date.year+"-"+(date.month<10? "0"+date.month : date.month)+"-"+(date.day<10? "0"+date.day : date.day);
		if(Dtype==1){
			SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date current_time_long = (Date) formatter.parse(date.year+"-"+(date.month<10? "0"+date.month : date.month)+"-"+(date.day<10? "0"+date.day : date.day));
				Date en = (Date) formatter.parse(DateUtil.getNowDate());
				// If daysBetween(picked, today) is above 3, for example 4, the user is warned and
				// cdata falls back to today. CalendarDate.cdate is also cleared to 0,0,0 and the
				// views return to today. A result of 0 is accepted as it is.
				if(DateUtil.daysBetween(current_time_long, en)>3){
					getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",购买日期不能选择超过3天前",0);
					cdata	=   DateUtil.getNowDate();
					CalendarDate.cdate=new CustomDate(0, 0, 0);
					builder.backTodayCalendarViews();
				}else if(DateUtil.daysBetween(current_time_long, en)==0){

				}else{
					if(DateUtil.daysBetween(current_time_long, en)>3){
						getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",购买日期不能选择超过3天前",0);
						cdata	=   DateUtil.getNowDate();
						CalendarDate.cdate=new CustomDate(0, 0, 0);
						builder.backTodayCalendarViews();
					}else if(DateUtil.daysBetween(current_time_long, en)<0){
						// A negative result gets the not-after-today message and the same reset.
						getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",购买日期不能超出当前日期",0);
						cdata	=   DateUtil.getNowDate();
						CalendarDate.cdate=new CustomDate(0, 0, 0);
						builder.backTodayCalendarViews();
					}
				}
				System.out.println("选择日期时间差是:"+DateUtil.daysBetween(current_time_long, en));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else if(Dtype==3){
			SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date current_time_long = (Date) formatter.parse(date.year+"-"+(date.month<10? "0"+date.month : date.month)+"-"+(date.day<10? "0"+date.day : date.day));
				Date yue = (Date) formatter.parse(DateUtil.getMonthAndDay());
				Date en = (Date) formatter.parse(DateUtil.getNowDate());

				// Both branches run the same two checks; a HuiYuanType extra of 2 changes only the
				// dialog wording.
				if(getIntent().getStringExtra("HuiYuanType").equals("2")){
					// Rejects a day for which daysBetween(today, picked) is above 280.
					if(DateUtil.daysBetween(en, current_time_long)>280){
						getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",宝宝生日不能超过当前日期的280天",0);
						cdata	=   DateUtil.getNowDate();
						CalendarDate.cdate=new CustomDate(0, 0, 0);
						builder.backTodayCalendarViews();
					}
					// Also rejects a day when daysBetween(picked, today) exceeds
					// daysBetween(limit, today), where limit is the DateUtil.getMonthAndDay date
					// parsed above.
					if(DateUtil.daysBetween(current_time_long, en)>DateUtil.daysBetween(yue, en)){
						getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",宝宝生日必须要大于前11月+30天",0);
						cdata =   DateUtil.getNowDate();
						CalendarDate.cdate=new CustomDate(0, 0, 0);
						builder.backTodayCalendarViews();
					}
				}else{
					if(DateUtil.daysBetween(en, current_time_long)>280){
						getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",忠实会员宝宝月龄不能超过当前日期的280天",0);
						cdata	=   DateUtil.getNowDate();
						CalendarDate.cdate=new CustomDate(0, 0, 0);
						builder.backTodayCalendarViews();
					}
					if(DateUtil.daysBetween(current_time_long, en)>DateUtil.daysBetween(yue, en)){
						getRightMyDialog("当前日期:"+DateUtil.getNowDate()+",忠实会员宝宝月龄必须要大于前11月+30天",0);
						cdata =   DateUtil.getNowDate();
						CalendarDate.cdate=new CustomDate(0, 0, 0);
						builder.backTodayCalendarViews();
					}
				}
				LogUtil.e("选择日期后时间差是:",""+ DateUtil.daysBetween(en, current_time_long));
				LogUtil.e("选择日期前时间差是:",""+ DateUtil.daysBetween(yue, en));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void changeDate(CustomDate date) {
		LogUtil.e("msg","date.getMonth()--------"+date.getMonth());
		setShowDateViewText(date.year, date.month);
	}

}
