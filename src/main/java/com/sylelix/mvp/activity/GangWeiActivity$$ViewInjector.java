/*
 * Binds GangWeiActivity's title, back button, search field and submit button by resource id and
 * casts each one to the field's type. Back and submit each get a debouncing listener that passes
 * the clicked view to the same onClick, which tells them apart by id. reset nulls all four fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import top.zibin.luban.R;

public class GangWeiActivity$$ViewInjector<T extends GangWeiActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Here the imported R is top.zibin.luban.R, so the app's own ids below are written in full
    // with com.sylelix.nestlesuper.R.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The view with id left is stored in the field named back.
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, com.sylelix.nestlesuper.R.id.left, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.search_info_1, "field 'input'");
    target.input = finder.castView(view, com.sylelix.nestlesuper.R.id.search_info_1, "field 'input'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, com.sylelix.nestlesuper.R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.back = null;
    target.input = null;
    target.submit = null;
  }
}
