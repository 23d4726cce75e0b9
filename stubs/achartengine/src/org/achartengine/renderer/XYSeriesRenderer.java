// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Settings for one line series. Nothing is drawn, so they are taken and not kept.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setChartValuesSpacing(float spacing) {
	}

	public void setLineWidth(float width) {
	}
}
