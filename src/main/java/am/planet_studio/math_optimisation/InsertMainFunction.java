/*
 * Seeds the main_function table with three fixed method rows. putMainFunction refills a set of
 * parallel static arrays with the seed values and packs entry i into ContentValues whose keys
 * match the main_function columns. insertMainFunction opens the database through DatabaseHelper
 * and inserts entries 0 to 2 in order.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertMainFunction {
    private static DatabaseHelper mDbHelper;

    /**
     * Parallel arrays: index i of each array together describes one row, so all of them must keep
     * the same length of 3.
     */
    public static int[] methodId = new int[3];
    public static String[] function = new String[3];
    public static String[] name = new String[3];
    public static boolean[] status = new boolean[3];
    public static int[] f_order = new int[3];
    public static String[] title_img_url = new String[3];
    public static String[] titleImg = new String[3];
    public static String[] title_descr = new String[3];
    public static String[] page_descr = new String[3];
    public static boolean[] show_inactive = new boolean[3];


    /**
     * Valid for i from 0 to 2; any other index throws ArrayIndexOutOfBoundsException once the
     * values are read.
     */
    public static ContentValues putMainFunction(int i) {
        ContentValues contentValues = new ContentValues();
        contentValues.clear();

        //methodId[i]
        methodId[0] = 4;
        // Every call rewrites all three entries, so the static arrays always hold the seed values,
        // whatever code elsewhere has set.
        methodId[1] = 3;
        methodId[2] = 1;
        //function[i]
        function[0] = "pow((3*$x+$y),3)*($x-$y)-$ksr*(1-$x)*($sc-$x-$y)*pow((1+$sc+2*$x),2)";
        function[1] = "pow($x,$a)-$c*$x+$d";
        function[2] = "Method3";
        //name[i]
        name[0] = "Method1";
        name[1] = "Method2";
        name[2] = "Method3";
        //status[i]
        status[0] = true;
        status[1] = true;
        status[2] = true;
        //f_order[i]
        f_order[0] = 1;
        f_order[1] = 1;
        f_order[2] = 1;
        //title_img_url[i]
        title_img_url[0] = "http://media-host.example/images/title_img/1/1.jpg";
        title_img_url[1] = "http://media-host.example/images/title_img/2/2.jpg";
        title_img_url[2] = "http://media-host.example/images/title_img/3/3.jpg";
        //titleImg [i]
        titleImg [0] = null;
        titleImg [1] = null;
        titleImg [2] = null;
        //title_descr[i]
        title_descr[0] = "";
        title_descr[1] = "";
        title_descr[2] = "";
        //page_descr[i]
        page_descr[0] = "";
        page_descr[1] = "";
        page_descr[2] = "";
        //show_inactive[i]
        show_inactive[0] = false;
        show_inactive[1] = false;
        show_inactive[2] = false;

        contentValues.put("method_id", methodId[i]);
        contentValues.put("function", function[i]);
        contentValues.put("name", name[i]);
        contentValues.put("status", status[i]);
        contentValues.put("f_order", f_order[i]);
        contentValues.put("title_img_url", title_img_url[i]);
        // A null title image is stored as SQL NULL, so checkImg reports no image for these rows
        // until updateBitmap saves one.
        contentValues.put("title_img", titleImg [i]);
        contentValues.put("title_descr", title_descr[i]);
        contentValues.put("page_descr", page_descr[i]);
        // A boolean false is stored as 0, which the show_inactive = 0 filter in getNextId and
        // getPrevId matches.
        contentValues.put("show_inactive", show_inactive[i]);

        return contentValues;
    }

    /**
     * No id is put in the values, so SQLite assigns the INTEGER PRIMARY KEY, and calling this
     * again adds three more rows instead of replacing the existing ones.
     */
    public static void insertMainFunction(Context context) {
        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        for (int i = 0; i < 3; i++) {
            db.insert("main_function", null, putMainFunction(i));
        }
        mDbHelper.close();
    }
}
