/*
 * Binds CheckDetailActivity's views once its layout exists. inject finds each required view in the
 * source by resource id, casts it into the matching target field, and sends clicks on five of them
 * to the target's single onClick(View) through debouncing listeners. reset nulls the same fields
 * that inject filled, so inject runs after the content view is set and reset when the target is
 * torn down. The text passed with each lookup only names the binding in the error raised if that
 * view is absent.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class CheckDetailActivity$$ViewInjector<T extends CheckDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * One local view variable is reused for every lookup, so each listener is attached right after
   * its own lookup, before the next lookup overwrites the variable.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_detail_list, "field 'check_detail_list'");
    target.check_detail_list = finder.castView(view, R.id.check_detail_list, "field 'check_detail_list'");
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    // The debouncing listener ignores rapid repeat clicks and hands the clicked view to onClick,
    // which tells the buttons apart by switching on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This lookup uses an id from a different R class than the other views, and the layout must
    // still contain a view with that id or injection fails.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startdate' and method 'onClick'");
    target.startdate = finder.castView(view, R.id.start_time, "field 'startdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.end_time, "field 'overdate' and method 'onClick'");
    target.overdate = finder.castView(view, R.id.end_time, "field 'overdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.shop_address, "field 'shopAddress'");
    target.shopAddress = finder.castView(view, R.id.shop_address, "field 'shopAddress'");
    view = finder.findRequiredView(source, R.id.kaoqin_days, "field 'kaoQinDays'");
    target.kaoQinDays = finder.castView(view, R.id.kaoqin_days, "field 'kaoQinDays'");
    view = finder.findRequiredView(source, R.id.three_Salary_days, "field 'threeSalaryDays'");
    target.threeSalaryDays = finder.castView(view, R.id.three_Salary_days, "field 'threeSalaryDays'");
    view = finder.findRequiredView(source, R.id.havesalarydays, "field 'haveSalaryDays'");
    target.haveSalaryDays = finder.castView(view, R.id.havesalarydays, "field 'haveSalaryDays'");
    view = finder.findRequiredView(source, R.id.work_time_days, "field 'workTimeDays'");
    target.workTimeDays = finder.castView(view, R.id.work_time_days, "field 'workTimeDays'");
    view = finder.findRequiredView(source, R.id.havecheckdays, "field 'haveCheckDays'");
    target.haveCheckDays = finder.castView(view, R.id.havecheckdays, "field 'haveCheckDays'");
    view = finder.findRequiredView(source, R.id.no_check_day, "field 'noCheckDays'");
    target.noCheckDays = finder.castView(view, R.id.no_check_day, "field 'noCheckDays'");
    view = finder.findRequiredView(source, R.id.show_or_not, "field 'showOrNot'");
    target.showOrNot = finder.castView(view, R.id.show_or_not, "field 'showOrNot'");
    // The submit and pass buttons only get click listeners; no field keeps them, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.submit_check_list, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.checkPass, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.check_detail_list = null;
    target.left = null;
    target.title = null;
    target.startdate = null;
    target.overdate = null;
    target.name = null;
    target.shopAddress = null;
    target.kaoQinDays = null;
    target.threeSalaryDays = null;
    target.haveSalaryDays = null;
    target.workTimeDays = null;
    target.haveCheckDays = null;
    target.noCheckDays = null;
    target.showOrNot = null;
  }
}
