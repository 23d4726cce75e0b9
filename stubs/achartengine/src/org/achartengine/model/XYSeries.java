// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of points; the y values are kept in the order they were added.
 */
public class XYSeries {

	private final String title;
	private final List<Double> ys = new ArrayList<Double>();

	public XYSeries(String title) {
		this.title = title;
	}

	/**
	 * The x value is dropped, unlike AChartEngine, which keeps it for getX.
	 */
	public void add(double x, double y) {
		ys.add(y);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return ys.size();
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
