/*
 * Extends BaseView with one setter that takes its data as a single string.
 */
package com.sylelix.mvp.view;

public interface ScoreRuleView extends BaseView {
    void setRequestData(String array);
}
