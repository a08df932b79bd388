/*
 * Binds the add-address screen's views to the activity's fields and sends clicks on the back, save
 * and province views to the activity's OnClicks handler. inject looks up each view by id, casts it
 * into the matching field and, for clickable views, sets a listener that forwards the clicked
 * view. reset clears the same fields again.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

@SuppressWarnings("ALL")
public class AddressAddActivity$$ViewInjector<T extends com.sylelix.mvp.activity.AddressAddActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text names the field and method tied to this id, and ButterKnife reports it if the
        // layout has no view with that id.
        view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'OnClicks'");
        target.back = finder.castView(view, R.id.left, "field 'back'");
        // The same view fills the field and gets the listener. The listener passes the clicked
        // view on, so OnClicks can switch on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.OnClicks(p0);
            }
        });
        // title and the later plain fields are only bound; taps on them are not routed anywhere.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // bt_title_right is the save button, and its clicks reach the validate-and-submit branch
        // of OnClicks.
        view = finder.findRequiredView(source, R.id.bt_title_right, "field 'save' and method 'OnClicks'");
        target.save = finder.castView(view, R.id.bt_title_right, "field 'save'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.OnClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        // province is a clickable TextView, so a tap opens the city picker instead of editing
        // text.
        view = finder.findRequiredView(source, R.id.province, "field 'province' and method 'OnClicks'");
        target.province = finder.castView(view, R.id.province, "field 'province'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.OnClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = finder.castView(view, R.id.city, "field 'city'");
        view = finder.findRequiredView(source, R.id.area, "field 'area'");
        target.area = finder.castView(view, R.id.area, "field 'area'");
        view = finder.findRequiredView(source, R.id.country, "field 'country'");
        target.country = finder.castView(view, R.id.country, "field 'country'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.code, "field 'code'");
        target.code = finder.castView(view, R.id.code, "field 'code'");
    }

    @Override
    public void reset(T target) {
        target.back = null;
        target.title = null;
        target.save = null;
        target.name = null;
        target.phone = null;
        target.province = null;
        target.city = null;
        target.area = null;
        target.country = null;
        target.address = null;
        target.code = null;
    }
}
