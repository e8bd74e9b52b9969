/*
 * Seeds the wizard table with 25 rows. Each row carries a fid and meth_id, a title, a variable
 * name, a value (a number, a ;-list or an expression over $-names), a unit and several Boolean
 * flags. putWizardFunction refills 17 parallel static arrays of length 25 on every call, copies
 * one index into a ContentValues and adds ch_equal. insertWizardFunction calls it for indices 0 to
 * 24 against one writable database, so rows are inserted in array order.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertWizard {
    // Fills the wizard table with its default rows

    private static DatabaseHelper mDbHelper;

    /**
     * Index i of every array below belongs to row i. All of them must stay at length 25 and be
     * extended together, along with the loop bound in insertWizardFunction.
     */
    public static int[] fId = new int [25];
    public static int[] methID = new int[25];
    public static String[] Title = new String [25];
    /**
     * Each entry is the name that other rows' expressions reference with a leading $. For example,
     * "$A" in row 2 refers to row 0's variable "A".
     */
    public static String[] var = new String[25];
    public static String[] val = new String[25];
    public static String[] uMeas = new String[25];
    public static Boolean[] vw = new Boolean[25];
    public static Boolean[] dropMenu = new Boolean [25];
    public static Boolean[] userInput = new Boolean[25];
    public static Boolean[] fConn = new Boolean[25];
    public static Boolean[] rng = new Boolean [25];
    public static int[] range_step = new int[25];
    public static String[] range_value = new String[25];
    public static Boolean[] graph_x = new Boolean[25];
    public static Boolean[] graph_y = new Boolean[25];
    public static String[] allow_min = new String[25];
    public static String[] allow_max = new String[25];


    /**
     * Every call rewrites all 25 entries of all 17 arrays before it reads index value. The public
     * arrays therefore hold the defaults only after the first call, and any outside change to them
     * is undone by the next call.
     */
    public static ContentValues putWizardFunction(int value) {
        ContentValues cv = new ContentValues();
        cv.clear();
        // By fid and meth_id the rows fall into four groups: rows 0 to 16 have fid 1 and meth_id
        // 4, rows 17 and 18 have fid 2 and meth_id 3, rows 19 to 21 have fid 4 and meth_id 3, and
        // rows 22 to 24 have fid 3 and meth_id 1.
        fId[0] = 1;
        fId[1] = 1;
        fId[2] = 1;
        fId[3] = 1;
        fId[4] = 1;
        fId[5] = 1;
        fId[6] = 1;
        fId[7] = 1;
        fId[8] = 1;
        fId[9] = 1;
        fId[10] = 1;
        fId[11] = 1;
        fId[12] = 1;
        fId[13] = 1;
        fId[14] = 1;
        fId[15] = 1;
        fId[16] = 1;
        fId[17] = 2;
        fId[18] = 2;
        fId[19] = 4;
        fId[20] = 4;
        fId[21] = 4;
        fId[22] = 3;
        fId[23] = 3;
        fId[24] = 3;

        // fid 1 with meth_id 4 equals the fid of the single newton2 row, and fids 2 and 4 with
        // meth_id 3 equal the fids of the two newton_function rows. The meth_id values 4, 3 and 1
        // are the method_id values InsertMethod gives "Newton2", "Newton" and "Simple".
        methID[0] = 4;
        methID[1] = 4;
        methID[2] = 4;
        methID[3] = 4;
        methID[4] = 4;
        methID[5] = 4;
        methID[6] = 4;
        methID[7] = 4;
        methID[8] = 4;
        methID[9] = 4;
        methID[10] = 4;
        methID[11] = 4;
        methID[12] = 4;
        methID[13] = 4;
        methID[14] = 4;
        methID[15] = 4;
        methID[16] = 4;
        methID[17] = 3;
        methID[18] = 3;
        methID[19] = 3;
        methID[20] = 3;
        methID[21] = 3;
        methID[22] = 1;
        methID[23] = 1;
        methID[24] = 1;

        // A title can differ from its variable name. Row 2 is titled "K(sc)" but its variable is
        // ksr, and row 1 is titled "B" with variable sc.
        Title[0] = "A";
        Title[1] = "B";
        Title[2] = "K(sc)";
        Title[3] = "K(wgs)";
        Title[4] = "t1";
        Title[5] = "t2";
        Title[6] = "t3";
        Title[7] = "t4";
        Title[8] = "t5";
        Title[9] = "t6";
        Title[10] = "n1";
        Title[11] = "n2";
        Title[12] = "n3";
        Title[13] = "n4";
        Title[14] = "n5";
        Title[15] = "Total";
        Title[16] = "PRE";
        Title[17] = "a";
        Title[18] = "res";
        Title[19] = "a";
        Title[20] = "b";
        Title[21] = "result";
        Title[22] = "x";
        Title[23] = "y";
        Title[24] = "result";

        // Variable names repeat only across groups: a appears at rows 17 and 19, and result at
        // rows 21 and 24, each time under a different fid.
        var[0] = "A";
        var[1] = "sc";
        var[2] = "ksr";
        var[3] = "kwg";
        var[4] = "t1";
        var[5] = "t2";
        var[6] = "t3";
        var[7] = "t4";
        var[8] = "t5";
        var[9] = "t6";
        var[10] = "n1";
        var[11] = "n2";
        var[12] = "n3";
        var[13] = "n4";
        var[14] = "n5";
        var[15] = "total";
        var[16] = "pre";
        var[17] = "a";
        var[18] = "res";
        var[19] = "a";
        var[20] = "b";
        var[21] = "result";
        var[22] = "x";
        var[23] = "y";
        var[24] = "result";

        // Within each group, an expression names only variables from earlier rows of that group,
        // plus $x and $y where the group does not define them. Rows 4 to 9 use $x, $y and $sc, the
        // same names the newton2 functions use.
        val[0] = "830";
        // Semicolons separate list entries. Row 1 holds "2;3" and its unit "sc1;sc2" has the same
        // two entries, and row 23 does the same with "5;10" and "N;M".
        val[1] = "2;3";
        val[2] = "exp(30.42-27106/$A)";
        val[3] = "exp(-3.798+4276/$A)";
        // t1 + t2 + t3 + t4 + t5 simplifies to 1 + sc + 2x, which is t6. For example, with sc = 2,
        // x = 0.5 and y = 0.25 they are 0.5, 1.25, 1.75, 0.25 and 0.25, and t6 = 4.
        val[4] = "1-$x";
        val[5] = "$sc-$x-$y";
        val[6] = "3*$x+$y";
        val[7] = "$y";
        val[8] = "$x-$y";
        val[9] = "1+$sc+2*$x";
        // Each n is one t as a percentage of t6, so total in row 15 comes to 100 whenever t6 is
        // nonzero. The example above gives 12.5, 31.25, 43.75, 6.25 and 6.25.
        val[10] = "($t1/$t6)*100";
        val[11] = "($t2/$t6)*100";
        val[12] = "($t3/$t6)*100";
        val[13] = "($t4/$t6)*100";
        val[14] = "($t5/$t6)*100";
        val[15] = "$n1+$n2+$n3+$n4+$n5";
        // With the same numbers, pre is 1 - 12.5 / (12.5 + 6.25 + 6.25) = 0.5.
        val[16] = "1-($n1/($n1+$n4+$n5))";
        val[17] = "3";
        val[18] = "$x+$a";
        val[19] = "3";
        val[20] = "2";
        val[21] = "$x+$a+$b";
        val[22] = "5";
        val[23] = "5;10";
        val[24] = "$x+$y";

        uMeas[0] = "";
        uMeas[1] = "sc1;sc2";
        uMeas[2] = "";
        uMeas[3] = "";
        uMeas[4] = "";
        uMeas[5] = "";
        uMeas[6] = "";
        uMeas[7] = "";
        uMeas[8] = "";
        uMeas[9] = "";
        uMeas[10] = "%";
        uMeas[11] = "%";
        uMeas[12] = "%";
        uMeas[13] = "%";
        uMeas[14] = "%";
        uMeas[15] = "%";
        uMeas[16] = "";
        uMeas[17] = "";
        uMeas[18] = "";
        uMeas[19] = "";
        uMeas[20] = "";
        uMeas[21] = "";
        uMeas[22] = "";
        uMeas[23] = "N;M";
        uMeas[24] = "";

        // The view column (vw) is true for rows 10 to 16, 19 and 22, and false for the rest.
        vw[0] = false;
        vw[1] = false;
        vw[2] = false;
        vw[3] = false;
        vw[4] = false;
        vw[5] = false;
        vw[6] = false;
        vw[7] = false;
        vw[8] = false;
        vw[9] = false;
        vw[10] = true;
        vw[11] = true;
        vw[12] = true;
        vw[13] = true;
        vw[14] = true;
        vw[15] = true;
        vw[16] = true;
        vw[17] = false;
        vw[18] = false;
        vw[19] = true;
        vw[20] = false;
        vw[21] = false;
        vw[22] = true;
        vw[23] = false;
        vw[24] = false;

        // drop_menu is true only at rows 1 and 23, the only two rows whose value and u_meas hold
        // ;-separated lists, each with two entries.
        dropMenu[0] = false;
        dropMenu[1] = true;
        dropMenu[2] = false;
        dropMenu[3] = false;
        dropMenu[4] = false;
        dropMenu[5] = false;
        dropMenu[6] = false;
        dropMenu[7] = false;
        dropMenu[8] = false;
        dropMenu[9] = false;
        dropMenu[10] = false;
        dropMenu[11] = false;
        dropMenu[12] = false;
        dropMenu[13] = false;
        dropMenu[14] = false;
        dropMenu[15] = false;
        dropMenu[16] = false;
        dropMenu[17] = false;
        dropMenu[18] = false;
        dropMenu[19] = false;
        dropMenu[20] = false;
        dropMenu[21] = false;
        dropMenu[22] = false;
        dropMenu[23] = true;
        dropMenu[24] = false;

        // user_input is true for rows 0, 1, 17, 19, 20, 22 and 23, each of which holds a literal
        // number or ;-list. It is false for every row whose value is an expression over other
        // variables.
        userInput[0] = true;
        userInput[1] = true;
        userInput[2] = false;
        userInput[3] = false;
        userInput[4] = false;
        userInput[5] = false;
        userInput[6] = false;
        userInput[7] = false;
        userInput[8] = false;
        userInput[9] = false;
        userInput[10] = false;
        userInput[11] = false;
        userInput[12] = false;
        userInput[13] = false;
        userInput[14] = false;
        userInput[15] = false;
        userInput[16] = false;
        userInput[17] = true;
        userInput[18] = false;
        userInput[19] = true;
        userInput[20] = true;
        userInput[21] = false;
        userInput[22] = true;
        userInput[23] = true;
        userInput[24] = false;

        // f_connect, rng, graph_x and graph_y are true at the same two rows, 10 and 20, and false
        // everywhere else.
        fConn[0] = false;
        fConn[1] = false;
        fConn[2] = false;
        fConn[3] = false;
        fConn[4] = false;
        fConn[5] = false;
        fConn[6] = false;
        fConn[7] = false;
        fConn[8] = false;
        fConn[9] = false;
        fConn[10] = true;
        fConn[11] = false;
        fConn[12] = false;
        fConn[13] = false;
        fConn[14] = false;
        fConn[15] = false;
        fConn[16] = false;
        fConn[17] = false;
        fConn[18] = false;
        fConn[19] = false;
        fConn[20] = true;
        fConn[21] = false;
        fConn[22] = false;
        fConn[23] = false;
        fConn[24] = false;

        rng[0] = false;
        rng[1] = false;
        rng[2] = false;
        rng[3] = false;
        rng[4] = false;
        rng[5] = false;
        rng[6] = false;
        rng[7] = false;
        rng[8] = false;
        rng[9] = false;
        rng[10] = true;
        rng[11] = false;
        rng[12] = false;
        rng[13] = false;
        rng[14] = false;
        rng[15] = false;
        rng[16] = false;
        rng[17] = false;
        rng[18] = false;
        rng[19] = false;
        rng[20] = true;
        rng[21] = false;
        rng[22] = false;
        rng[23] = false;
        rng[24] = false;

        // range_step is 1 in every row. Likewise range_value, allow_min and allow_max each hold
        // the same string in every row.
        range_step[0] = 1;
        range_step[1] = 1;
        range_step[2] = 1;
        range_step[3] = 1;
        range_step[4] = 1;
        range_step[5] = 1;
        range_step[6] = 1;
        range_step[7] = 1;
        range_step[8] = 1;
        range_step[9] = 1;
        range_step[10] = 1;
        range_step[11] = 1;
        range_step[12] = 1;
        range_step[13] = 1;
        range_step[14] = 1;
        range_step[15] = 1;
        range_step[16] = 1;
        range_step[17] = 1;
        range_step[18] = 1;
        range_step[19] = 1;
        range_step[20] = 1;
        range_step[21] = 1;
        range_step[22] = 1;
        range_step[23] = 1;
        range_step[24] = 1;

        range_value[0] = "";
        range_value[1] = "";
        range_value[2] = "";
        range_value[3] = "";
        range_value[4] = "";
        range_value[5] = "";
        range_value[6] = "";
        range_value[7] = "";
        range_value[8] = "";
        range_value[9] = "";
        range_value[10] = "";
        range_value[11] = "";
        range_value[12] = "";
        range_value[13] = "";
        range_value[14] = "";
        range_value[15] = "";
        range_value[16] = "";
        range_value[17] = "";
        range_value[18] = "";
        range_value[19] = "";
        range_value[20] = "";
        range_value[21] = "";
        range_value[22] = "";
        range_value[23] = "";
        range_value[24] = "";

        graph_x[0] = false;
        graph_x[1] = false;
        graph_x[2] = false;
        graph_x[3] = false;
        graph_x[4] = false;
        graph_x[5] = false;
        graph_x[6] = false;
        graph_x[7] = false;
        graph_x[8] = false;
        graph_x[9] = false;
        graph_x[10] = true;
        graph_x[11] = false;
        graph_x[12] = false;
        graph_x[13] = false;
        graph_x[14] = false;
        graph_x[15] = false;
        graph_x[16] = false;
        graph_x[17] = false;
        graph_x[18] = false;
        graph_x[19] = false;
        graph_x[20] = true;
        graph_x[21] = false;
        graph_x[22] = false;
        graph_x[23] = false;
        graph_x[24] = false;

        graph_y[0] = false;
        graph_y[1] = false;
        graph_y[2] = false;
        graph_y[3] = false;
        graph_y[4] = false;
        graph_y[5] = false;
        graph_y[6] = false;
        graph_y[7] = false;
        graph_y[8] = false;
        graph_y[9] = false;
        graph_y[10] = true;
        graph_y[11] = false;
        graph_y[12] = false;
        graph_y[13] = false;
        graph_y[14] = false;
        graph_y[15] = false;
        graph_y[16] = false;
        graph_y[17] = false;
        graph_y[18] = false;
        graph_y[19] = false;
        graph_y[20] = true;
        graph_y[21] = false;
        graph_y[22] = false;
        graph_y[23] = false;
        graph_y[24] = false;

        allow_min[0] = "";
        allow_min[1] = "";
        allow_min[2] = "";
        allow_min[3] = "";
        allow_min[4] = "";
        allow_min[5] = "";
        allow_min[6] = "";
        allow_min[7] = "";
        allow_min[8] = "";
        allow_min[9] = "";
        allow_min[10] = "";
        allow_min[11] = "";
        allow_min[12] = "";
        allow_min[13] = "";
        allow_min[14] = "";
        allow_min[15] = "";
        allow_min[16] = "";
        allow_min[17] = "";
        allow_min[18] = "";
        allow_min[19] = "";
        allow_min[20] = "";
        allow_min[21] = "";
        allow_min[22] = "";
        allow_min[23] = "";
        allow_min[24] = "";

        allow_max[0] = "";
        allow_max[1] = "";
        allow_max[2] = "";
        allow_max[3] = "";
        allow_max[4] = "";
        allow_max[5] = "";
        allow_max[6] = "";
        allow_max[7] = "";
        allow_max[8] = "";
        allow_max[9] = "";
        allow_max[10] = "";
        allow_max[11] = "";
        allow_max[12] = "";
        allow_max[13] = "";
        allow_max[14] = "";
        allow_max[15] = "";
        allow_max[16] = "";
        allow_max[17] = "";
        allow_max[18] = "";
        allow_max[19] = "";
        allow_max[20] = "";
        allow_max[21] = "";
        allow_max[22] = "";
        allow_max[23] = "";
        allow_max[24] = "";


        // Android binds each Boolean column as the integer 1 or 0, since SQLite has no boolean
        // type.
        cv.put("fid", fId[value]);
        cv.put("meth_id", methID[value]);
        cv.put("title", Title[value]);
        cv.put("variable", var[value]);
        cv.put("value", val[value]);
        cv.put("u_meas", uMeas[value]);
        cv.put("view", vw[value]);
        cv.put("drop_menu", dropMenu[value]);
        cv.put("user_input", userInput[value]);
        cv.put("f_connect", fConn[value]);
        cv.put("rng", rng[value]);
        cv.put("range_step", range_step[value]);
        cv.put("range_value", range_value[value]);
        cv.put("graph_x", graph_x[value]);
        cv.put("graph_y", graph_y [value]);
        cv.put("allow_min", allow_min[value]);
        cv.put("allow_max", allow_max[value]);
        // ch_equal has no backing array and gets the same literal for every row.
        cv.put("ch_equal", "");

        return cv;
    }
    /**
     * Opens one writable database for all 25 inserts. SQLiteDatabase.insert returns -1 rather than
     * throwing when a row fails, and that return value is not read, so the loop carries on with
     * the next index.
     */
    public static void insertWizardFunction(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        ContentValues cv;

        // The bound 25 must equal the array length. A larger bound makes putWizardFunction throw
        // ArrayIndexOutOfBoundsException after the rows already inserted have been written.
        for (int status = 0; status < 25; status++) {
            cv = putWizardFunction(status);
            sqLiteDatabase.insert("wizard", null, cv);
        }
        mDbHelper.close();

    }


}
