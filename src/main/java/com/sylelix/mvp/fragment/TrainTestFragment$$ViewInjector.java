/*
 * Binds the view with id R.id.list to the target's listView field on inject, failing through the
 * finder if it is missing, and nulls the field again on reset.
 */
package com.sylelix.mvp.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.library.R;

public class TrainTestFragment$$ViewInjector<T extends TrainTestFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
