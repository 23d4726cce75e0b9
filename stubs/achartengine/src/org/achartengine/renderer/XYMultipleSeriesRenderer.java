// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings for a line or bar chart: axis titles, x range, x text labels and colours, on top of
 * the chart-wide settings of DefaultRenderer. The x axis bounds read back as NaN until set; other
 * values never set read back as null, 0 or false.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private String xTitle;
	private String yTitle;
	private float axisTitleTextSize;
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private int xLabels;
	private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	private int xLabelsColor;
	private final Map<Integer, Integer> yLabelsColors = new HashMap<Integer, Integer>();
	private int marginsColor;
	private boolean zoomXEnabled;
	private boolean zoomYEnabled;
	private double barSpacing;

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setAxisTitleTextSize(float size) {
		this.axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setXAxisMin(double min) {
		this.xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		this.xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXLabels(int count) {
		this.xLabels = count;
	}

	public int getXLabels() {
		return xLabels;
	}

	/** Sets the text shown at x. A second label at the same x replaces the first. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public int getXTextLabelCount() {
		return xTextLabels.size();
	}

	/** The x positions that have a text label, in increasing order. */
	public Double[] getXTextLabelLocations() {
		return xTextLabels.keySet().toArray(new Double[xTextLabels.size()]);
	}

	/** The text label at x, or null if there is none. */
	public String getXTextLabel(Double x) {
		return xTextLabels.get(x);
	}

	public void setXLabelsColor(int color) {
		this.xLabelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColors.put(scale, color);
	}

	/** The colour set for this y scale, or 0 if none was set. */
	public int getYLabelsColor(int scale) {
		Integer color = yLabelsColors.get(scale);
		return color == null ? 0 : color;
	}

	public void setMarginsColor(int color) {
		this.marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/** Per-axis zoom; kept apart from the single flag of DefaultRenderer.setZoomEnabled(boolean). */
	public void setZoomEnabled(boolean x, boolean y) {
		this.zoomXEnabled = x;
		this.zoomYEnabled = y;
	}

	public boolean isZoomXEnabled() {
		return zoomXEnabled;
	}

	public boolean isZoomYEnabled() {
		return zoomYEnabled;
	}

	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	public double getBarSpacing() {
		return barSpacing;
	}
}
