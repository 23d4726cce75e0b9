// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The view ChartFactory returns. It draws nothing; it only keeps what the chart was built from
 * so that it can be read back.
 */
public class GraphicalView extends View {

	/** Which ChartFactory method built the view. */
	public enum Kind {
		LINE, BAR, PIE
	}

	private final Kind kind;
	private final XYMultipleSeriesDataset dataset;
	private final CategorySeries categorySeries;
	private final DefaultRenderer renderer;

	/**
	 * AChartEngine's GraphicalView is built from a chart object; this package-private constructor
	 * takes the raw inputs, so only ChartFactory builds one.
	 */
	GraphicalView(Context context, Kind kind, XYMultipleSeriesDataset dataset,
			CategorySeries categorySeries, DefaultRenderer renderer) {
		super(context);
		this.kind = kind;
		this.dataset = dataset;
		this.categorySeries = categorySeries;
		this.renderer = renderer;
	}

	public Kind getKind() {
		return kind;
	}

	/** The XY dataset of a line or bar chart; null for a pie chart. */
	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/** The slices of a pie chart; null for a line or bar chart. */
	public CategorySeries getCategorySeries() {
		return categorySeries;
	}

	/** The renderer the chart was built with (an XYMultipleSeriesRenderer for line and bar). */
	public DefaultRenderer getRenderer() {
		return renderer;
	}

	/** The renderer of a line or bar chart; null for a pie chart. */
	public XYMultipleSeriesRenderer getXYRenderer() {
		return renderer instanceof XYMultipleSeriesRenderer ? (XYMultipleSeriesRenderer) renderer : null;
	}
}
