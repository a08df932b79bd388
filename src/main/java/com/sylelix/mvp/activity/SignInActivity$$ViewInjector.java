/*
 * Binds SignInActivity's left button: inject looks up the required view, casts it into the
 * target's left field and attaches a debouncing listener that forwards clicks to target.onClick,
 * while reset clears that field again.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class SignInActivity$$ViewInjector<T extends SignInActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (ImageButton) finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.left = null;
  }
}
