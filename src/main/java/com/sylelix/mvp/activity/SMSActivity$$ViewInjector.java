/*
 * Binds the title text view and left image button through the ButterKnife finder, which requires
 * each view to exist in the source. reset nulls both fields so the activity stops holding those
 * views.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import top.zibin.luban.R;

public class SMSActivity$$ViewInjector<T extends SMSActivity> implements ButterKnife.Injector<T> {

  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title is looked up with the id from top.zibin.luban.R and left with the app's own R,
    // matching the activity's field annotations.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "field 'left'");
    target.left = finder.castView(view, com.sylelix.nestlesuper.R.id.left, "field 'left'");
  }

  public void reset(T target) {
    target.title = null;
    target.left = null;
  }
}
