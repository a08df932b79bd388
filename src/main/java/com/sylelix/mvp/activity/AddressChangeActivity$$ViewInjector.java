/*
 * Binds two views of AddressChangeActivity from its layout: inject finds the back button and the
 * title by id, stores them in the activity's fields and sends back-button clicks to the activity's
 * onClick. Reset sets both fields back to null.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class AddressChangeActivity$$ViewInjector<T extends AddressChangeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = finder.castView(view, R.id.left, "field 'left'");
        // Debouncing drops further clicks until the current click has been handled on the main
        // thread.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    @Override public void reset(T target) {
        target.left = null;
        target.title = null;
    }
}
