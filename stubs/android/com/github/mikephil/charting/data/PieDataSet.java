// Stand-in for MPAndroidChart's PieDataSet: holds the slices, label, colours and slice spacing it
// is given; values are drawn unless turned off.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet implements IDataSet<PieEntry> {
	private final List<PieEntry> entries;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace, selectionShift;
	private boolean drawValues = true;

	public PieDataSet(List<PieEntry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void setSliceSpace(float space) {
		sliceSpace = space;
	}

	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	@Override
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}
