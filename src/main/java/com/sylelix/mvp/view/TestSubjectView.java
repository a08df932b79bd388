/*
 * Extends BaseView with a TestSubject setter, a callback taking a string, and a no-argument
 * completion hook.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.TestSubject;

import java.util.List;

public interface TestSubjectView extends BaseView {

    void setRequestData(List<TestSubject> list);

    void getReturnData(String text);

    void getCompleteDialog();
}
