// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

import java.util.TreeMap;

/**
 * Settings for a line or bar chart on top of the chart-wide settings of DefaultRenderer. Nothing
 * is drawn, so of these only the x text labels are kept.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setXLabels(int count) {
	}

	/** Sets the text shown at x. A second label at the same x replaces the first. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** The text label at x, or null if there is none. */
	public String getXTextLabel(Double x) {
		return xTextLabels.get(x);
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setMarginsColor(int color) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setBarSpacing(double spacing) {
	}
}
