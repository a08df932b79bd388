/*
 * Binds the activity's back button. It finds the required view with id left, stores it in the
 * target's left field and sends debounced clicks to the target's onClick. reset sets that field
 * back to null.
 */
package com.sylelix.nestle.huishi;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class MainGoodsShelfActivity$$ViewInjector<T extends com.sylelix.nestle.huishi.MainGoodsShelfActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (ImageButton) finder.castView(view, R.id.left, "field 'left'");
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.left = null;
  }
}
