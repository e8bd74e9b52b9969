// Stand-in for the AChartEngine chart library, which no registry serves here: only what GraphActivity calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    /** A line chart: each series of the dataset drawn with the series renderer of the same index. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        // Unlike AChartEngine, which throws IllegalArgumentException when series counts differ,
        // this stub does not check.
        return new GraphicalView(context, dataset, renderer);
    }
}
