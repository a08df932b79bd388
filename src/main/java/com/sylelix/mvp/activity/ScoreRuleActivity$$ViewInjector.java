/*
 * Binds ScoreRuleActivity's back button, title and content views, routing back-button clicks
 * through a debouncing listener to the no-argument OnClick; reset nulls the same three fields.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ScoreRuleActivity$$ViewInjector<T extends com.sylelix.mvp.activity.ScoreRuleActivity> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "field 'left' and method 'OnClick'");
		target.left = finder.castView(view, com.sylelix.nestlesuper.R.id.left, "field 'left'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.OnClick();
				}
			});
		view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
		target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
		// content is resolved through com.library.R, matching the field's declaration, and a
		// missing id fails with the quoted description.
		view = finder.findRequiredView(source, com.library.R.id.content, "field 'content'");
		target.content = finder.castView(view, com.library.R.id.content, "field 'content'");
	}

	@Override public void reset(T target) {
		target.left = null;
		target.title = null;
		target.content = null;
	}
}
