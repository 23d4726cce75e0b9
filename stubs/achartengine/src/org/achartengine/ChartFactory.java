// Stand-in for AChartEngine written for this project from its callers; not the library's code.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds chart views. Each view keeps the data and renderer it was given and draws nothing.
 */
public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * Unlike AChartEngine, no method here checks the dataset against the renderer or throws
	 * IllegalArgumentException; the bar type is ignored.
	 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, GraphicalView.Kind.LINE, dataset, null, renderer);
	}

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, GraphicalView.Kind.BAR, dataset, null, renderer);
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		return new GraphicalView(context, GraphicalView.Kind.PIE, null, dataset, renderer);
	}
}
