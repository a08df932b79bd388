/*
 * Drives a scheduling screen. getRequestData and saveRequestData open the loading dialog and pass
 * the work to DatePickerModel with this presenter as the listener. The model answers through the
 * four callbacks below. The constructor opens the FinalDb and reads the logged-in users once, and
 * savaLog uses that list to record every save result. Load success hands the list to the view
 * without closing the dialog.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.DatePickerSubject;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.model.DatePickerModel;
import com.sylelix.mvp.view.DatePickerView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DatePickerPresenter implements DatePickerModel.OnDateListener,
		DatePickerModel.OnSaveListener {

	private DatePickerModel model;
	private DatePickerView view;
	private Context context;
	FinalDb finalDb;
	List<UserInfo> userInfos;
	public DatePickerPresenter(DatePickerView view, Context context) {
		finalDb = DataBaseUtil.getFinalDB(context);
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		this.view = view;
		model = new DatePickerModel(context);
		this.context = context;
	}
	/**
	 * Saves one LocalLog row under the first logged-in user's name. This needs at least one
	 * isLogin=1 row in the constructor's snapshot, or get(0) throws.
	 */
	public void savaLog(String fun,String info){
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(fun);
		localLog.setLogInfo(info);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}
	
	public void getRequestData(String date,String shopId) {
		view.showLoaddingDialog();
		model.getRequestData(date,shopId, this);
	}

	public void saveRequestData(List<DatePickerSubject> date) {
		view.showLoaddingDialog();
		model.toUploadData(date, this);
	}

	@Override
	public void onDateSuccess(List<DateList> data) {
		view.setRequestData(data);
	}

	@Override
	public void onDateFailure(String data2) {
		view.dismissLoaddingDialog();
		view.showErrorToast();
	}

	@Override
	public void onSuccess(String data) {
		view.showToasts(data);
		savaLog("排班", data);
		view.onSaveSuccess();
	}

	@Override
	public void onFailure(String data2) {
		view.dismissLoaddingDialog();
		savaLog("排班", data2);
		view.onSaveFailer(data2);
	}
	
}
