/*
 * Binds ShopNameSelectActivity's views from a finder and source object. inject looks up each
 * required view by resource id, casts it into the matching target field, and routes clicks on the
 * back and submit views through debouncing listeners to target.onClick. reset nulls the same eight
 * fields so the target keeps no view references after unbinding, so any field added to inject must
 * also be cleared there. The string passed with each lookup names the field or method for the
 * finder's error message when a view is missing.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class ShopNameSelectActivity$$ViewInjector<T extends ShopNameSelectActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back view is both a field and a click source, so the one looked-up view is cast into
        // target.left and also given a listener.
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = finder.castView(view, R.id.left, "field 'left'");
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a
        // double tap does not reach onClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        // Unlike the other lookups, the title id is taken from top.zibin.luban.R rather than the
        // app's R class.
        view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
        target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.promoter_check, "field 'promoterCheck'");
        target.promoterCheck = finder.castView(view, R.id.promoter_check, "field 'promoterCheck'");
        view = finder.findRequiredView(source, R.id.actualizar_list, "field 'shopNameListview'");
        target.shopNameListview = finder.castView(view, R.id.actualizar_list, "field 'shopNameListview'");
        view = finder.findRequiredView(source, R.id.actualizar_search_info, "field 'search'");
        target.search = finder.castView(view, R.id.actualizar_search_info, "field 'search'");
        view = finder.findRequiredView(source, R.id.layout_prompt, "field 'layoutPrompt'");
        target.layoutPrompt = finder.castView(view, R.id.layout_prompt, "field 'layoutPrompt'");
        view = finder.findRequiredView(source, R.id.icon_error, "field 'errorPrompt'");
        target.errorPrompt = finder.castView(view, R.id.icon_error, "field 'errorPrompt'");
        view = finder.findRequiredView(source, R.id.text_prompt, "field 'textPrompt'");
        target.textPrompt = finder.castView(view, R.id.text_prompt, "field 'textPrompt'");
        // The submit view is bound only for clicks, so no field is assigned and reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.actualizar_submit, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    @Override public void reset(T target) {
        target.left = null;
        target.title = null;
        target.promoterCheck = null;
        target.shopNameListview = null;
        target.search = null;
        target.layoutPrompt = null;
        target.errorPrompt = null;
        target.textPrompt = null;
    }
}
