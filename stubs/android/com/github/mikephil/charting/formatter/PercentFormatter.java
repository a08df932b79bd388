// Stand-in for MPAndroidChart's PercentFormatter: marks a chart's value labels as percentages
// (there is no renderer here to draw labels).
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
