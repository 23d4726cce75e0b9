// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.chart;

/**
 * Holds the bar chart layout type passed to ChartFactory.getBarChartView. Nothing is drawn.
 */
public final class BarChart {

	/** Bar layout. Only the one the app uses is provided. */
	public enum Type {
		DEFAULT
	}

	/**
	 * AChartEngine's BarChart draws a chart; this one has no instances.
	 */
	private BarChart() {
	}
}
