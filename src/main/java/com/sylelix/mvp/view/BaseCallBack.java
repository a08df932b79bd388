/*
 * Pair of no-argument callbacks for a dialog's cancel and confirm outcomes.
 */
package com.sylelix.mvp.view;

public interface BaseCallBack {
    void onDialogCancle();

    void onDialogComfirm();
}
