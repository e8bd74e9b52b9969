/*
 * Inserts one row into update_app with id 1 and an empty update_date, using a writable database
 * from DatabaseHelper that is closed right after the insert.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertUpdate {

    private static DatabaseHelper mDbHelper;

    public static int Id;
    public static String update_date;

    public static ContentValues putUpdateFunction()
    {
        ContentValues cValues = new ContentValues();
        cValues.clear();

        // Both static fields are overwritten on each call, so every call yields identical values.
        Id=1;update_date="";

        cValues.put("id", Id);
        cValues.put("update_date", update_date);
        return cValues;
    }

    public static void insertUpdateFunction(Context activ){
        mDbHelper = new DatabaseHelper(activ);
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insert("update_app", null, putUpdateFunction());
        mDbHelper.close();
    }
}
