/*
 * Inserts two default rows into newton_function through one writable database.
 * insertNewton1Function walks indices 0 and 1, and for each one putNewtonFunction refills its
 * parallel static arrays and copies that index into a fresh ContentValues. The two rows differ
 * only in fid (2 and 4).
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertNewton {
    // Fills the newton function table with its default rows
    private static DatabaseHelper mDbHelper;

    public static int[] fId = new int [2];
    public static String[] funct = new String [2];
    public static String[] f_deriv = new String[2];
    public static Double[] startP = new Double [2];
    public static Double[] eps = new Double [2];
    public static int[] iter = new int[2];

    public static ContentValues putNewtonFunction(int value) {
        ContentValues cv = new ContentValues();
        cv.clear();

        fId[0] = 2;
        fId[1] = 4;

        funct[0] = "pow($x,2)-$a*$x+1";
        funct[1] = "pow($x,2)-$a*$x+1";

        // Each f_derivative string is the derivative of its function with respect to $x, so the
        // two must be edited together. With $a = 3, the function at start_p 1.0 is 1 - 3 + 1 = -1
        // and the derivative is 2 - 3 = -1.
        f_deriv[0] = "2*$x-$a";
        f_deriv[1] = "2*$x-$a";

        startP[0] = 1.0;
        startP[1] = 1.0;

        eps[0] = 0.0001;
        eps[1] = 0.0001;

        iter[0] = 1000;
        iter[1] = 1000;

        cv.put("fid", fId[value]);
        cv.put("function", funct[value]);
        cv.put("f_derivative", f_deriv[value]);
        cv.put("start_p", startP[value]);
        cv.put("epsilon", eps[value]);
        cv.put("iteration_count", iter[value]);

        return cv;
    }
    public static void insertNewton1Function(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        ContentValues cv;

        // The bound 2 must match the array length, or putNewtonFunction throws once the index
        // reaches it.
        for (int status = 0; status < 2; status++) {
            cv = putNewtonFunction(status);
            sqLiteDatabase.insert("newton_function", null, cv);
        }
        mDbHelper.close();

    }

}
