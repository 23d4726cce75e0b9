// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.chart;

/**
 * How the points of a line series are marked. Only the style the app uses is provided.
 */
public enum PointStyle {
	CIRCLE
}
