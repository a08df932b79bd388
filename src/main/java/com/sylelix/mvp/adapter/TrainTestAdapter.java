/*
 * Supplies a view pager with the fragments of a caller's list. getItem returns the fragment at the
 * page position and getCount returns the list size, so the order and number of pages follow the
 * list.
 */
package com.sylelix.mvp.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylelix.nestle.activity.base.MBaseFragment;

import java.util.List;

/**
 * One pager page per fragment, in list order.
 */
public class TrainTestAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself is kept, not a copy, so fragments added to it later change the page
     * count that the next getCount call reports.
     */
    private List<MBaseFragment> fragments;

    public TrainTestAdapter(FragmentManager fm, List<MBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public MBaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
