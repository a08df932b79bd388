/*
 * Binds the two text views of the choice dialog into its fields and clears them again. inject
 * fills both fields from the layout, and reset sets both back to null.
 */
package com.sylelix.mvp.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

public class UserSexDialog$$ViewInjector<T extends com.sylelix.mvp.dialog.UserSexDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the source, so a
    // layout without this view stops injection.
    view = finder.findRequiredView(source, R.id.control, "field 'control'");
    target.control = finder.castView(view, R.id.control, "field 'control'");
    view = finder.findRequiredView(source, R.id.sales, "field 'sales'");
    target.sales = finder.castView(view, R.id.sales, "field 'sales'");
  }

  @Override public void reset(T target) {
    target.control = null;
    target.sales = null;
  }
}
