package am.planet_studio.math_optimisation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Data sets for the sync server stand-in, written by the tests into a folder of their own. */
public final class ServerData {
    /**
     * Every data set returns this update date, and StartJobs checks that update_app holds it after
     * a sync.
     */
    public static final String DATE = "2020-01-02 03:04:05";

    private ServerData() {
    }

    /**
     * Builds one main_function row as a JSON object with every value a string. f_order repeats the
     * id, and title_img ends with the image name, which is served only if a file of that name is
     * written under images/.
     */
    private static String method(String id, String name, String image) {
        return "{\"id\": \"" + id + "\", \"method_id\": \"1\", \"function\": \"\", \"name\": \"" + name
                + "\", \"status\": \"1\", \"f_order\": \"" + id + "\", \"title_img\": \"http://media-host.example/images/"
                + image + "\", \"title_descr\": \"" + name + "\", \"page_descr\": \"\", \"show_inactive\": \"0\"}";
    }

    static void write(File dir, String path, String content) throws IOException {
        write(dir, path, content.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(File dir, String path, byte[] content) throws IOException {
        File file = new File(dir, path);
        // Parent folders are made first, and an existing file is overwritten, which lets a test
        // change one reply between starts.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    private static void common(File dir) throws IOException {
        write(dir, "json/jsonUpdate.php", "[{\"id\": \"1\", \"update_date\": \"" + DATE + "\"}]");
        // Only 4.jpg exists after this: good() copies it to 6.jpg, and bad() never writes
        // missing.jpg.
        write(dir, "images/4.jpg", Files.readAllBytes(new File("stubs/data/images/title_img/1/1.jpg").toPath()));
    }

    /** Two methods with their images, one row in each other table. */
    public static void good(File dir) throws IOException {
        write(dir, "json/jsonPage.php", "[{\"id\": \"13\", \"group_id\": \"1\", \"name\": \"Help\", \"title\": \"Help\","
                + " \"content\": \"<p>help</p>\", \"status\": \"1\", \"ordering\": \"1\"}]");
        write(dir, "json/jsonMain_function.php", "[" + method("4", "Alpha", "4.jpg") + ", " + method("6", "Beta", "6.jpg") + "]");
        write(dir, "json/jsonWizard.php", "[{\"id\": \"1\", \"fid\": \"4\", \"meth_id\": \"1\", \"title\": \"x\", \"variable\": \"x\","
                + " \"value\": \"2\", \"u_meas\": \"\", \"view\": \"1\", \"drop_menu\": \"0\", \"user_input\": \"0\", \"f_connect\": \"0\","
                + " \"rng\": \"0\", \"range_step\": \"1\", \"range_value\": \"\", \"graph_x\": \"0\", \"graph_y\": \"0\","
                + " \"allow_min\": \"\", \"allow_max\": \"\", \"ch_equal\": \"\", \"wr_val\": \"\", \"ch_val\": \"\"}]");
        write(dir, "json/jsonNewton_function.php", "[{\"fid\": \"6\", \"function\": \"$x\", \"f_derivative\": \"1\","
                + " \"start_p\": \"1\", \"epsilon\": \"0.001\", \"iteration_count\": \"9\"}]");
        write(dir, "json/jsonNewton2.php", "[{\"fid\": \"4\", \"function1\": \"$x\", \"function2\": \"$y\", \"f1derx\": \"1\","
                + " \"f1dery\": \"0\", \"f2derx\": \"0\", \"f2dery\": \"1\", \"x0\": \"1\", \"y0\": \"1\", \"eps\": \"0.001\","
                + " \"iteration\": \"9\", \"count_var\": \"0\"}]");
        common(dir);
        // The copy needs common() to have run first, since 4.jpg is its source.
        Files.copy(new File(dir, "images/4.jpg").toPath(), new File(dir, "images/6.jpg").toPath());
    }

    /**
     * A page and a method that each lack a key beside good ones, an unreadable wizard reply, an empty
     * newton reply, no newton2 reply at all, and no image for the method.
     */
    public static void bad(File dir) throws IOException {
        write(dir, "json/jsonPage.php", "[{\"id\": \"13\", \"group_id\": \"1\", \"name\": \"Help\", \"title\": \"Help\","
                + " \"content\": \"<p>help</p>\", \"status\": \"1\", \"ordering\": \"1\"},"
                + " {\"id\": \"14\", \"group_id\": \"1\", \"name\": \"No content\", \"title\": \"\", \"status\": \"1\", \"ordering\": \"2\"}]");
        // Row 7 has an id and a name but lacks every other key.
        write(dir, "json/jsonMain_function.php", "[" + method("5", "Alpha", "missing.jpg") + ", {\"id\": \"7\", \"name\": \"Half\"}]");
        // An HTML body instead of JSON makes the wizard reply unreadable as an array.
        write(dir, "json/jsonWizard.php", "<html>Internal error</html>");
        write(dir, "json/jsonNewton_function.php", "[]");
        common(dir);
    }
}
