// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart-wide settings plus one SimpleSeriesRenderer per series or slice, kept in the order they
 * were added. Used as is for pie charts. Values never set read back as null, 0 or false.
 */
public class DefaultRenderer {

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private String chartTitle;
	private float chartTitleTextSize;
	private float labelsTextSize;
	private int labelsColor;
	private float legendTextSize;
	private boolean showLegend;
	private boolean zoomEnabled;
	private boolean panEnabled;
	private boolean clickEnabled;
	private boolean showGrid;
	private int axesColor;
	private boolean applyBackgroundColor;
	private int backgroundColor;
	private int[] margins;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public SimpleSeriesRenderer[] getSeriesRenderers() {
		return seriesRenderers.toArray(new SimpleSeriesRenderer[seriesRenderers.size()]);
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setShowLegend(boolean show) {
		this.showLegend = show;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public boolean isPanEnabled() {
		return panEnabled;
	}

	public void setClickEnabled(boolean enabled) {
		this.clickEnabled = enabled;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public void setShowGrid(boolean show) {
		this.showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	/** Keeps a copy of the array as given. */
	public void setMargins(int[] margins) {
		this.margins = margins == null ? null : margins.clone();
	}

	/** Returns a copy of the margins, or null if never set. */
	public int[] getMargins() {
		return margins == null ? null : margins.clone();
	}
}
