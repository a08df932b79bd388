/*
 * Validates in-shop and leave-shop entries for a ComeShopView, sends them through ComeShopModel,
 * and logs every reply to the local FinalDb under the screen title. sendRequestData checks fields
 * in a fixed order and shows a prompt for the first rule that fails; it reaches the model only
 * when every rule passes. The isFirst value is stored in seleteType before validation so the
 * success callback can see it. Both callbacks close the loading dialog, show a prompt dialog and
 * then write a log row tagged with the user captured at construction.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;
import android.widget.TextView;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.Search;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.model.ComeShopModel;
import com.sylelix.mvp.view.ComeShopView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ComeShopPresenter implements ComeShopModel.OnSendListener {

    private ComeShopView comeView;
    private ComeShopModel model;
    private Context context;

    /**
     * Holds the isFirst value of the latest sendRequestData call, even when validation stopped
     * that call.
     */
    private int seleteType = 1;
    /**
     * Used as the log flag for every reply written by savaLog.
     */
    private String title;
    FinalDb finalDb;
    List<UserInfo> userInfos;

    public ComeShopPresenter(ComeShopView comeView, Context context, String title) {
        this.comeView = comeView;
        this.model = new ComeShopModel(context);
        this.context = context;
        this.title = title;
        this.finalDb = DataBaseUtil.getFinalDB(context);
        // Captured once; savaLog takes the first row, so at least one logged-in user must exist at
        // construction.
        this.userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
    }

    public void sendRequestData(int isFirst, int isOk, TextView name, TextView code, TextView start, TextView shop, TextView shopId, TextView department, TextView time, int LoginID, Search search, String inshopornot) {
        this.seleteType = isFirst;
        String str = "";
        // ShopID is used when set and nonzero, otherwise Shopid when set and not equal to 0; if
        // neither holds, str stays empty and fails the shop check for isFirst 1.
        if (search != null && !CheckUtil.isNull(search.ShopID) && search.ShopID != 0) {
            str = search.ShopID + "";
        } else if (search != null && !CheckUtil.isNull(search.Shopid) && !CheckUtil.checkEquels(search.Shopid, 0)) {
            str = search.Shopid + "";
        }
        // The checks are ordered, and only the prompt for the first failing rule is shown.
        if (CheckUtil.isNull(name.getText().toString()) || CheckUtil.isNull(search)) {
            comeView.showPromptToast("请填写促销员名称");
        } else if (CheckUtil.isNull(start.getText().toString())) {
            comeView.showPromptToast("请填写入项目日期");
        } else if (isFirst == 1 && CheckUtil.isNull(time.getText().toString())) {
            // With isFirst 1 and no time, an empty department is reported first, so the department
            // prompt wins over the time prompt.
            if (CheckUtil.isNull(department.getText().toString())) {
                comeView.showPromptToast("请填写项目岗位");
            } else {
                comeView.showPromptToast("请填写入店时间");
            }
        } else if (isFirst == 1 && CheckUtil.isNull(str)) {
            comeView.showPromptToast("请填写门店名称");
        } else if (isFirst == 1 && CheckUtil.isNull(department.getText().toString())) {
            comeView.showPromptToast("请填写项目岗位");
        } else if (isFirst == 2 && CheckUtil.isNull(search.getPreoutTime()) && !CheckUtil.isNull(search.getPreShopName())) {
            comeView.showPromptToast("请填写离店日期");
        } else if (isFirst == 3 && CheckUtil.isNull(time.getText().toString()) && CheckUtil.isNull(search.getLeaveShop())) {
            comeView.showPromptToast("请填写离店信息或者入店信息");
        } else if (!CheckUtil.isNull(time.getText().toString()) && DateUtil.parseToDateLong(start.getText().toString().trim(), "yyyy-MM-dd") > DateUtil.parseToDateLong(time.getText().toString(), "yyyy-MM-dd")) {
            comeView.showPromptToast("入店时间不能早于入项目时间");
        } else {
            comeView.showLoaddingDialog();
            // str is used only for validation; the model receives the raw text of the shop and
            // shopId views instead.
            model.sendRequest(isOk, name.getText().toString(), code.getText().toString(), start.getText().toString(), shop.getText().toString(), shopId.getText().toString(), time.getText().toString(), LoginID, search, inshopornot, this);
        }
    }

    @Override
    public void onSuccess(String msg) {
        comeView.dismissLoaddingDialog();

        // All three branches pass the same flags, so seleteType does not change the dialog here.
        if (seleteType == 3) {
            comeView.showPromptDialog(msg, false, true, false);
        } else if (seleteType == 1) {
            comeView.showPromptDialog(msg, false, true, false);
        } else {
            comeView.showPromptDialog(msg, false, true, false);
        }
        // Logged after the dialog is shown, using title as the flag.
        savaLog(title,msg);
    }


    public void savaLog(String type, String logInfo) {
        LocalLog localLog = new LocalLog();
        localLog.setLOGINID(userInfos.get(0).getUserName());//谁登陆的？
        localLog.setLogFlag(type);
        localLog.setLogInfo(logInfo);
        localLog.setCreateData(com.sylelix.nestle.tool.DateUtil.getDateAndTime());
        localLog.setQueryDate(com.sylelix.nestle.tool.DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    @Override
    public void onFailure(int type, String msg) {
        comeView.dismissLoaddingDialog();
        // Only type 2 gets the first and last flags set; every other failure type uses all-false
        // flags.
        if (type == 2) {
            comeView.showPromptDialog(msg, true, false, true);
        } else {
            comeView.showPromptDialog(msg, false, false, false);
        }
        savaLog(title,msg);
    }
}
