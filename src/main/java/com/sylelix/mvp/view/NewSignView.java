/*
 * Extends BaseView with a message-carrying success, an action-coded failure, and a JSONObject
 * callback for saved data.
 */
package com.sylelix.mvp.view;

import org.json.JSONObject;

public interface NewSignView extends BaseView {
    void onSaveSuccess(String msg);

    void onFailuer(String msg, int action);

    void onSqlDataSaveSuccess(JSONObject jsonObject);
}
