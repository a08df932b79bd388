/*
 * Binds ScoreActivity's views and click handlers in one pass and clears them again. inject
 * resolves each id against the source with findRequiredView and casts it to the target field's
 * type. For clickable ids it attaches a debouncing listener that passes the clicked view to
 * target.onClicks, which switches on the view's id. reset nulls every field that inject assigned,
 * so it belongs after inject, once the views are no longer needed.
 */
package com.sylelix.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ScoreActivity$$ViewInjector<T extends com.sylelix.mvp.activity.ScoreActivity> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, and each assignment replaces the previous view, so
		// each listener must be attached before the next lookup.
		View view;
		// findRequiredView fails with an error naming the quoted description when the id is not in
		// the layout. Every id looked up here must therefore exist in the inflated layout.
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.left, "field 'back' and method 'onClicks'");
		target.back = finder.castView(view, com.sylelix.nestlesuper.R.id.left, "field 'back'");
		// DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
		// handled, so a fast double tap reaches onClicks only once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClicks(p0);
				}
			});
		// The title id comes from a different R class than the others; the finder only needs the
		// integer id to match a view in the layout.
		view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
		target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.ngrid_view, "field 'gridView'");
		target.gridView = finder.castView(view, com.sylelix.nestlesuper.R.id.ngrid_view, "field 'gridView'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.searchtext, "field 'search'");
		target.search = finder.castView(view, com.sylelix.nestlesuper.R.id.searchtext, "field 'search'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.search, "field 'toSearch' and method 'onClicks'");
		target.toSearch = finder.castView(view, com.sylelix.nestlesuper.R.id.search, "field 'toSearch'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClicks(p0);
				}
			});
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.username, "field 'userName'");
		target.userName = finder.castView(view, com.sylelix.nestlesuper.R.id.username, "field 'userName'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.phone, "field 'phone'");
		target.phone = finder.castView(view, com.sylelix.nestlesuper.R.id.phone, "field 'phone'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.city, "field 'city'");
		target.city = finder.castView(view, com.sylelix.nestlesuper.R.id.city, "field 'city'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.score, "field 'score'");
		target.score = finder.castView(view, com.sylelix.nestlesuper.R.id.score, "field 'score'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.address, "field 'address'");
		target.address = finder.castView(view, com.sylelix.nestlesuper.R.id.address, "field 'address'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.bt_title_right, "field 'save' and method 'onClicks'");
		target.save = finder.castView(view, com.sylelix.nestlesuper.R.id.bt_title_right, "field 'save'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClicks(p0);
				}
			});
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.all_score, "field 'allScore'");
		target.allScore = finder.castView(view, com.sylelix.nestlesuper.R.id.all_score, "field 'allScore'");
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.expend_score, "field 'expendScore'");
		target.expendScore = finder.castView(view, com.sylelix.nestlesuper.R.id.expend_score, "field 'expendScore'");
		// addressLayout, layout_score_rule and to_save are looked up only to attach listeners. No
		// field holds them, so reset has nothing to clear for them.
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.addressLayout, "method 'onClicks'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClicks(p0);
				}
			});
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.layout_score_rule, "method 'onClicks'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClicks(p0);
				}
			});
		view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.to_save, "method 'onClicks'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClicks(p0);
				}
			});
	}

	/**
	 * Nulls the thirteen fields that inject set, so the target drops its view references; the
	 * listeners stay on the views themselves.
	 */
	@Override public void reset(T target) {
		target.back = null;
		target.title = null;
		target.gridView = null;
		target.search = null;
		target.toSearch = null;
		target.userName = null;
		target.phone = null;
		target.city = null;
		target.score = null;
		target.address = null;
		target.save = null;
		target.allScore = null;
		target.expendScore = null;
	}
}
