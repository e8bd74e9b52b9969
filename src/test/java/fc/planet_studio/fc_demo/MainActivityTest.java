package fc.planet_studio.fc_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;

import java.util.Arrays;

import am.planet_studio.math_optimisation.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsOfflineWithTheSeededDefaults() throws Exception {
        AppHost.offline();
        MainActivity activity = AppHost.start(MainActivity.class);

        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals(3, db.getAllData().getCount());
        assertEquals(5, db.getPageData().getCount());
        assertEquals(25, db.getWizardData().getCount());
        assertEquals(2, db.getnewton1AllData().getCount());
        assertEquals(1, db.getnewton2AllData().getCount());
        LinearLayout line1 = (LinearLayout) activity.findViewById(R.id.line1);
        LinearLayout line2 = (LinearLayout) activity.findViewById(R.id.line2);
        assertEquals(2, line1.getChildCount());
        assertEquals(1, line2.getChildCount());
        for (int id = 1; id <= 3; id++) {
            assertNotNull(activity.findViewById(id));
        }
        // the seeded images can't be had offline: each button shows but_bg
        assertEquals(Arrays.asList(": but_bg", ": but_bg", ": but_bg"), AppHost.grid(activity));
    }
}
