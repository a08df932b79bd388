/*
 * Standalone view with a prompt toast, a yes/no prompt dialog, and loading-dialog hooks.
 */
package com.sylelix.mvp.view;

public interface LeaveShopView {
    void showPromptToast(String msg);

    void showPromptDialog(String msg, boolean showYes, boolean showNo);

    void showLoaddingDialog();

    void dismissLoaddingDialog();

}
