/*
 * Binds LocalDataActivity's views from a ButterKnife Finder source and sends clicks on four of
 * them to the activity's single onClick. inject looks up each view by id, casts it into the
 * matching activity field and, where a click binding exists, attaches a DebouncingOnClickListener.
 * reset nulls the five view fields. inject must run before the activity reads those fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class LocalDataActivity$$ViewInjector<T extends com.sylelix.mvp.activity.LocalDataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout. A
    // layout without start_time therefore stops injection here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.start_time, "field 'startdate' and method 'onClick'");
    target.startdate = finder.castView(view, R.id.start_time, "field 'startdate'");
    // DebouncingOnClickListener drops rapid repeated clicks and passes the rest to doClick, which
    // forwards the clicked view to the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.end_time, "field 'overdate' and method 'onClick'");
    target.overdate = finder.castView(view, R.id.end_time, "field 'overdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title id comes from the top.zibin.luban R class, not the app's own R. It gets a field
    // but no click binding.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    // submit_check is looked up only to attach its listener. No field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.submit_check, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here. The listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.startdate = null;
    target.overdate = null;
    target.left = null;
    target.title = null;
    target.listView = null;
  }
}
