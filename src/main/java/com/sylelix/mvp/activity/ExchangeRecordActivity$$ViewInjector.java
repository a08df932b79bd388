/*
 * Binds the exchange-record screen's views into an ExchangeRecordActivity by resource id: the
 * list, the back button and the title text are each looked up, cast to the field's type and
 * stored. Clicks on the back button go through a debouncing listener to the activity's onClick.
 * reset nulls the same three fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class ExchangeRecordActivity$$ViewInjector<T extends ExchangeRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick();
        }
      });
    // The title id comes from the top.zibin.luban R class rather than the app's R;
    // findRequiredView still throws if the inflated layout has no view with that id.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.left = null;
    target.title = null;
  }
}
