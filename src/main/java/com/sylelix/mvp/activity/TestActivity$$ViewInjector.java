/*
 * Binds TestActivity's views for ButterKnife: inject looks up each required view by id in the
 * source, casts it into the matching target field, and for left, layoutToSearch and bt_title_right
 * also sends clicks to target.onClicks; reset nulls the same nine fields so the activity stops
 * holding the views.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class TestActivity$$ViewInjector<T extends TestActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the description
    // string names the field and method for that error.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClicks'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    // The listener must go on the current view before the shared view variable is reassigned by
    // the next lookup; DebouncingOnClickListener ignores a click that arrives while an earlier one
    // is still being handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.test_score, "field 'testScore'");
    target.testScore = finder.castView(view, R.id.test_score, "field 'testScore'");
    view = finder.findRequiredView(source, R.id.layout_to_search, "field 'layoutToSearch' and method 'onClicks'");
    target.layoutToSearch = finder.castView(view, R.id.layout_to_search, "field 'layoutToSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.answer_time, "field 'answerTime'");
    target.answerTime = finder.castView(view, R.id.answer_time, "field 'answerTime'");
    // The bt_title_right view is stored in the field named save.
    view = finder.findRequiredView(source, R.id.bt_title_right, "field 'save' and method 'onClicks'");
    target.save = finder.castView(view, R.id.bt_title_right, "field 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.title_view, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.residue_time, "field 'residueTime'");
    target.residueTime = finder.castView(view, R.id.residue_time, "field 'residueTime'");
  }

  /**
   * Clears exactly the fields inject set; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.left = null;
    target.title = null;
    target.testScore = null;
    target.layoutToSearch = null;
    target.answerTime = null;
    target.save = null;
    target.list = null;
    target.layoutTitle = null;
    target.residueTime = null;
  }
}
