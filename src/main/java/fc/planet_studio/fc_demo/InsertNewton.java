/*
 * Seeds the newton_function table with two rows of Newton-method settings. insertNewton1Function
 * opens a writable database through DatabaseHelper, asks putNewtonFunction for the row at index 0
 * and then index 1, inserts each one, and then closes the helper.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertNewton {

    private static DatabaseHelper mDbHelper;

    /**
     * These parallel arrays share one index per row. Every putNewtonFunction call refills all
     * their slots, so they hold these values only after the first call.
     */
    public static int fId[] = new int[2];
    public static String funct[] = new String[2];
    public static String f_deriv[] = new String[2];
    public static Double startP[] = new Double[2];
    public static Double eps[] = new Double[2];
    public static int iter[] = new int[2];
    public static ContentValues putNewtonFunction(int i)
    {
        ContentValues mValues = new ContentValues();
        mValues.clear();
        fId[0]=2;fId[1]=4;
        funct[0]="pow($x,2)-$a*$x+1";funct[1]="pow($x,2)-$a*$x+1";
        // This is the derivative of funct in $x: the derivative of x² − a·x + 1 is 2x − a.
        f_deriv[0]="2*$x-$a";f_deriv[1]="2*$x-$a";
        startP[0]=1.0;startP[1]=1.0;
        eps[0]=0.0001;eps[1]=0.0001;
        iter[0]=1000;iter[1]=1000;

        mValues.put("fid", fId[i]);
        mValues.put("function", funct[i]);
        mValues.put("f_derivative", f_deriv[i]);
        mValues.put("start_p", startP[i]);
        mValues.put("epsilon", eps[i]);
        mValues.put("iteration_count", iter[i]);
        return mValues;
    }

    public static void insertNewton1Function(Context activ){
        mDbHelper = new DatabaseHelper(activ);
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The bound 2 matches the array length. Any larger bound would make putNewtonFunction
        // throw ArrayIndexOutOfBoundsException.
        for (int i=0;i<2;i++)
            db.insert("newton_function", null, putNewtonFunction(i));
        mDbHelper.close();
    }
}
