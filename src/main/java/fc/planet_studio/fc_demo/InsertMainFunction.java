/*
 * Builds three fixed main_function rows and inserts them into the database. putMainFunction
 * refills all the shared static arrays on every call and then copies slot i into a ContentValues,
 * so the arrays hold the same constants whichever index is requested. insertMainFunction calls it
 * for 0, 1 and 2 in turn.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertMainFunction {

    private static DatabaseHelper mDbHelper;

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
     * i must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException when the arrays
     * are read.
     */
    public static ContentValues putMainFunction(int i) {
        ContentValues mvalues = new ContentValues();
        mvalues.clear();
        // These method ids line up with InsertMethod's list, where 4 is Newton2, 3 is Newton and 1
        // is Simple.
        methodId[0] = 4;
        methodId[1] = 3;
        methodId[2] = 1;

        function[0] = "pow((3*$x+$y),3)*($x-$y)-$ksr*(1-$x)*($sc-$x-$y)*pow((1+$sc+2*$x),2)";
        function[1] = "pow($x,$a)-$c*$x+$d";
        function[2] = "Method3";

        name[0] = "Method1";
        name[1] = "Method2";
        name[2] = "Method3";

        status[0] = true;
        status[1] = true;
        status[2] = true;

        f_order[0] = 1;
        f_order[1] = 1;
        f_order[2] = 1;

        title_img_url[0] = "http://title-host.example/images/title_img/1/1.jpg";
        title_img_url[1] = "http://title-host.example/images/title_img/2/2.jpg";
        title_img_url[2] = "http://title-host.example/images/title_img/3/3.jpg";

        // A null here stores NULL in title_img, which makes checkImg return false until
        // updateBitmap saves an image.
        titleImg[0] = null;
        titleImg[1] = null;
        titleImg[2] = null;

        title_descr[0] = "";
        title_descr[1] = "";
        title_descr[2] = "";

        page_descr[0] = "";
        page_descr[1] = "";
        page_descr[2] = "";

        show_inactive[0] = false;
        show_inactive[1] = false;
        show_inactive[2] = false;

        // No id is put, so the INTEGER PRIMARY KEY column gets a new rowid; on an empty table
        // these are 1, 2 and 3 in loop order.
        mvalues.put("method_id", methodId[i]);
        mvalues.put("function", function[i]);
        mvalues.put("name", name[i]);
        mvalues.put("status", status[i]);
        mvalues.put("f_order", f_order[i]);
        mvalues.put("title_img_url", title_img_url[i]);
        mvalues.put("title_img", titleImg[i]);
        mvalues.put("title_descr", title_descr[i]);
        mvalues.put("page_descr", page_descr[i]);
        mvalues.put("show_inactive", show_inactive[i]);
        return mvalues;
    }

    public static void insertMainFunction(Context context){
        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Each call adds three more rows, so calling it twice leaves six.
        for(int i = 0; i < 3; i++) {
            db.insert(DatabaseHelper.TABLE_NAME, null, InsertMainFunction.putMainFunction(i));
        }
        mDbHelper.close();
    }
}
