/*
 * Declares an activity on BaseActivity whose init and both title-button hooks are empty, so it
 * builds nothing and ignores left and right clicks.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;

import com.sylelix.nestle.activity.base.BaseActivity;

public class DudaoProjectActivity extends BaseActivity {


    @Override
    protected void init(Bundle savedInstanceState) {


    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }
}
