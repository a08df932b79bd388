package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ScoreList;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.model.ScoreModel;
import com.sylelix.mvp.view.ScoreView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Handles score loading, the total score and score commits through ScoreModel, implementing three
 * listener interfaces. The constructor opens the FinalDb and reads the logged-in users once.
 * savaLog uses that list to write a LocalLog row after each commit result and each failure.
 */
public class ScorePresenter implements ScoreModel.OnScoreListener, ScoreModel.OnCommitListener,
		ScoreModel.OnAllScoreListener {

	private ScoreModel model;
	private ScoreView view;
	private Context context;
	FinalDb finalDb;
	List<UserInfo> users;

	public ScorePresenter(ScoreView view, Context context) {
		finalDb = DataBaseUtil.getFinalDB(context);
		users = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		this.view = view;
		model = new ScoreModel(context);
		this.context = context;
	}

	public void getRequestData(String date) {
		view.showLoaddingDialog();
		model.getRequestData(date, this);
	}

	/**
	 * Shows no loading dialog, and the matching onSuccess(String) does not close one.
	 */
	public void getAllScore() {
		model.getAllScore(this);
	}

	public void commitRequestData(String date,List<ScoreList> data) {
		view.showLoaddingDialog();
		model.commitRequestData(date ,data, this);
	}

	@Override
	public void onSuccess(List<ScoreList> data) {
		view.setRequestData(data);
	}

	@Override
	public void onSuccess2(String data) {
		view.dismissLoaddingDialog();
		savaLog("积分商城", data);
		view.onSaveSuccess();
	}

	@Override
	public void onSuccess(String data) {
		view.onScoreAll(data);
	}

	@Override
	public void onFailure(String data2) {
		view.dismissLoaddingDialog();
		savaLog("积分商城", data2);
		view.showToasts(data2);
	}

	/**
	 * Needs at least one isLogin=1 row in the snapshot taken by the constructor, or get(0) throws.
	 * Logins made later are not seen.
	 */
	public void savaLog(String fun, String info) {
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(users.get(0).getUserName());
		localLog.setLogFlag(fun);
		localLog.setLogInfo(info);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

}
