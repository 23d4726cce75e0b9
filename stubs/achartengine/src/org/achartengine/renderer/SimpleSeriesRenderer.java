// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

/**
 * Settings for one series (or one pie slice). Nothing is drawn, so they are taken and not kept.
 */
public class SimpleSeriesRenderer {

	public void setColor(int color) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesTextSize(float size) {
	}
}
