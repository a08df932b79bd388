/*
 * Builds a rounded white-on-red text bubble and attaches it to its target while it is constructed.
 * Callers only set its text and switch it with show and hide.
 */
package com.sylelix.nestle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small red count bubble added to the end of a target layout; hidden until show().
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, ViewGroup target) {
		super(context);
		// Sizes are written in dp and multiplied by density. At density 2 the corner radius is 20
		// px, the minimum width 40 px and each side padding 10 px.
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(10 * density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (20 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		setVisibility(GONE);
		target.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
