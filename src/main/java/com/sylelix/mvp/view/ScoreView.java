/*
 * Extends BaseView with a ScoreList setter, a save callback, and a string total passed through
 * onScoreAll.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.ScoreList;

import java.util.List;

public interface ScoreView extends BaseView {
    void setRequestData(List<ScoreList> list);

    void onSaveSuccess();

    void onScoreAll(String all);
}
