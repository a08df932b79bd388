/*
 * Binds WorkPayListActivity's title, list and back button from the source, and wires two
 * callbacks. Item clicks on the list call itemClick with the row position, and debounced
 * back-button clicks call onClick. Each lookup is required, so injection fails on the first
 * missing id. reset nulls all three fields, so the activity no longer references the views.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.library.widget.NListView;

import top.zibin.luban.R;

/**
 * This binder imports top.zibin.luban.R, so title resolves through that class, while left resolves
 * through com.sylelix.nestlesuper.R. All three ids must be present in the inflated layout.
 */
public class WorkPayListActivity$$ViewInjector<T extends WorkPayListActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The list id comes from com.library.R, and the same constant is used for both the lookup and
    // the cast.
    view = finder.findRequiredView(source, com.library.R.id.list, "field 'list' and method 'itemClick'");
    target.list = finder.castView(view, com.library.R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the position p2 reaches the activity; the clicked view and the row id are
          // dropped.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, com.sylelix.nestlesuper.R.id.left, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    target.title = null;
    target.list = null;
    target.back = null;
  }
}
