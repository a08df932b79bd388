package com.sylelix.mvp.adapter;

import android.support.v4.app.FragmentManager;

import com.sylelix.nestle.activity.base.MBaseFragment;

import java.util.List;

/**
 * The attendance pager's pages: one per fragment, in list order, as TrainTestAdapter.
 */
public class AttendanceAdapter extends TrainTestAdapter {

    public AttendanceAdapter(FragmentManager fm, List<MBaseFragment> fragments) {
        super(fm, fragments);
    }
}
