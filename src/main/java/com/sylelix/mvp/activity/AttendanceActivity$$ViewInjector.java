/*
 * Binds AttendanceActivity's fields to views found in the source. Each view is located with
 * findRequiredView and cast to the field's type. The back button also gets a debouncing click
 * listener that forwards clicks to target.onClick. reset sets every bound field back to null.
 */
package com.sylelix.mvp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;
import com.library.widget.MiUiViewPagerIndicator;

//Generated code from Butter Knife. Do not modify!
public class AttendanceActivity$$ViewInjector<T extends com.sylelix.mvp.activity.AttendanceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so the error for a missing view says
    // which binding failed.
    view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.left, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title id comes from the R class in top.zibin.luban, the same id used by the activity's
    // @InjectView.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.id_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.id_vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.id_vp, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.train, "field 'train'");
    target.train = finder.castView(view, R.id.train, "field 'train'");
    view = finder.findRequiredView(source, R.id.test, "field 'test'");
    target.test = finder.castView(view, R.id.test, "field 'test'");
  }

  @Override public void reset(T target) {
    target.back = null;
    target.title = null;
    target.indicator = null;
    target.viewPager = null;
    target.train = null;
    target.test = null;
  }
}
