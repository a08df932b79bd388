/*
 * Standalone view with a prompt toast, loading-dialog hooks, and a prompt dialog that takes yes,
 * no and hide-loading flags.
 */
package com.sylelix.mvp.view;

public interface ComeShopView {
    void showPromptToast(String msg);

    void showPromptDialog(String msg, boolean showYes, boolean showNo, boolean isHideLoadding);

    void showLoaddingDialog();

    void dismissLoaddingDialog();
}
