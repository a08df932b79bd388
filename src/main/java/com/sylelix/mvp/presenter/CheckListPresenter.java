/*
 * Loads check items and submits supervisor reviews through CheckModel, writing each submission
 * result to the local FinalDb log. The logged-in user is captured once in the constructor and
 * stamped on each log row. Load callbacks only update the view. Save callbacks log first under a
 * fixed flag and then notify the view, and only the failure path closes the loading dialog here.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.CheckAllSubmit;
import com.sylelix.mvp.bean.CheckList;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.model.CheckModel;
import com.sylelix.mvp.view.CheckView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class CheckListPresenter implements CheckModel.OnCheckDataListener, CheckModel.OnSaveListener {

    private CheckView view;
    private CheckModel model;
    private Context context;

    FinalDb finalDb;
    List<UserInfo> userInfos;

    public CheckListPresenter(CheckView view, Context context) {
        this.view = view;
        this.model = new CheckModel(context);
        this.context = context;
        this.finalDb = DataBaseUtil.getFinalDB(context);
        // Read once, so a user who logs in or out later is not reflected in savaLog.
        this.userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
    }

    public void getReqauestData(String url, String txt) {
        view.showLoaddingDialog();
        model.getRequestData(url, txt, this);
    }

    public void saveRequestData(CheckAllSubmit data) {
        view.showLoaddingDialog();
        model.toUploadData(data, this);
    }

    @Override
    public void onSuccess(List<CheckList> data) {
        view.setRequestData(data);
    }


    public void savaLog(String type, String logInfo) {
        LocalLog localLog = new LocalLog();
        // Throws if no isLogin=1 row existed when the presenter was built; when several exist,
        // only the first is used.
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
        // The model's msg is not shown here; the view displays its own generic error instead.
        view.showErrorToast();
    }

    @Override
    public void onSaveSuccess(String msg) {
        view.showToasts(msg);
        savaLog("督导审核", msg);
        view.onSaveSuccess();
    }

    @Override
    public void onSaveFailure(String msg) {
        view.dismissLoaddingDialog();
        savaLog("督导审核", msg);
        view.onSaveFailuer(msg);
    }
}
