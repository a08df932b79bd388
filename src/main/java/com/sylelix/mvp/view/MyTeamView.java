/*
 * Extends BaseView with MyTeam2Bean lists for load and save results, plus a failure callback with
 * an int action.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.MyTeam2Bean;

import java.util.List;

public interface MyTeamView extends BaseView {
    void setRequestData(List<MyTeam2Bean> list);

    void onSaveSuccess(List<MyTeam2Bean> myTeam2Beans);

    void onFailuer(String msg, int action);
}
