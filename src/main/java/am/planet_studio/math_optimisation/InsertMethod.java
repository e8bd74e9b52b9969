/*
 * Builds one ContentValues per default method and inserts three of them into the methods table
 * through a writable database from DatabaseHelper. insertMethodFunction asks putMethodFunction for
 * indices 0 to 2 in order, and each put call refills the shared static arrays before it reads the
 * requested index.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertMethod {
    // Fills the methods table with its default rows
    private static DatabaseHelper mDbHelper;

    public static int[] methodId = new int [3];
    public static String[] methodName = new String [3];
    public static int[] varCount = new int[3];

    /**
     * Accepts 0 to 2. For example, value 1 yields method_id 3, method_name "Newton" and var_count
     * 0. Any other value throws ArrayIndexOutOfBoundsException after the arrays are filled.
     */
    public static ContentValues putMethodFunction(int value) {
        ContentValues cv = new ContentValues();
        cv.clear();

        methodId[0] = 1;
        methodId[1] = 3;
        methodId[2] = 4;

        methodName[0] = "Simple";
        methodName[1] = "Newton";
        methodName[2] = "Newton2";

        varCount[0] = 0;
        varCount[1] = 0;
        varCount[2] = 0;

        cv.put("method_id", methodId[value]);
        cv.put("method_name", methodName[value]);
        cv.put("var_count", varCount[value]);

        return cv;
    }
    public static void insertMethodFunction(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        ContentValues cv;

        for (int status = 0; status < 3; status++) {
            cv = putMethodFunction(status);
            sqLiteDatabase.insert("methods", null, cv);
        }
        mDbHelper.close();

    }

}
