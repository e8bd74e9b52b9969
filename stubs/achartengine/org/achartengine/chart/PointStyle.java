// Stand-in for the AChartEngine chart library, which no registry serves here: only what GraphActivity calls.
package org.achartengine.chart;

public enum PointStyle {
    /**
     * AChartEngine also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
     */
    CIRCLE
}
