/*
 * Binds the views of the gift report screen to the fields of a GiftSearchActivity and routes their
 * clicks to its single onClick method. inject looks up each view by id in the source, casts it to
 * the field's type and stores it. It then attaches a click listener to the start date, end date,
 * back and submit views. reset nulls the six stored fields again.
 */
package com.sylelix.quechao.activity;

import android.view.View;

import butterknife.ButterKnife;

import top.zibin.luban.R;

public class GiftSearchActivity$$ViewInjector<T extends GiftSearchActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what the error names if no view with this id exists.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.startdate, "field 'startdate' and method 'onClick'");
        target.startdate = finder.castView(view, com.sylelix.nestlesuper.R.id.startdate, "field 'startdate'");
        // Every listener forwards to the same onClick, which tells the views apart by id; the
        // debouncing base class swallows rapid repeat clicks.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.overdate, "field 'overdate' and method 'onClick'");
        target.overdate = finder.castView(view, com.sylelix.nestlesuper.R.id.overdate, "field 'overdate'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.library.R.id.list, "field 'list'");
        target.list = finder.castView(view, com.library.R.id.list, "field 'list'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.layout_scroll, "field 'scrollView'");
        target.scrollView = finder.castView(view, com.sylelix.nestlesuper.R.id.layout_scroll, "field 'scrollView'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.title_name, "field 'titleName'");
        target.titleName = finder.castView(view, com.sylelix.nestlesuper.R.id.title_name, "field 'titleName'");
        // The back and submit views are only clicked, never kept in a field, so they are not cast.
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.submit, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.startdate = null;
        target.overdate = null;
        target.list = null;
        target.scrollView = null;
        target.titleName = null;
    }
}
