/*
 * Binds EhrentafelActivity's web view, back button and title at runtime, and routes back-button
 * clicks through a debouncing listener to target.onClick. reset sets the same three fields to
 * null.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class EhrentafelActivity$$ViewInjector<T extends com.sylelix.mvp.activity.EhrentafelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if its id is absent from the source, so the layout must hold all three
    // ids.
    view = finder.findRequiredView(source, R.id.webview_image, "field 'webViewImage'");
    target.webViewImage = finder.castView(view, R.id.webview_image, "field 'webViewImage'");
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title id is taken from top.zibin.luban.R, while the other two come from the app's R.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.webViewImage = null;
    target.left = null;
    target.title = null;
  }
}
