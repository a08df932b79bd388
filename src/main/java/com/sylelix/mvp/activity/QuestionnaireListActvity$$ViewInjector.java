/*
 * Binds the questionnaire list screen's five views into the target activity's fields and routes
 * taps on the back button and the search icon to the target's onClicks handler. inject must run
 * before the activity reads any of those fields, and reset later nulls the same five fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class QuestionnaireListActvity$$ViewInjector<T extends com.sylelix.mvp.activity.QuestionnaireListActvity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes through findRequiredView, which fails with the given description if the id
     * is absent from the layout. castView then converts the view to the field's declared type, so
     * each field ends up holding the widget for its id.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'onClicks'");
        target.back = finder.castView(view, R.id.left, "field 'back'");
        // The debouncing listener filters rapid repeated taps before doClick runs, so one tap on
        // the back button reaches onClicks once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClicks(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.searchtext, "field 'searchtext'");
        target.searchtext = finder.castView(view, R.id.searchtext, "field 'searchtext'");
        // Search is both a bound field and a click source, like back. Both listeners call the same
        // onClicks, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onClicks'");
        target.search = finder.castView(view, R.id.search, "field 'search'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClicks(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    /**
     * Only the field references are cleared here. The click listeners set in inject stay attached
     * to the views.
     */
    @Override public void reset(T target) {
        target.back = null;
        target.title = null;
        target.searchtext = null;
        target.search = null;
        target.listview = null;
    }
}
