// Stand-in for MPAndroidChart's PieData: the data set of a pie chart with its value-label
// formatter, text size and colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.Collections;
import java.util.List;

public class PieData {
	private final PieDataSet dataSet;
	private PercentFormatter valueFormatter;
	private float valueTextSize;
	private int valueTextColor;

	public PieData(PieDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public List<PieDataSet> getDataSets() {
		return Collections.singletonList(dataSet);
	}

	public void setValueFormatter(PercentFormatter formatter) {
		valueFormatter = formatter;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}
}
