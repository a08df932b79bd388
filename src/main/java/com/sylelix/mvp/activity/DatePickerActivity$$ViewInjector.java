/*
 * Binds DatePickerActivity's annotated views and click handlers at runtime. inject looks up each
 * required view in the source, stores it in the matching field of the target, and wires four
 * clickable views to target.onClick through a debouncing listener. reset sets the stored fields
 * back to null. inject must run after the layout is set, because a missing id makes the lookup
 * fail.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class DatePickerActivity$$ViewInjector<T extends com.sylelix.mvp.activity.DatePickerActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup only names the field or method in the error
   * raised when the view is absent. The single local view is reused, so each listener attaches to
   * the view found just before it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on back or save reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title id comes from top.zibin.luban.R rather than the app's R, matching the field's
    // annotation.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bt_title_right, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.bt_title_right, "field 'confirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.has_day, "field 'hasDay'");
    target.hasDay = finder.castView(view, R.id.has_day, "field 'hasDay'");
    view = finder.findRequiredView(source, R.id.to_day, "field 'toDay'");
    target.toDay = finder.castView(view, R.id.to_day, "field 'toDay'");
    view = finder.findRequiredView(source, R.id.layout_prompt, "field 'layoutPrompt'");
    target.layoutPrompt = finder.castView(view, R.id.layout_prompt, "field 'layoutPrompt'");
    view = finder.findRequiredView(source, R.id.txt_select_month, "field 'txtSelectMonth'");
    target.txtSelectMonth = finder.castView(view, R.id.txt_select_month, "field 'txtSelectMonth'");
    view = finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendarView, "field 'calendarView'");
    // The month arrows are bound only for clicks and have no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.img_select_last_month, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_select_next_month, "method 'onClick'");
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
    target.title = null;
    target.confirm = null;
    target.area = null;
    target.hasDay = null;
    target.toDay = null;
    target.layoutPrompt = null;
    target.txtSelectMonth = null;
    target.calendarView = null;
  }
}
