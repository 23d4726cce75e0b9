// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

/**
 * Chart-wide settings and the renderers of the series or slices. Used as is for pie charts.
 * Nothing is drawn, so only the chart title is kept; it reads back as null until set.
 */
public class DefaultRenderer {

	private String chartTitle;

	/**
	 * The renderer is not kept, unlike AChartEngine, where getSeriesRendererCount would count it.
	 */
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLabelsColor(int color) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setAxesColor(int color) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setMargins(int[] margins) {
	}
}
