// Stand-in for MPAndroidChart's IDataSet: a chart data set of entries of type T whose values may
// be drawn or not.
package com.github.mikephil.charting.interfaces.datasets;

public interface IDataSet<T> {
	void setDrawValues(boolean enabled);

	boolean isDrawValuesEnabled();
}
