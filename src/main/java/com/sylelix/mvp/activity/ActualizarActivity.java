/*
 * Builds a supplementary attendance entry for a chosen project, passes it to the presenter for
 * saving and receives the outcome through the view callbacks. initData reads the intent. Type 1
 * leaves shop, promoter and date selectable, while any other type fills them from extras and locks
 * them. OnClick starts the shop and promoter pickers for a result and opens the date and time
 * dialogs, and onActivityResult copies the picked ids and names back into the form. commit joins
 * date and times into a BudengList, and both save callbacks show the message, write a local log
 * row and close the saving dialog.
 */
package com.sylelix.mvp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.BudengList;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.presenter.BuDengPresenter;
import com.sylelix.mvp.view.BuDengView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 补登信息页面
 */
public class ActualizarActivity extends BasicActivity implements BuDengView{

	@InjectView(R.id.left)
	ImageButton back;
	@InjectView(top.zibin.luban.R.id.title)
	TextView title;
	@InjectView(R.id.bt_title_right)
	Button save;


	@InjectView(R.id.actualizar_shopname_select)
	RelativeLayout shopNameSelect;
	@InjectView(R.id.actualizar_promoter_select)
	RelativeLayout promoterSelect;

	@InjectView(R.id.attendance_date)
	TextView attendanceDate;
	@InjectView(R.id.attendance_start_time)
	TextView startTime;
	@InjectView(R.id.attendance_end_time)
	TextView endTime;
	@InjectView(R.id.project_text)
	TextView projectText;
	@InjectView(R.id.shopname_text)
	TextView shopNameText;
	@InjectView(R.id.promoter_text)
	TextView promoterText;
	@InjectView(R.id.t2)
	ImageView imageShop;
	@InjectView(R.id.t3)
	ImageView imagePromoter;
	@InjectView(R.id.attendance_remark)
	EditText remark;

	BuDengPresenter budengPresenter;
	public ProgressDialog loading;
	/**
	 * Filled from intent extras in preset mode or from picker results, and sent by commit
	 * unchanged.
	 */
	String shopID, promoterID;

	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	private final int REQUEST_GET_INFO_USER = 666;
	private final int REQUEST_GET_INFO_SHOP = 888;
	int successType;
	FinalDb finalDb;
	List<UserInfo> users;

	/**
	 * Loads the users flagged isLogin=1 once, when the activity is constructed. savaLog writes
	 * each entry under the first of these users' names, so the list must not be empty by the time
	 * a save completes.
	 */
	public ActualizarActivity() {
		finalDb = DataBaseUtil.getFinalDB(context);
		users = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
	}

	@Override
	public int setLayoutId() {
		return R.layout.attendance_actualizar_layout;
	}

