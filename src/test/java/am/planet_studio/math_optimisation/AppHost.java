package am.planet_studio.math_optimisation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.SyncServer;

/** The host's part in tests: the network state, the apps' background tasks and the main looper. */
public final class AppHost {
    private AppHost() {
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, getActiveNetworkInfo returns null, as on a device with no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Lets the queued AsyncTasks end and the main looper run what they post, until nothing is left. */
    public static void settle() throws Exception {
        // Three rounds, because what the looper runs may queue further tasks, and one round would
        // leave those unfinished.
        for (int round = 0; round < 3; round++) {
            FutureTask<Void> last = new FutureTask<Void>(() -> null);
            // SERIAL_EXECUTOR runs its tasks one after another, so this no-op ends only after
            // every task queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(last);
            // A hung task makes get throw TimeoutException after 60 seconds and fails the test
            // instead of blocking it.
            last.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts an app's MainActivity as on a fast network: the tasks that onCreate starts end before
     * the screen is shown (else its viewAll() may seed a table that a sync is still filling).
     */
    public static <T extends Activity> T start(Class<T> main) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(main).create();
        // Only onCreate has run here, so its tasks end before start, resume and visible.
        settle();
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    /** Starts an app's MainActivity against the sync server stand-in serving dataDir. */
    public static <T extends Activity> T startOnline(Class<T> main, File dataDir) throws Exception {
        // The server is closed as soon as start returns, so only what happens during start sees
        // it.
        try (SyncServer server = new SyncServer(dataDir)) {
            server.proxyAll();
            return start(main);
        }
    }

    /** The method grid as it shows: per button "label: image", "label: but_bg" or "label: nothing". */
    public static List<String> grid(Activity activity) {
        List<String> buttons = new ArrayList<String>();
        // Each cell must be a LinearLayout with the ImageButton first and the label second, or the
        // casts throw ClassCastException.
        for (int line : new int[]{R.id.line1, R.id.line2, R.id.line3, R.id.line4}) {
            LinearLayout row = (LinearLayout) activity.findViewById(line);
            for (int i = 0; i < row.getChildCount(); i++) {
                LinearLayout cell = (LinearLayout) row.getChildAt(i);
                ImageButton button = (ImageButton) cell.getChildAt(0);
                buttons.add(((TextView) cell.getChildAt(1)).getText() + ": " + imageOf(button));
            }
        }
        return buttons;
    }

    private static String imageOf(ImageButton button) {
        // A loaded bitmap counts as "image" even when a background is also set.
        if (button.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) button.getDrawable()).getBitmap() != null) {
            return "image";
        }
        if (button.getBackground() != null
                && shadowOf(button.getBackground()).getCreatedFromResId() == R.mipmap.but_bg) {
            return "but_bg";
        }
        return "nothing";
    }
}
