/*
 * Binds the address-list screen's views to the activity's fields. Clicks on save, back and the add
 * row all go to the activity's onClicks, which tells them apart by view id. reset clears the bound
 * fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

@SuppressWarnings("ALL")
public class AddressListActivity$$ViewInjector<T extends com.sylelix.mvp.activity.AddressListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // These first five views are bound as fields only, with no click handling.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        // Save and back are bound as fields and also forward their clicks to onClicks.
        view = finder.findRequiredView(source, R.id.bt_title_right, "field 'save' and method 'onClicks'");
        target.save = finder.castView(view, R.id.bt_title_right, "field 'save'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'onClicks'");
        target.back = finder.castView(view, R.id.left, "field 'back'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClicks(p0);
            }
        });
        // layout_add gets a listener but no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.layout_add, "method 'onClicks'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClicks(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.title = null;
        target.name = null;
        target.phone = null;
        target.address = null;
        target.list = null;
        target.save = null;
        target.back = null;
    }
}
