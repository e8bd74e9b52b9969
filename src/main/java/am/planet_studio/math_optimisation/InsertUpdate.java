/*
 * Writes one row into update_app with id 1 and an update_date string. The row is built by
 * putUpdateFunction, which also leaves both values in public static fields.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertUpdate {
    // Fills the update table with its default row
    private static DatabaseHelper mDbHelper;

    public static int Id;
    public static String update_date;

    public static ContentValues putUpdateFunction() {
        ContentValues cv = new ContentValues();
        cv.clear();

        Id = 1;
        update_date = "";

        cv.put("id", Id);
        cv.put("update_date", update_date);

        return cv;
    }
    /**
     * There is no loop here because only one row is built, and the ContentValues is passed
     * straight to insert.
     */
    public static void insertUpdateFunction(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        sqLiteDatabase.insert("update_app", null, putUpdateFunction());
        mDbHelper.close();

    }

}
