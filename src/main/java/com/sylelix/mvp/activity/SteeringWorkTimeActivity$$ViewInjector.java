/*
 * Binds the attendance screen's views into SteeringWorkTimeActivity fields and wires its clicks
 * for ButterKnife. inject looks up each view by id in source, casts it into the matching target
 * field, and attaches debouncing listeners that all forward to the single target.onClick. reset
 * clears the bound fields, so the activity holds no views until inject runs again.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.library.widget.NListView;

import top.zibin.luban.R;

public class SteeringWorkTimeActivity$$ViewInjector<T extends com.sylelix.mvp.activity.SteeringWorkTimeActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is found as required, so a layout lacking any of these ids fails during binding
     * rather than leaving a null field; the description string names the field or method in that
     * failure message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.startdate, "field 'startdate' and method 'onClick'");
        target.startdate = (TextView) finder.castView(view, com.sylelix.nestlesuper.R.id.startdate, "field 'startdate'");
        // startdate and overdate are both fields and click sources: after the cast, the same view
        // also gets a listener that passes the clicked view to onClick, where its id picks the
        // date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.overdate, "field 'overdate' and method 'onClick'");
        target.overdate = (TextView) finder.castView(view, com.sylelix.nestlesuper.R.id.overdate, "field 'overdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.library.R.id.list, "field 'list'");
        target.list = (NListView) finder.castView(view, com.library.R.id.list, "field 'list'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.layout_scroll, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, com.sylelix.nestlesuper.R.id.layout_scroll, "field 'scrollView'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.title_name, "field 'titleName'");
        target.titleName = (TextView) finder.castView(view, com.sylelix.nestlesuper.R.id.title_name, "field 'titleName'");
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.search_id, "field 'keyword'");
        target.keyword = (EditText) finder.castView(view, com.sylelix.nestlesuper.R.id.search_id, "field 'keyword'");
        // left is bound only for its click and is never stored in a field; onClick uses its id to
        // close the screen.
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The submit button, like left, gets no field; its click reaches onClick, which asks the
        // presenter to load the attendance list.
        view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the seven stored views are nulled; the listeners set on the views are not removed here.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.startdate = null;
        target.overdate = null;
        target.list = null;
        target.scrollView = null;
        target.titleName = null;
        target.keyword = null;
    }
}
