// Stand-in for MPAndroidChart's PieChart: a plain view that keeps the data and settings it is
// given (no slices are drawn), so they can be read back.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

/**
 * Keeps each setting in its own field and draws nothing, unlike MPAndroidChart, which renders the
 * slices, hole and centre text from them; only the data and legend can be read back, so the other
 * settings have no effect.
 */
public class PieChart extends View {
	private final Legend legend = new Legend();
	private PieData data;
	private CharSequence centerText;
	private String description;
	private boolean usePercentValues, drawHole, drawCenterText, rotationEnabled, highlightPerTap;
	private int centerTextColor, holeColor, transparentCircleColor, transparentCircleAlpha;
	private float centerTextSize, holeRadius, transparentCircleRadius, rotationAngle, frictionCoef;
	private float[] extraOffsets;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
	}

	public PieData getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setCenterText(CharSequence text) {
		centerText = text;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets = new float[] { left, top, right, bottom };
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		frictionCoef = coef;
	}

	public void setCenterTextColor(int color) {
		centerTextColor = color;
	}

	public void setCenterTextSize(float size) {
		centerTextSize = size;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		transparentCircleAlpha = alpha;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		highlightPerTap = enabled;
	}

	/** Nothing is drawn, so there is nothing to animate. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
	}

	/** No value is highlighted here; null (the only value callers pass) clears highlights. */
	public void highlightValues(Object[] highs) {
	}
}
