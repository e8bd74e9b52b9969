/*
 * Inserts three fixed rows of method id, name and variable count into the methods table.
 * putMethodFunction refills the static arrays on every call and returns the values for index i,
 * which must be 0, 1 or 2.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertMethod {

    private static DatabaseHelper mDbHelper;

    public static int[] methodId = new int[3];
    public static String[] methodName = new String[3];
    public static int[] varCount = new int[3];


    public static ContentValues putMethodFunction(int i) {
        ContentValues mvalues = new ContentValues();

        mvalues.clear();

        methodId[0] = 1;
        methodId[1] = 3;
        methodId[2] = 4;

        methodName[0] = "Simple";
        methodName[1] = "Newton";
        methodName[2] = "Newton2";

        varCount[0] = 0;
        varCount[1] = 0;
        varCount[2] = 0;

        mvalues.put("method_id", methodId[i]);
        mvalues.put("method_name", methodName[i]);
        mvalues.put("var_count", varCount[i]);
        return mvalues;
    }

    public static void insertMethodFunction(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Nothing clears the table first, so each call appends three more rows.
        for (int i = 0; i < 3; i++) {
            db.insert("methods", null, InsertMethod.putMethodFunction(i));
        }
        mDbHelper.close();

    }
}
