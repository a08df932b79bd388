/*
 * Standalone view with an int-driven progress display whose Android ProgressDialog can be fetched
 * or newly created, plus the loading dialog, an error toast, and a TrainTest list setter.
 */
package com.sylelix.mvp.view;

import android.app.ProgressDialog;

import com.sylelix.mvp.bean.TrainTest;

import java.util.List;

public interface TrainTestView {

    void showProgress();

    void setProgress(int progress);

    void dissmissProgress();

    ProgressDialog getProgressDialog();

    ProgressDialog newProgressDialog();

    void showLoaddingDialog();

    void dismissLoaddingDialog();

    void showErrorToast();

    void setRequestData(List<TrainTest> list);
}
