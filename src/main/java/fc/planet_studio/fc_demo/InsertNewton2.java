/*
 * Seeds the newton2 table with one row that describes a two-equation Newton system in $x and $y.
 * insertNewton2Function opens a writable database through DatabaseHelper, inserts the values built
 * by putNewton2Function(0), and then closes the helper.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertNewton2 {

    private static DatabaseHelper mDbHelper;

    public static int fId[] = new int[1];
    public static String funct1[] = new String[1];
    public static String funct2[] = new String[1];
    public static String f1dx[] = new String[1];
    public static String f1dy[]=new String[1];
    public static String f2dx[]=new String[1];
    public static String f2dy[]=new String[1];
    public static Double xz[] =new Double[1];
    public static Double yz[] =new Double[1];
    public static Double epsil[] =new Double[1];
    public static int iter[] =new int[1];
    public static int countVar[]=new int[1];
    /**
     * Refills the length-1 arrays on every call and copies slot i into values keyed by column
     * name. Any i other than 0 throws ArrayIndexOutOfBoundsException.
     */
    public static ContentValues putNewton2Function(int i)
    {
        ContentValues mVin = new ContentValues();
        mVin.clear();
        fId[0]=1;
        // The names $ksr, $kwg and $sc match variable names that InsertWizard seeds under fid 1,
        // the same fid this row uses.
        funct1[0]="pow((3*$x+$y),3)*($x-$y)-$ksr*(1-$x)*($sc-$x-$y)*pow((1+$sc+2*$x),2)";
        funct2[0]="(3*$x+$y)*$y-$kwg*($x-$y)*($sc-$x-$y)";
        f1dx[0]="pow((3*$x+$y),3)+9*($x-$y)*pow((3*$x+$y),2)+$ksr*(-$x-$y+$sc)*pow((2*$x+$sc+1),2)+$ksr*(1-$x)*pow((2*$x+$sc+1),2)-4*$ksr*(1-$x)*(-$x-$y+$sc)*(2*$x+$sc+1)";
        f1dy[0]="-pow(($y+3*$x),3)+3*($x-$y)*pow(($y+3*$x),2)+$ksr*(1-$x)*pow((2*$x+$sc+1),2)";
        // This is the partial derivative of function2 in $x. It works out to 3y − kwg·(sc − 2x),
        // which expands to 2·kwg·x + 3y − sc·kwg.
        f2dx[0]="2*$kwg*$x+3*$y-$sc*$kwg";
        f2dy[0]="-(2*$kwg-2)*$y+3*$x+$sc*$kwg";
        xz[0]=0.0;
        yz[0]=0.0;
        epsil[0]=0.001;
        iter[0]=50;
        countVar[0]=3;
        mVin.put("fid", fId[i]);
        mVin.put("function1",funct1[i]);
        mVin.put("function2",funct2[i]);
        mVin.put("f1derx",f1dx[i]);
        mVin.put("f1dery",f1dy[i]);
        mVin.put("f2derx",f2dx[i]);
        mVin.put("f2dery",f2dy[i]);
        mVin.put("x0",xz[i]);
        mVin.put("y0",yz[i]);
        mVin.put("eps",epsil[i]);
        mVin.put("iteration",iter[i]);
        mVin.put("count_var",countVar[i]);

        return mVin;
    }

    public static void insertNewton2Function(Context activ){
        mDbHelper = new DatabaseHelper(activ);
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The loop body is only the insert. The row id it returns is not used: if an insert fails
        // it returns -1, and the helper is still closed afterward.
        for (int i=0;i<1;i++)
        db.insert("newton2", null, putNewton2Function(i));
        mDbHelper.close();
    }
}
