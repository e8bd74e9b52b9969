/*
 * Starts one app's MainActivity online with the sample data and prints its title, its button grid
 * and its menu titles. It then saves a drawing of the whole window as a PNG for a person to look
 * at, and asserts nothing.
 */
package am.planet_studio.math_optimisation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts one app (-Dapp=am or -Dapp=fc) against the sync server stand-in with the sample data of
 * stubs/data, prints what its screen shows and writes a screenshot to target/<app>-start.png.
 * Run it with: mvn test -Dtest=Launch -Dapp=am
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        String app = System.getProperty("app", "am");
        // Only the value fc picks the fc app; any other value, or none, starts this package's app.
        Class<? extends Activity> main = app.equals("fc")
                ? fc.planet_studio.fc_demo.MainActivity.class : MainActivity.class;
        Activity activity = AppHost.startOnline(main, new File("stubs/data"));

        System.out.println("== " + app + ": " + activity.getTitle());
        for (String button : AppHost.grid(activity)) {
            System.out.println("button " + button);
        }
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu " + menu.getItem(i).getTitle());
        }

        View screen = activity.getWindow().getDecorView();
        // The window has a size because AppHost.start made the activity visible; a zero width or
        // height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream doesn't create folders, so target/ must already exist, as it does in a
        // Maven build.
        File png = new File("target/" + app + "-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }
}
