/*
 * Binds the fragment's list view. On inject it looks up the required view with the list id and
 * casts it into the target's field. On reset it clears that field.
 */
package com.sylelix.mvp;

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
