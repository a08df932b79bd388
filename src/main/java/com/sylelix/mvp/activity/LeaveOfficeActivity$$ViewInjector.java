/*
 * Binds the views and click handlers of LeaveOfficeActivity for ButterKnife. inject looks up each
 * required view by id in the source and casts it into the matching package-private field of the
 * target. It also attaches debounced listeners to the back and submit buttons, both of which
 * forward to target.onClick. reset nulls the same eight fields, so inject must run before the
 * activity touches them.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.library.widget.NListView;

import com.sylelix.nestlesuper.R;

public class LeaveOfficeActivity$$ViewInjector<T extends LeaveOfficeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field in the error ButterKnife raises if the id is
    // missing from the source. castView then casts to the field's declared type, so a view with
    // this id but another type fails here.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.search_info_1, "field 'input1'");
    target.input1 = finder.castView(view, R.id.search_info_1, "field 'input1'");
    view = finder.findRequiredView(source, R.id.search_info_2, "field 'input2'");
    target.input2 = finder.castView(view, R.id.search_info_2, "field 'input2'");
    // The list id comes from the library's R class rather than the app's. The NListView it
    // resolves to must sit in the activity's layout like every other required view.
    view = finder.findRequiredView(source, com.library.R.id.list, "field 'list'");
    target.list = finder.castView(view, com.library.R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.layout_scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.layout_scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.layout_prompt, "field 'layoutPrompt'");
    target.layoutPrompt = finder.castView(view, R.id.layout_prompt, "field 'layoutPrompt'");
    view = finder.findRequiredView(source, R.id.icon_error, "field 'errorPrompt'");
    target.errorPrompt = finder.castView(view, R.id.icon_error, "field 'errorPrompt'");
    view = finder.findRequiredView(source, R.id.text_prompt, "field 'textPrompt'");
    target.textPrompt = finder.castView(view, R.id.text_prompt, "field 'textPrompt'");
    // The back and submit buttons are looked up only to receive listeners and are not stored in
    // fields. Both share one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.left, "method 'onClick'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call, so a quick double tap
    // on submit does not reach onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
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
   * Only the fields are cleared here. The click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.input1 = null;
    target.input2 = null;
    target.list = null;
    target.scrollView = null;
    target.layoutPrompt = null;
    target.errorPrompt = null;
    target.textPrompt = null;
  }
}
