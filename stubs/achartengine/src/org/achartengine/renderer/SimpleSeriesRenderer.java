// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

/**
 * Settings for one series (or one pie slice). Values never set read back as 0 or false.
 */
public class SimpleSeriesRenderer {

	private int color;
	private boolean displayChartValues;
	private float chartValuesTextSize;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}
}
