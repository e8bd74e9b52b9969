/*
 * Inserts the single default row of the newton2 table: two functions of $x and $y, their four
 * partial derivatives, a start point, a tolerance, an iteration limit and count_var.
 * putNewton2Function fills one-element static arrays and copies index 0 into a ContentValues.
 * insertNewton2Function calls it once against a writable database. Any index other than 0 throws
 * ArrayIndexOutOfBoundsException.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertNewton2 {
    // Fills the newton2 table with its default row
    private static DatabaseHelper mDbHelper;

    public static int[] fId = new int [1];
    public static String[] funct1 = new String [1];
    public static String[] funct2 = new String[1];
    public static String[] f1dx = new String[1];
    public static String[] f1dy = new String[1];
    public static String[] f2dx = new String[1];
    public static String[] f2dy = new String[1];
    public static Double[] xz = new Double[1];
    public static Double[] yz = new Double[1];
    public static Double[] epsil = new Double [1];
    public static int[] iter = new int[1];
    public static int[] countVar = new int[1];

    public static ContentValues putNewton2Function(int value) {
        ContentValues cv = new ContentValues();
        cv.clear();
        fId[0] = 1;
        funct1[0] = "pow((3*$x+$y),3)*($x-$y)-$ksr*(1-$x)*($sc-$x-$y)*pow((1+$sc+2*$x),2)";
        funct2[0] = "(3*$x+$y)*$y-$kwg*($x-$y)*($sc-$x-$y)";
        // f1derx and f1dery are the partial derivatives of function1 by $x and by $y, and f2derx
        // and f2dery are those of function2. A change to either function therefore needs both of
        // its derivative strings rewritten to match.
        f1dx[0] = "pow((3*$x+$y),3)+9*($x-$y)*pow((3*$x+$y),2)+$ksr*(-$x-$y+$sc)*pow((2*$x+$sc+1),2)+$ksr*(1-$x)*pow((2*$x+$sc+1),2)-4*$ksr*(1-$x)*(-$x-$y+$sc)*(2*$x+$sc+1)";
        f1dy[0] = "-pow(($y+3*$x),3)+3*($x-$y)*pow(($y+3*$x),2)+$ksr*(1-$x)*pow((2*$x+$sc+1),2)";
        f2dx[0] = "2*$kwg*$x+3*$y-$sc*$kwg";
        f2dy[0] = "-(2*$kwg-2)*$y+3*$x+$sc*$kwg";
        xz[0] = 0.0;
        yz[0] = 0.0;
        epsil[0] = 0.001;
        iter[0] = 50;
        // Besides $x and $y, the two functions name three variables: $ksr, $sc and $kwg.
        countVar[0] = 3;
        cv.put("fid", fId[value]);
        cv.put("function1", funct1[value]);
        cv.put("function2", funct2[value]);
        cv.put("f1derx", f1dx[value]);
        cv.put("f1dery", f1dy[value]);
        cv.put("f2derx", f2dx[value]);
        cv.put("f2dery", f2dy[value]);
        cv.put("x0", xz[value]);
        cv.put("y0", yz[value]);
        cv.put("eps", epsil[value]);
        cv.put("iteration", iter[value]);
        cv.put("count_var", countVar[value]);
        return cv;
    }
    public static void insertNewton2Function(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        ContentValues cv;

        // The bound 1 matches the one-element arrays.
        for (int status = 0; status < 1; status++) {
            cv = putNewton2Function(status);
            sqLiteDatabase.insert("newton2", null, cv);
        }
        mDbHelper.close();

    }

}
