/*
 * Checks how an app fills its tables at start. Offline it uses its seeded defaults; online it uses
 * good server data, or bad data, where unreadable rows are skipped and unusable replies keep what
 * the table held. Results are read as row counts of five tables and as the grid text from AppHost.
 */
package am.planet_studio.math_optimisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/** The start jobs, offline and online against the sync server stand-in, run for each app by a subclass. */
public abstract class StartJobs {
    /**
     * Each test gets a new empty folder, so one test's server data can't leak into another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    protected abstract Class<? extends Activity> main();

    /** Fills the wizard, newton_function and newton2 tables with the app's own defaults. */
    protected abstract void seedWizardAndNewton(Context context);

    /** Rows of main_function, staticPage, wizard, newton_function and newton2. */
    private static List<Long> rows(Activity activity) {
        SQLiteDatabase db = activity.openOrCreateDatabase("math.db", 0, null);
        List<Long> rows = new ArrayList<Long>();
        // The order of these tables sets the order of the counts the tests compare.
        for (String table : new String[]{"main_function", "staticPage", "wizard", "newton_function", "newton2"}) {
            rows.add(DatabaseUtils.queryNumEntries(db, table));
        }
        return rows;
    }

    @Test
    public void startsOfflineWithTheSeededDefaults() throws Exception {
        AppHost.offline();
        Activity activity = AppHost.start(main());

        // The seeded counts are 3 methods, 5 pages, 25 wizard rows, 2 newton rows and 1 newton2
        // row.
        assertEquals(Arrays.asList(3L, 5L, 25L, 2L, 1L), rows(activity));
        LinearLayout line1 = (LinearLayout) activity.findViewById(R.id.line1);
        LinearLayout line2 = (LinearLayout) activity.findViewById(R.id.line2);
        // Three methods fill the first row with two buttons and put the third on the second row.
        assertEquals(2, line1.getChildCount());
        assertEquals(1, line2.getChildCount());
        for (int id = 1; id <= 3; id++) {
            assertNotNull(activity.findViewById(id));
        }
        // the seeded images can't be had offline: each button shows but_bg
        assertEquals(Arrays.asList(": but_bg", ": but_bg", ": but_bg"), AppHost.grid(activity));
    }

    @Test
    public void startsOnlineWithTheServersData() throws Exception {
        ServerData.good(data.getRoot());
        Activity activity = AppHost.startOnline(main(), data.getRoot());

        // The date the server sent is stored in update_app after the sync.
        Cursor date = activity.openOrCreateDatabase("math.db", 0, null).rawQuery("select update_date from update_app", null);
        date.moveToFirst();
        assertEquals(ServerData.DATE, date.getString(0));
        assertEquals(Arrays.asList(2L, 1L, 1L, 1L, 1L), rows(activity));
        assertEquals(Arrays.asList("Alpha: image", "Beta: image"), AppHost.grid(activity));
    }

    @Test
    public void syncSkipsBadRowsAndKeepsTablesOnBadReplies() throws Exception {
        // Tables are seeded before the start, so the bad replies have rows to keep.
        seedWizardAndNewton(RuntimeEnvironment.getApplication());
        ServerData.bad(data.getRoot());
        Activity activity = AppHost.startOnline(main(), data.getRoot());

        // Only Alpha and page 13 survive their replies. wizard, newton_function and newton2 keep
        // their seeded 25, 2 and 1 rows, even though newton_function's reply is an empty array and
        // newton2 has no reply.
        assertEquals(Arrays.asList(1L, 1L, 25L, 2L, 1L), rows(activity));
        // missing.jpg isn't served, so Alpha falls back to but_bg.
        assertEquals(Arrays.asList("Alpha: but_bg"), AppHost.grid(activity));

        // a newer date, and a method reply that is no array: the methods stay
        ServerData.write(data.getRoot(), "json/jsonUpdate.php", "[{\"id\": \"1\", \"update_date\": \"2021-01-01 00:00:00\"}]");
        ServerData.write(data.getRoot(), "json/jsonMain_function.php", "<html>Internal error</html>");
        activity = AppHost.startOnline(main(), data.getRoot());
        assertEquals(Arrays.asList("Alpha: but_bg"), AppHost.grid(activity));
    }
}
