/*
 * Runs an exam screen: it fetches the questions for a topic test and uploads the answers with a
 * punch type. TestSubjectModel reports back through two listener interfaces, and onSuccess2 and
 * onFailure each write a local log row. The forceUpload flag set by toUploadData decides in
 * onSuccess2 whether the completion dialog opens, so an upload call must come before that
 * callback.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.TestSubject;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.model.TestSubjectModel;
import com.sylelix.mvp.view.TestSubjectView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestlesuper.AppConfig;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class TestSubjectPresenter implements TestSubjectModel.OnRequestListener, TestSubjectModel.OnSaveListener {
    private TestSubjectView TestSubjectView;
    private TestSubjectModel model;
    private Context context;
    private boolean forceUpload;
    /**
     * The local database handle and the users flagged isLogin=1, both read once in the constructor
     * and used by savaLog.
     */
    FinalDb finalDb;
    List<UserInfo> userInfos;

    public TestSubjectPresenter(TestSubjectView TestSubjectView, Context context) {
        finalDb= DataBaseUtil.getFinalDB(context);
        userInfos=finalDb.findAllByWhere(UserInfo.class,"isLogin=1");
        this.TestSubjectView = TestSubjectView;
        this.model = new TestSubjectModel(context);
        this.context = context;
    }

    public void getRequestData(int TopicTestID) {
        TestSubjectView.showLoaddingDialog();
        model.getRequestData(TopicTestID, this);
    }

    public void toUploadData(boolean forceUpload, List<TestSubject> requestData, int topicTestID, int PunchType) {
        this.forceUpload = forceUpload;
        TestSubjectView.showLoaddingDialog();
        model.toUploadData(requestData, this, topicTestID, PunchType);
    }

    @Override
    public void onSuccess(List<TestSubject> data) {
        TestSubjectView.setRequestData(data);
    }

    /**
     * 考试回调
     *
     * @param data
     */
    @Override
    public void onSuccess2(String data) {
        TestSubjectView.dismissLoaddingDialog();
        // This shared flag is raised on every successful submission, and this class never clears
        // it.
        AppConfig.UPDATA_TEST_LIST = true;
        if (forceUpload) {
            TestSubjectView.getCompleteDialog();
        }
        savaLog("考试",data);

    }

    /**
     * Stores a LocalLog row tagged with flg, holding the first logged-in user's name, the full
     * timestamp and today's date. userInfos must hold at least one user, or get(0) throws.
     */
    public void savaLog(String flg,String logInfo) {
        LocalLog localLog = new LocalLog();
        localLog.setLOGINID(userInfos.get(0).getUserName());
        localLog.setLogFlag(flg);
        localLog.setLogInfo(logInfo);
        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    @Override
    public void onSaveFailure(String msg) {
        // Unlike onFailure, this path writes no log row.
        TestSubjectView.dismissLoaddingDialog();
        TestSubjectView.showToasts(msg);
    }

    /**
     * 成绩回调
     *
     * @param UserScore
     */
    @Override
    public void onGetUserScore(String UserScore) {
        TestSubjectView.getReturnData(UserScore);
    }

    /**
     * 失败回调
     *
     * @param msg
     */
    @Override
    public void onFailure(String msg) {
        TestSubjectView.dismissLoaddingDialog();
        TestSubjectView.showToasts(msg);
        savaLog("考试",msg);
    }
}
