// Stand-in for the AChartEngine chart library, which no registry serves here: only what GraphActivity calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Draws a line chart of the dataset with its renderers. */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom;
    private double xMin, xSpan, yMin, ySpan;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /**
     * This stub's view only draws and handles no touch events, whereas AChartEngine's
     * GraphicalView pans and zooms on touch when the renderer enables it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.getMargins();
        left = margins[1];
        top = margins[0];
        right = getWidth() - margins[3];
        bottom = getHeight() - margins[2];
        // a zero-wide range is drawn around its one value
        xMin = renderer.getXAxisMin();
        xSpan = renderer.getXAxisMax() - xMin;
        if (xSpan == 0) { xMin -= 1; xSpan = 2; }
        yMin = renderer.getYAxisMin();
        ySpan = renderer.getYAxisMax() - yMin;
        if (ySpan == 0) { yMin -= 1; ySpan = 2; }

        canvas.drawColor(renderer.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(1);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, top - paint.descent(), paint);
        paint.setTextSize(renderer.getLabelsTextSize());
        // Only these x text labels are drawn: this stub draws no numeric axis labels, grid, legend
        // or axis titles, all of which AChartEngine's line chart can draw.
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), toX(label.getKey()), bottom + paint.getTextSize(), paint);
        }

        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i));
                float y = toY(series.getY(i));
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
                paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(x, y, renderer.getPointSize(), paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
        }
    }

    private float toX(double x) {
        return (float) (left + (x - xMin) / xSpan * (right - left));
    }

    private float toY(double y) {
        return (float) (bottom - (y - yMin) / ySpan * (bottom - top));
    }
}
