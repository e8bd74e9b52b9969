/*
 * Runs the shared PageJobs tests against the fc app's MainActivity, Meth and StaticPageActivity,
 * so both apps face the same page checks.
 */
package fc.planet_studio.fc_demo;

import android.app.Activity;

import am.planet_studio.math_optimisation.PageJobs;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethTest extends PageJobs {
    @Override
    protected Class<? extends Activity> main() {
        return MainActivity.class;
    }

    @Override
    protected Class<? extends Activity> meth() {
        return Meth.class;
    }

    @Override
    protected Class<? extends Activity> staticPage() {
        return StaticPageActivity.class;
    }
}
