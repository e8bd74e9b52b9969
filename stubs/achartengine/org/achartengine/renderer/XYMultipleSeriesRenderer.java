// Stand-in for the AChartEngine chart library, which no registry serves here: only what GraphActivity calls.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How the whole chart is drawn: colours, axis ranges, margins (top, left, bottom, right), title,
 * x text labels and one XYSeriesRenderer per series. The setters that drawing does not need do nothing.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private String chartTitle = "";
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float pointSize = 3;
    /**
     * Axis limits that are never set stay 0 in this stub, so GraphicalView widens that empty range
     * to -1..1, whereas AChartEngine fits any unset limit to the series data.
     */
    private double xMin, xMax, yMin, yMax;
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int[] margins = {20, 30, 10, 20};

    public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setPointSize(float size) { pointSize = size; }
    public float getPointSize() { return pointSize; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getXAxisMax() { return xMax; }
    public void setYAxisMin(double min) { yMin = min; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMax(double max) { yMax = max; }
    public double getYAxisMax() { return yMax; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public int getLabelsColor() { return labelsColor; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }

    public void setXLabels(int count) { }
    public void setYLabels(int count) { }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setFitLegend(boolean fit) { }
    public void setLegendHeight(int height) { }
    public void setLegendTextSize(float size) { }
    public void setShowGrid(boolean show) { }
    public void setGridColor(int color) { }
    /**
     * Pan and zoom flags are dropped here, so touching the chart never moves it, unlike
     * AChartEngine, where panning and zooming follow these settings.
     */
    public void setPanEnabled(boolean x, boolean y) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setZoomEnabled(boolean x, boolean y) { }
    public void setExternalZoomEnabled(boolean enabled) { }
    public void setAntialiasing(boolean antialiasing) { }
    public void setInScroll(boolean inScroll) { }
    public void setYLabelsAlign(Paint.Align align) { }
    public void setYLabelsAlign(Paint.Align align, int scale) { }
    public void setYAxisAlign(Paint.Align align, int scale) { }
    public void setTextTypeface(String familyName, int style) { }
    public void setBarSpacing(double spacing) { }
    public void setScale(float scale) { }
    public void setAxisTitleTextSize(float size) { }
}
