// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of an XY chart, kept in the order they were added.
 */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
