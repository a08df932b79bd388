/*
 * Binds SearchActivity's annotated view fields and click handlers. inject looks up each view by id
 * in the source, casts it to the field's type and stores it on the target. It then attaches
 * debouncing click listeners to the left and submit views, and both listeners forward to
 * target.onClick. reset clears only the field references and leaves the listeners already set on
 * the views in place.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import top.zibin.luban.R;

public class SearchActivity$$ViewInjector<T extends com.sylelix.mvp.activity.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent from the
    // source, so every listed view must exist in the inflated layout.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.search_info_1, "field 'input1'");
    target.input1 = finder.castView(view, com.sylelix.nestlesuper.R.id.search_info_1, "field 'input1'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.search_info_2, "field 'input2'");
    target.input2 = finder.castView(view, com.sylelix.nestlesuper.R.id.search_info_2, "field 'input2'");
    view = finder.findRequiredView(source, com.library.R.id.list, "field 'list'");
    target.list = finder.castView(view, com.library.R.id.list, "field 'list'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, com.sylelix.nestlesuper.R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.title_username, "field 'titleUserName'");
    target.titleUserName = finder.castView(view, com.sylelix.nestlesuper.R.id.title_username, "field 'titleUserName'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.layout_prompt, "field 'layoutPrompt'");
    target.layoutPrompt = finder.castView(view, com.sylelix.nestlesuper.R.id.layout_prompt, "field 'layoutPrompt'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.icon_error, "field 'errorPrompt'");
    target.errorPrompt = finder.castView(view, com.sylelix.nestlesuper.R.id.icon_error, "field 'errorPrompt'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.text_prompt, "field 'textPrompt'");
    target.textPrompt = finder.castView(view, com.sylelix.nestlesuper.R.id.text_prompt, "field 'textPrompt'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.layout_info_2, "field 'layoutInfo2'");
    target.layoutInfo2 = finder.castView(view, com.sylelix.nestlesuper.R.id.layout_info_2, "field 'layoutInfo2'");
    // The left and submit views are looked up only to attach listeners and are not stored in
    // fields, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.submit, "method 'onClick'");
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
   * Called when unbinding; it sets each injected field to null so the target no longer holds the
   * view objects.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.input1 = null;
    target.input2 = null;
    target.list = null;
    target.titleName = null;
    target.titleUserName = null;
    target.layoutPrompt = null;
    target.errorPrompt = null;
    target.textPrompt = null;
    target.layoutInfo2 = null;
  }
}
