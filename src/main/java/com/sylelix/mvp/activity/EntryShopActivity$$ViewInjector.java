/*
 * Binds EntryShopActivity's title and back button and registers debounced click listeners on six
 * views. All of them forward to target.onClicks, which tells them apart by id. Only title and left
 * are stored on the target, so reset clears just those two; the other five views are reached only
 * through their listeners.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import top.zibin.luban.R;

/**
 * R here is top.zibin.luban.R. Every other id must therefore be qualified with
 * com.sylelix.nestlesuper.R, and an unqualified id would resolve against the wrong class.
 */
public class EntryShopActivity$$ViewInjector<T extends com.sylelix.mvp.activity.EntryShopActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails if its id is absent from the source, so the layout must contain
   * every bound id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // left is both stored and clickable, so one lookup gives it a field and a listener.
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "field 'left' and method 'onClicks'");
    target.left = finder.castView(view, com.sylelix.nestlesuper.R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    // No field is kept for this view; the local is reused for the next lookup once its listener is
    // attached.
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.entry_shop, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.leave_shop, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.entry_search, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.leave_search, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.SMS, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.left = null;
  }
}
