/*
 * Binds ShopListActivity's left, title, input, search and listview fields by id. The left and
 * search views get debouncing listeners that call target.onClicks, and reset nulls the five
 * fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class ShopListActivity$$ViewInjector<T extends com.sylelix.mvp.activity.ShopListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // left and search are both stored and wired to onClicks. This class can call onClicks because
    // the method is package-private and the two classes share a package.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClicks'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = finder.castView(view, R.id.input, "field 'input'");
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onClicks'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // The debouncing listener lets only one click through per posted reset, so a double tap on
    // search sends one request.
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

  @Override public void reset(T target) {
    target.left = null;
    target.title = null;
    target.input = null;
    target.search = null;
    target.listview = null;
  }
}
