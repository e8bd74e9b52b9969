/*
 * Drives the beam page of the sample data from Solve through to its chart: Solve adds a Graph
 * button, the button opens GraphActivity, a menu item saves and shares a PNG, and a button closes
 * the chart. The test then checks on the Newton system page that solving twice leaves one Graph
 * button and the counters at 1.
 */
package am.planet_studio.math_optimisation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {

    @Test
    public void solvedValuesOpenAsChartWhichSavesAndShares() throws Exception {
        MainActivity home = AppHost.startOnline(MainActivity.class, new File("stubs/data"));
        home.findViewById(1).performClick();
        Meth beam = Robolectric.buildActivity(Meth.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) beam.findViewById(101)).setText("6");
        // View 1 is the Solve button on this page; the second click must not add a second Graph
        // button, which the count of 1 checks.
        beam.findViewById(1).performClick();
        beam.findViewById(1).performClick();
        assertEquals(1, beam.graphMenu.getChildCount());
        Button graph = (Button) beam.graphMenu.getChildAt(0);
        assertEquals("Graph", graph.getText().toString());

        graph.performClick();
        Intent open = shadowOf(beam).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("count", 0));
        GraphActivity chart = Robolectric.buildActivity(GraphActivity.class, open).setup().get();
        // Span 6 on x; one line per graph_y output: Moment 2*6*6/8 = 9, Shear 2*6/2 = 6
        assertEquals(2, chart.Series.length);
        // The titles keep their two trailing spaces, and point() also fails unless the series
        // holds exactly one point.
        assertEquals("Moment  ", chart.Series[0].getTitle());
        assertArrayEquals(new double[]{6, 9}, point(chart.Series[0]), 0);
        assertEquals("Shear  ", chart.Series[1].getTitle());
        assertArrayEquals(new double[]{6, 6}, point(chart.Series[1]), 0);

        // The save step writes screenshot.png under Pictures on external storage, so the folder is
        // made first.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        RoboMenu menu = new RoboMenu(chart);
        chart.onCreateOptionsMenu(menu);
        // item1 is the save-and-share entry: it writes the PNG, then starts a chooser around an
        // ACTION_SEND of that file.
        chart.onOptionsItemSelected(menu.findItem(R.id.item1));
        File png = new File(pictures, "screenshot.png");
        byte[] head = new byte[4];
        // Only the first four bytes are compared, the start of the PNG signature, which is enough
        // to tell a PNG was written.
        System.arraycopy(Files.readAllBytes(png.toPath()), 0, head, 0, 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        Intent chooser = shadowOf(chart).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));

        chart.findViewById(R.id.chartBtnID).performClick();
        assertTrue(chart.isFinishing());

        // the Newton system page starts each Solve with a clean graph too
        home.findViewById(3).performClick();
        Meth circle = Robolectric.buildActivity(Meth.class, shadowOf(home).getNextStartedActivity()).setup().get();
        circle.findViewById(4).performClick();
        circle.findViewById(4).performClick();
        // Two clicks must still leave one Graph button and the static counters incrX and incrY at
        // 1, so the second run starts over and doesn't add to the first.
        assertEquals(1, circle.graphMenu.getChildCount());
        assertEquals(1, Meth.incrX);
        assertEquals(1, Meth.incrY);
    }

    /**
     * Returns the only point of a series as {x, y}.
     */
    private static double[] point(XYSeries series) {
        assertEquals(1, series.getItemCount());
        return new double[]{series.getX(0), series.getY(0)};
    }
}
