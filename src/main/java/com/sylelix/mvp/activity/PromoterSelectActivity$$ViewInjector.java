/*
 * Binds PromoterSelectActivity's nine @InjectView fields to their views by id and sends clicks on
 * the back button and the submit view to target.onClick. findRequiredView fails when an id is
 * missing and uses the quoted text in its error, so the layout must be in place before inject
 * runs. reset sets the same nine fields back to null.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;
import com.library.widget.NListView;

/**
 * Binds views and click listeners for {@link PromoterSelectActivity}
 */
public class PromoterSelectActivity$$ViewInjector<T extends PromoterSelectActivity> implements ButterKnife.Injector<T>{

  /**
   * source is the object the views are looked up in; each view is found, cast to its field's type
   * and stored on target.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
		view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posts after the first, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });

		view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");

		view = finder.findRequiredView(source, R.id.shopname_check, "field 'shopNameCheck'");
    target.shopNameCheck = finder.castView(view, R.id.shopname_check, "field 'shopNameCheck'");

		view = finder.findRequiredView(source, R.id.actualizar_submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.actualizar_submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });

		view = finder.findRequiredView(source, R.id.actualizar_search_info_1, "field 'search'");
    target.search = finder.castView(view, R.id.actualizar_search_info_1, "field 'search'");

		view = finder.findRequiredView(source, R.id.actualizar_list, "field 'promoterList'");
    target.promoterList = finder.castView(view, R.id.actualizar_list, "field 'promoterList'");

		view = finder.findRequiredView(source, R.id.layout_prompt, "field 'layoutPrompt'");
    target.layoutPrompt = finder.castView(view, R.id.layout_prompt, "field 'layoutPrompt'");

		view = finder.findRequiredView(source, R.id.icon_error, "field 'errorPrompt'");
    target.errorPrompt = finder.castView(view, R.id.icon_error, "field 'errorPrompt'");

		view = finder.findRequiredView(source, R.id.text_prompt, "field 'textPrompt'");
    target.textPrompt = finder.castView(view, R.id.text_prompt, "field 'textPrompt'");
  }

  /**
   * Drops the view references so that target no longer holds them after its views go away.
   */
  @Override public void reset(T target) {
    target.left = null;
    target.title = null;
    target.shopNameCheck = null;
    target.submit = null;
    target.search = null;
    target.promoterList = null;
    target.layoutPrompt = null;
    target.errorPrompt = null;
    target.textPrompt = null;
  }
}
