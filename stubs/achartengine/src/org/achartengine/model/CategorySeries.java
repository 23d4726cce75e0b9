// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of (category, value) pairs, such as the slices of a pie chart, kept in the order they
 * were added.
 */
public class CategorySeries {

	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	/**
	 * The title is dropped here, while AChartEngine's CategorySeries keeps it for getTitle.
	 */
	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return categories.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