	@Override
	public void dialogCallBack() {

	}
	public void savaLog(String type, String msg) {
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(users.get(0).getUserName());
		localLog.setLogFlag(type);
		localLog.setLogInfo(msg);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}
	@Override
	public void initData() {
		title.setText("补登信息");
		save.setText("保存");
		loading = new ProgressDialog(context);
		loading.setMessage("保存中...");
		loading.setCancelable(false);
		budengPresenter = new BuDengPresenter(this, context);
		projectText.setText(getIntent().getStringExtra("selectProject"));
		// Type 1 means free entry. The default 0, or any other value, takes shop, promoter, date
		// and times from the intent.
		if (getIntent().getIntExtra("type", 0) == 1) {
			shopNameSelect.setClickable(true);
			promoterSelect.setClickable(true);
			attendanceDate.setClickable(true);
		} else {
			shopNameText.setText(getIntent().getStringExtra("selectShopName"));
			promoterText.setText(getIntent().getStringExtra("selectPromoterName"));
			shopID = getIntent().getStringExtra("shopID");
			promoterID = getIntent().getStringExtra("PromoterID");
			attendanceDate.setText(getIntent().getStringExtra("workDate"));
			startTime.setText(getIntent().getStringExtra("startTime"));
			endTime.setText(getIntent().getStringExtra("endTime"));

			shopNameSelect.setClickable(false);
			promoterSelect.setClickable(false);
			attendanceDate.setClickable(false);
			// Start and end time stay clickable in this mode, so only the times can be changed;
			// they get a different background to show this.
			startTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_shape_v1));
			endTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_shape_v1));

			imageShop.setVisibility(View.GONE);
			imagePromoter.setVisibility(View.GONE);
		}

	}

	@Override
	public void showLoaddingDialog() {

	}

	@Override
	public void dismissLoaddingDialog() {

	}

	/**
	 * The null check and the isShowing check make these calls harmless before initData creates the
	 * dialog or when the dialog is already in the requested state.
	 */
	public void showDialog2() {
		if (loading != null) {
			if (!loading.isShowing()) {
				loading.show();
			}
		}
	}

	public void dismissDialog2() {
		if (loading != null) {
			if (loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

	@OnClick({ R.id.left, R.id.actualizar_shopname_select, R.id.actualizar_promoter_select, R.id.attendance_date,
			R.id.attendance_start_time, R.id.attendance_end_time, R.id.bt_title_right })
	public void OnClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		// Back returns a result carrying shuaType 999 to the caller, the same result that the
		// hardware back key sends in onKeyDown.
		case R.id.left:
			Intent intent = new Intent();
			intent.putExtra("shuaType", 999);
			finishResult(intent);
			break;
		case R.id.actualizar_shopname_select:
			bundle.putString("selectProjectID", getIntent().getStringExtra("selectProjectID"));
			startForResult(bundle, REQUEST_GET_INFO_SHOP, ShopNameSelectActivity.class);
			break;
		case R.id.actualizar_promoter_select:
			// The promoter picker needs the chosen shop's id, so it stays blocked until a shop
			// name is shown.
			if (shopNameText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请先选择门店", Toast.LENGTH_SHORT).show();
			} else {
				bundle.putString("selectProjectID", getIntent().getStringExtra("selectProjectID"));
				bundle.putString("promoterShopID", shopID);
				startForResult(bundle, REQUEST_GET_INFO_USER, PromoterSelectActivity.class);
			}
			break;
		case R.id.attendance_date:
			Util.openDateStartDialog2(attendanceDate, startTime, endTime, this);
			break;
		case R.id.attendance_start_time:
			// Start and end time are picked relative to the chosen date, so a date must be set
			// first.
			if (attendanceDate.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请先选择补登日期", Toast.LENGTH_SHORT).show();
			} else {
				Util.openDateStartDialog3(attendanceDate, startTime, endTime, this);
			}
			break;
		case R.id.attendance_end_time:
			if (attendanceDate.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请先选择补登日期", Toast.LENGTH_SHORT).show();
			} else {
				Util.openDateStartDialog4(attendanceDate, startTime, endTime, this);
			}
			break;
		case R.id.bt_title_right:
			// Save checks shop, promoter and date in that order and reports only the first one
			// missing. Times and remark may be left empty.
			if (shopNameText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请先选择门店", Toast.LENGTH_SHORT).show();
			} else if (promoterText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请先选择促销员", Toast.LENGTH_SHORT).show();
			} else if (attendanceDate.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请先选择补登日期", Toast.LENGTH_SHORT).show();
			} else {
				commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交保存
	 */
	public void commit() {
		showDialog2();
		BudengList budeng = new BudengList();
		budeng.setPromoterID("" + promoterID);
		budeng.setShopID(shopID);
		budeng.setProjectID(getIntent().getStringExtra("selectProjectID"));
		// An empty time is sent as an empty string. Otherwise the value is the date text, a space,
		// then the time text.
		if (startTime.getText().toString().trim().equals("")) {
			budeng.setBeginTime("");
		} else {
			budeng.setBeginTime(attendanceDate.getText().toString().trim() + " "
					+ startTime.getText().toString().trim());
		}
		if (endTime.getText().toString().trim().equals("")) {
			budeng.setEndTime("");
		} else {
			budeng.setEndTime(attendanceDate.getText().toString().trim() + " " + endTime.getText().toString().trim());
		}
		budeng.setRemark(remark.getText().toString().trim());
		budengPresenter.saveRequestData(budeng);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_GET_INFO_USER:
				promoterID = data.getStringExtra("PromoterID");
				promoterText.setText(data.getStringExtra("data"));
				break;
			// A new shop invalidates everything chosen for the previous one. Promoter, date, times
			// and remark are cleared, and the date and time fields get the other background.
			case REQUEST_GET_INFO_SHOP:
				shopID = data.getStringExtra("shopID");
				shopNameText.setText(data.getStringExtra("data"));
				promoterText.setText("");
				attendanceDate.setText("");
				startTime.setText("");
				endTime.setText("");
				remark.setText("");
				attendanceDate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_shape_back));
				startTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_shape_back));
				endTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_shape_back));

				break;
			}
		}
	}

	@Override
	public void showErrorToast() {
		showToasts("网络不给力");
	}

	@Override
	public void onSaveSuccess(String msg) {
		// After a save succeeds, times and remark are cleared and their hints emptied, while shop,
		// promoter and date stay filled.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		startTime.setText("");
		endTime.setText("");
		remark.setText("");
		startTime.setHint("");
		endTime.setHint("");
		successType = 1;
		savaLog("补登信息", msg);
		dismissDialog2();
	}

	@Override
	public void onSaveFailuer(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		savaLog("补登信息", msg);
		dismissDialog2();
	}
	@Override
	public void showToasts(String content) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the back button, and the event is still passed
		// to the superclass afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("shuaType", 999);
			finishResult(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
