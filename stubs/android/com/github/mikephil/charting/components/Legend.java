// Stand-in for MPAndroidChart's Legend: holds whether the chart's legend is shown.
package com.github.mikephil.charting.components;

public class Legend {
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
