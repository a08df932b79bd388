/*
 * Binds TourShopActivity's back button, title text and expandable list to views found in the given
 * source, and sends back-button clicks to the activity's onClick. Each lookup is required, so a
 * layout missing any of the three ids makes injection fail, and the quoted field description names
 * the missing one. reset nulls the same three fields, so the activity stops holding the views.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class TourShopActivity$$ViewInjector<T extends TourShopActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.left, "field 'back'");
        // The debouncing listener drops repeated clicks that arrive in quick succession before it
        // forwards one to the activity.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
        target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.my_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.my_listview, "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        target.back = null;
        target.title = null;
        target.mListView = null;
    }
}
