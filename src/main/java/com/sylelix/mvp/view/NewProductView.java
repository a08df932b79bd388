/*
 * Extends BaseView like AskForLeaveView, and adds a callback that delivers a JSONObject.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.AskForBean;

import org.json.JSONObject;

public interface NewProductView extends BaseView {

    void setRequestData(AskForBean list);

    void showErrorToast(String msg);

    // 显示数据库请求成功
    void showonSqlSuccess(JSONObject jsonObject);
}
