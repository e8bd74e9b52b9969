package am.planet_studio.math_optimisation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** The host's part in tests: the network state, the apps' background tasks and the main looper. */
public final class AppHost {
    private AppHost() {
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Lets the queued AsyncTasks end and the main looper run what they post, until nothing is left. */
    public static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            FutureTask<Void> last = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(last);
            last.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
