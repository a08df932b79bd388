/*
 * Extends BaseView with an AskForBean setter and a showErrorToast overload that takes a message.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.AskForBean;

// 窗口的view
public interface AskForLeaveView extends BaseView{
    void setRequestData(AskForBean list);

    // 显示默认的数据请求错误的提示框
    void showErrorToast(String msg);
}
