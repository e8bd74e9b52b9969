package am.planet_studio.math_optimisation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void startsOnlineWithTheServersData() throws Exception {
        ServerData.good(data.getRoot());
        MainActivity activity = AppHost.startOnline(MainActivity.class, data.getRoot());
        DatabaseHelper db = new DatabaseHelper(activity);
        Cursor date = db.getUpdateAppData();
        date.moveToFirst();
        assertEquals(ServerData.DATE, date.getString(0));
        assertEquals(2, db.getAllData().getCount());
        assertEquals(1, db.getPageData().getCount());
        assertEquals(1, db.getWizardData().getCount());
        assertEquals(1, db.getnewton1AllData().getCount());
        assertEquals(1, db.getnewton2AllData().getCount());
        assertEquals(Arrays.asList("Alpha: image", "Beta: image"), AppHost.grid(activity));
    }

    @Test
    public void syncSkipsBadRowsAndKeepsTablesOnBadReplies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InsertWizard.insertWizardFunction(context);
        InsertNewton.insertNewton1Function(context);
        InsertNewton2.insertNewton2Function(context);
        ServerData.bad(data.getRoot());
        MainActivity activity = AppHost.startOnline(MainActivity.class, data.getRoot());
        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals(1, db.getPageData().getCount());
        assertEquals(1, db.getAllData().getCount());
        assertEquals(25, db.getWizardData().getCount());
        assertEquals(2, db.getnewton1AllData().getCount());
        assertEquals(1, db.getnewton2AllData().getCount());
        assertEquals(Arrays.asList("Alpha: but_bg"), AppHost.grid(activity));
    }
}
