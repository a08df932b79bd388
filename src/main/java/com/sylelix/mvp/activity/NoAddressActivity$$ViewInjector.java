/*
 * Binds NoAddressActivity's back button and title to its fields and sends back-button clicks to
 * its onClick. inject must run before the target uses those fields, and reset clears them again.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class NoAddressActivity$$ViewInjector<T extends NoAddressActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks the view. Clicks
        // go through DebouncingOnClickListener, which drops rapid repeated clicks.
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = finder.castView(view, R.id.left, "field 'left'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    @Override
    public void reset(T target) {
        target.left = null;
        target.title = null;
    }
}
