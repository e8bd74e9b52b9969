/*
 * Draws a line chart of computed results from values stored in the "graphX" and "graphY" shared
 * preferences, and lets the user mail a screenshot of it. onCreate builds the chart through
 * openChart. openChart first calls getMax and getMin to fix the axis ranges and the line titles,
 * then splits the interleaved y values into one series per line. The menu item grabs the window's
 * drawing cache, and saveBitmap writes it to external storage and passes the path to sendMail. The
 * number of lines and points per line come from Meth.incrY and Meth.incrX, read when the activity
 * is constructed.
 */
package am.planet_studio.math_optimisation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphActivity extends AppCompatActivity {


    private GraphicalView mChart;
    Bitmap myBitmap;
    public String xAxisTitle;
    /**
     * Integer division: with incrY = 6 and incrX = 3 there are 2 lines; a remainder is dropped,
     * along with the y values it would cover.
     */
    public Integer lineCount = Meth.incrY / Meth.incrX;
    XYSeries[] Series = new XYSeries[lineCount];

    /**
     * One row per line and one column per x point, filled by openChart from the keys gy0, gy1, and
     * so on.
     */
    String yCord[][] = new String[lineCount][Meth.incrX];


    /**
     * Axis bounds stay 0.0 when xcount is 0, because getMin and getMax leave them untouched in
     * that case.
     */
    public Double minX = 0.0;
    public Double  minY = 0.0;
    public Double  maxX = 0.0;
    public Double  maxY = 0.0;

    /**
     * Replaced in getMin by the comma-split "yAxisTitle" preference, so its length then follows
     * that string rather than lineCount.
     */
    public String[] lineTitle = new String[lineCount];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphic);
        // The chart is built before the back button is wired, and the layout must already be set
        // so that openChart can find R.id.chartG.
        openChart();
        Button btnBack = (Button) findViewById(R.id.chartBtnID);
        View.OnClickListener clck = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        btnBack.setOnClickListener(clck);

    }

    /**
     * The file path is fixed, so each save overwrites the previous screenshot; on an IO failure
     * the error is only logged and no mail is offered.
     */
    public void saveBitmap(Bitmap bitmap) {
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator
                + "Pictures/screenshot.png";
        File imagePath = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
           sendMail(filePath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Builds an ACTION_SEND intent with a PNG attachment and lets the user pick the sending app
     * from a chooser.
     */
    public void sendMail(String path) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { "" });
        emailIntent
                .putExtra(android.content.Intent.EXTRA_SUBJECT, "Graphic of results");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This is graphic of results");
        emailIntent.setType("image/png");

        Uri myUri = Uri.parse("file://" + path);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean handled = true;
        switch (item.getItemId()) {
            // Captures the whole decor view, so the screenshot includes the action bar and back
            // button as well as the chart.
            case R.id.item1:
                View v1 = getWindow().getDecorView().getRootView();
                v1.setDrawingCacheEnabled(true);
                myBitmap = v1.getDrawingCache();
                saveBitmap(myBitmap);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * Keys gx0..gx(count-1) hold x values and gy0..gy(incrY-1) hold y values, all stored as
     * strings and parsed as doubles; missing keys read as "0".
     */
    public void getMin() {
        SharedPreferences prefsx = getSharedPreferences("graphX",MODE_PRIVATE);
        SharedPreferences prefsy = getSharedPreferences("graphY",MODE_PRIVATE);
        int count = prefsx.getInt("xcount", 0);
        xAxisTitle = prefsx.getString("xAxisTitle", "");
       // Line titles are set even when count is 0, and openChart uses them to name the series.
       lineTitle = prefsy.getString("yAxisTitle", "").split(",");
        if (count != 0) {
            minX = Double.parseDouble(prefsx.getString("gx0", "0"));
            minY = Double.parseDouble(prefsy.getString("gy0", "0"));
            for (int i = 1; i < count; i++) {
                if (minX > Double.parseDouble(prefsx.getString("gx"+i, "0")))
                    minX = Double.parseDouble(prefsx.getString("gx" + i, "0"));
            }
            // Scans all incrY stored y values across every line, not only those of one series.
            for (int i = 1; i < Meth.incrY; i++) {
                if (minY > Double.parseDouble(prefsy.getString("gy"+i, "0")))
                    minY = Double.parseDouble(prefsy.getString("gy" + i, "0"));
            }
            // Lowering the minimum by 1 leaves space below the lowest point; for example, a lowest
            // y of 2.5 gives an axis minimum of 1.5.
            minY = minY-1;
        }
    }

    //find the maximum value of all values
    public void getMax() {
        SharedPreferences prefsx = getSharedPreferences("graphX", MODE_PRIVATE);
        SharedPreferences prefsy = getSharedPreferences("graphY", MODE_PRIVATE);

        int count = prefsx.getInt("xcount", 0);

        if (count != 0) {
            maxX = Double.parseDouble(prefsx.getString("gx0", "0"));
            maxY = Double.parseDouble(prefsy.getString("gy0", "0"));
            for (int i = 1; i < count; i++) {
                if (maxX < Double.parseDouble(prefsx.getString("gx"+i, "0")))
                    maxX = Double.parseDouble(prefsx.getString("gx" + i, "0"));
            }
            for (int i = 1; i < Meth.incrY; i++) {
                if (maxY < Double.parseDouble(prefsy.getString("gy"+i, "0")))
                    maxY = Double.parseDouble(prefsy.getString("gy" + i, "0"));
            }
            // Adds 1 of headroom above the highest point, matching the margin that getMin
            // subtracts.
            maxY = maxY+1;
        }

    }
    /**
     * Depends on getMin having run first, because the series are named from lineTitle, which
     * getMin fills.
     */
    private void openChart() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts sp sizes to pixels using the display density and the user's font scale, so the
        // text keeps its apparent size across screens.
        float labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 45, metrics);
        float legendTextSize2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, metrics);
        float titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, metrics);
        float scaleNumbersTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics);
        float axisTitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics);
        float legendTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
        float chartTitlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, metrics);
        float labelPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, metrics);
        float pointSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, metrics);
        float chartLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, metrics);
        float chartLineWidth2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, metrics);
        SharedPreferences prefsx = getSharedPreferences("graphX", MODE_PRIVATE);
        SharedPreferences prefsy = getSharedPreferences("graphY", MODE_PRIVATE);
        int count = prefsx.getInt("xcount", 0);
        getMax();
        getMin();
        for (int i = 0; i < Series.length; i++) {
            Series[i] = new XYSeries(lineTitle[i] + "  ");
        }

        // y values are stored interleaved: line i takes every lineCount-th entry starting at i
        for(int i = 0;i<lineCount;i++){
            int k = i;
            for(int j = 0;j<Meth.incrX;j++){
                yCord[i][j] = prefsy.getString("gy"+k , "0" );
                k = k+lineCount;
            }
        }
        // Each series pairs the i-th x value with the i-th column of its yCord row, so count must
        // not exceed incrX.
        if(count != 0)
        {

            for(int k = 0; k < Series.length;k++)
            {
                for (int i = 0; i < count; i++) {

                    Double x = Double.parseDouble(prefsx.getString("gx" + i, "0"));
                    // Truncates to two decimals by flooring: 1.239 becomes 1.23, and -1.231
                    // becomes -1.24 because floor rounds toward negative infinity.
                    x = Math.floor(x * 100) / 100;
                    Double y = Double.parseDouble(yCord[k][i]);
                    y = Math.floor(y * 100) / 100;
                    Series[k].add(x, y);
                }

            }

        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        for(int k = 0; k < lineCount;k++)
        {
            dataset.addSeries(Series[k]);
        }

        XYSeriesRenderer[] mRenderer = new XYSeriesRenderer[lineCount];
        // Line i takes the i-th colour from the resource array, so that array needs at least
        // lineCount entries.
        int[] rainbow = getResources().getIntArray(R.array.androidcolors);
        for(int i = 0;i < lineCount;i++)
        {
            mRenderer[i] = new XYSeriesRenderer();
            mRenderer[i].setColor(rainbow[i]);
            mRenderer[i].setPointStyle(PointStyle.CIRCLE);
            mRenderer[i].setFillPoints(true);
            mRenderer[i].setLineWidth(chartLineWidth);
            mRenderer[i].setStroke(BasicStroke.SOLID);
        }

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setXLabels(0);
        multiRenderer.setChartTitle("Graphic");
        multiRenderer.setChartTitleTextSize(chartTitlePadding);
        multiRenderer.setFitLegend(true);
        multiRenderer.setShowGrid(true);
        multiRenderer.setPanEnabled(false, false);
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setExternalZoomEnabled(false);
        multiRenderer.setAntialiasing(true);
        multiRenderer.setInScroll(false);

        multiRenderer.setLegendHeight(30);
        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multiRenderer.setYLabels(5);
        multiRenderer.setXLabels(5);
        multiRenderer.setXTitle("[k]");
        multiRenderer.setYTitle("[%]");
        multiRenderer.setYAxisMin(this.minY);
        multiRenderer.setYAxisMax(this.maxY);
        multiRenderer.setXAxisMin(this.minX);
        multiRenderer.setXAxisMax(this.maxX);
        multiRenderer.setBarSpacing(0.5);
        multiRenderer.setBackgroundColor(Color.parseColor("#C1F2A2"));
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setScale(1.0f);
        // achartengine takes margins in top, left, bottom, right order, here sized from the
        // sp-converted text sizes.
        multiRenderer.setMargins(new int[]{Math.round(legendTextSize2), Math.round(labelTextSize), Math.round(labelTextSize),
                Math.round(scaleNumbersTextSize)});
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.parseColor("#C1F2A2"));
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setShowGrid(true);
        multiRenderer.setGridColor(Color.WHITE);
        multiRenderer.setAxisTitleTextSize(axisTitleTextSize);
        multiRenderer.setLabelsTextSize(chartTitlePadding);

        multiRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
        multiRenderer.setLabelsColor(Color.BLACK);
        multiRenderer.setAxesColor(Color.BLACK);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setPointSize(pointSize);
        multiRenderer.setLegendTextSize(legendTextSize);

        if(count != 0)
        {

            // Puts a text label at each truncated x value, so the axis labels match the plotted
            // points exactly.
            for (int i = 0; i < count; i++)
            {
                Double x = Double.parseDouble(prefsx.getString("gx"+i, "0"));
                x = Math.floor(x * 100) / 100;
                multiRenderer.addXTextLabel(x, Double.toString(x));
            }

        }
        for(int i = 0;i < lineCount;i++)
        {
            multiRenderer.addSeriesRenderer(mRenderer[i]);
        }

        LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chartG);
        // Clearing the container first means a rebuilt chart replaces the old view instead of
        // being stacked under it.
        chartContainer.removeAllViews();
        mChart = ChartFactory.getLineChartView(GraphActivity.this, dataset,
                multiRenderer);

        chartContainer.addView(mChart);


    }

}
