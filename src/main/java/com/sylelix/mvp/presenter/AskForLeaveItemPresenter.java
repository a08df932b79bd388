/*
 * Loads check-list data and submits leave requests through AskForLeaveItemModel, and records each
 * submission result in the local FinalDb log. The logged-in user is read once at construction and
 * is tagged on every log row written by savaLog. Both request methods show a loading dialog first.
 * Save callbacks log the message before notifying the view, while the load callbacks touch only
 * the view.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AskForLeaveItemBean;
import com.sylelix.mvp.bean.CheckList;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.model.AskForLeaveItemModel;
import com.sylelix.mvp.view.AskForLeaveItemView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AskForLeaveItemPresenter implements AskForLeaveItemModel.OnCheckDataListener, AskForLeaveItemModel.OnSaveListener {

    private AskForLeaveItemView view;
    private AskForLeaveItemModel model;
    private Context context;

    FinalDb finalDb;
    List<UserInfo> userInfos;

    public AskForLeaveItemPresenter(AskForLeaveItemView view, Context context) {
        this.view = view;
        this.model = new AskForLeaveItemModel(context);
        this.context = context;
        this.finalDb = DataBaseUtil.getFinalDB(context);
        // Snapshot taken once at construction, so a login change after that is not seen by
        // savaLog.
        this.userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
    }

    public void getReqauestData(String url, String txt) {
        view.showLoaddingDialog();
        model.getRequestData(url, txt, this);
    }

    public void saveRequestData(AskForLeaveItemBean data) {
        view.showLoaddingDialog();
        model.toUploadData(data, this);
    }

    @Override
    public void onSuccess(List<CheckList> data) {
        view.setRequestData(data);
    }

    public void savaLog(String type, String logInfo) {
        LocalLog localLog = new LocalLog();
        // Requires at least one row with isLogin=1 at construction time, or get(0) throws; only
        // the first matching user is recorded.
        localLog.setLOGINID(userInfos.get(0).getUserName());//谁登陆的？
        localLog.setLogFlag(type);
        localLog.setLogInfo(logInfo);
        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.showErrorToast();
    }

    @Override
    public void onSaveSuccess(String msg) {
        view.showToasts(msg);
        // Logged before the view is told, so the row is saved even if the view finishes its screen
        // in onSaveSuccess.
        savaLog("请假", msg);
        view.onSaveSuccess();
    }

    @Override
    public void onSaveFailure(String msg) {
        // Unlike the success path, the loading dialog is closed here before the view reacts to the
        // failure.
        view.dismissLoaddingDialog();
        savaLog("请假", msg);
        view.onSaveFailuer(msg);
    }
}
