/*
 * Extends BaseView with one no-argument callback for a finished save.
 */
package com.sylelix.mvp.view;

public interface AddressAddView extends BaseView {
    void onSaveSuccess();
}
