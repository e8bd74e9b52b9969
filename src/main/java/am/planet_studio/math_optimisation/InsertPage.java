/*
 * Seeds staticPage with five rows whose id, group_id, name, title, content, status and ordering
 * come from parallel static arrays of length five. insertPageFunction passes indices 0 to 4 to
 * putPageFunction, which refills every array and then copies one index into a fresh ContentValues.
 * Each result is inserted through one writable database.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertPage {
    // Fills the static page table with its default rows
    private static DatabaseHelper mDbHelper;

    public static int[] Id = new int[5];
    public static int[] groupID = new int[5];
    public static String[] Name = new String[5];
    public static String[] Title = new String[5];
    public static String[] Content = new String[5];
    public static Boolean[] Status = new Boolean[5];
    public static int[] Ordering = new int[5];

    /**
     * The parameter named status is only the row index, 0 to 4. An index of 5 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ContentValues putPageFunction(int status) {
        ContentValues cv = new ContentValues();
        cv.clear();

        // The ids 1, 3, 4, 5 and 6 are not consecutive. The group_id values 1 and 3 equal the ids
        // of the "THE PROJECT" and "Mission" rows, while 0 matches no id.
        Id[0] = 1;
        Id[1] = 3;
        Id[2] = 4;
        Id[3] = 5;
        Id[4] = 6;

        groupID[0] = 0;
        groupID[1] = 1;
        groupID[2] = 0;
        groupID[3] = 3;
        groupID[4] = 3;

        Name[0] = "THE PROJECT";
        Name[1] = "Mission";
        Name[2] = "WHO";
        Name[3] = "Team";
        Name[4] = "Partners";

        // Name, title and content carry the same text in each row.
        Title[0] = "THE PROJECT";
        Title[1] = "Mission";
        Title[2] = "WHO";
        Title[3] = "Team";
        Title[4] = "Partners";

        Content[0] = "THE PROJECT";
        Content[1] = "Mission";
        Content[2] = "WHO";
        Content[3] = "Team";
        Content[4] = "Partners";

        Status[0] = true;
        Status[1] = true;
        Status[2] = true;
        Status[3] = true;
        Status[4] = true;

        Ordering[0] = 0;
        Ordering[1] = 0;
        Ordering[2] = 0;
        Ordering[3] = 0;
        Ordering[4] = 0;

        cv.put("id", Id[status]);
        cv.put("group_id", groupID[status]);
        cv.put("name", Name[status]);
        cv.put("title", Title[status]);
        cv.put("content", Content[status]);
        // SQLite has no boolean type, so Android binds the Boolean true as the integer 1.
        cv.put("status", Status[status]);
        cv.put("ordering", Ordering[status]);

        return cv;
    }
    public static void insertPageFunction(Context context) {

        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        ContentValues cv;

        for (int status = 0; status < 5; status++) {
            cv = putPageFunction(status);
            sqLiteDatabase.insert("staticPage", null, cv);
        }
        mDbHelper.close();

    }

}
