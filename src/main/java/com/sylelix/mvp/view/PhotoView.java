/*
 * Extends BaseView with photo save-success and failure callbacks that both carry a message.
 */
package com.sylelix.mvp.view;

public interface PhotoView extends BaseView {
    void onSavePhotoSuccess(String msg);

    void onSavePhotoFailuer(String msg);
}
