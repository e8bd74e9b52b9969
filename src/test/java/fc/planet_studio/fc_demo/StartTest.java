/*
 * Runs the shared StartJobs tests on the fc app, seeding its tables through the fc package's own
 * InsertWizard, InsertNewton and InsertNewton2.
 */
package fc.planet_studio.fc_demo;

import android.app.Activity;
import android.content.Context;

import am.planet_studio.math_optimisation.StartJobs;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends StartJobs {
    @Override
    protected Class<? extends Activity> main() {
        return MainActivity.class;
    }

    @Override
    protected void seedWizardAndNewton(Context context) {
        // The seeds go in before the test starts the app, so the bad-data job finds them.
        InsertWizard.insertWizardFunction(context);
        InsertNewton.insertNewton1Function(context);
        InsertNewton2.insertNewton2Function(context);
    }
}
