/*
 * Extends BaseView with SignBackImgBean lists for load and save results, plus a failure callback
 * with an int action.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.SignBackImgBean;

import java.util.List;

public interface SignBackImgView extends BaseView {
    void setRequestData(List<SignBackImgBean> list);

    void onSaveSuccess(List<SignBackImgBean> signBackImgBeans);

    void onFailuer(String msg, int action);
}
