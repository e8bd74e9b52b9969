/*
 * Seeds the staticPage table with five page rows. insertPageFunction opens a writable database
 * through DatabaseHelper, inserts putPageFunction(i) for i from 0 to 4, and closes the helper once
 * after the loop.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InsertPage {

    private static DatabaseHelper mDbHelper;

    /**
     * These parallel arrays have length 5, one slot per row. putPageFunction rewrites every slot
     * on each call, so row i always gets the same values.
     */
    public static int Id[] = new int[5];
    public static int groupID[] = new int[5];
    public static String Name[] = new String[5];
    public static String Title[] = new String[5];
    public static String Content[] = new String[5];
    public static Boolean Status[] = new Boolean[5];
    public static int Ordering[] = new int[5];

    public static ContentValues putPageFunction(int i)
    {
        ContentValues cValues = new ContentValues();
        cValues.clear();

        Id[0]=1;Id[1]=3;Id[2]=4;Id[3]=5;Id[4]=6;
        // Each nonzero group_id equals the id of another row here. Mission (id 3) has group_id 1,
        // the id of THE PROJECT, and Team and Partners (ids 5 and 6) have group_id 3, the id of
        // Mission.
        groupID[0]=0; groupID[1]=1; groupID[2]=0; groupID[3]=3; groupID[4]=3;
        Name[0]="THE PROJECT";Name[1]="Mission";Name[2]="WHO";Name[3]="Team";Name[4]="Partners";
        Title[0]="THE PROJECT";Title[1]="Mission";Title[2]="WHO";Title[3]="Team";Title[4]="Partners";
        Content[0]="THE PROJECT";Content[1]="Mission";Content[2]="WHO";Content[3]="Team";Content[4]="Partners";
        Status[0]=true; Status[1]=true; Status[2]=true; Status[3]=true; Status[4]=true;
        Ordering[0]=0; Ordering[1]=0; Ordering[2]=0; Ordering[3]=0; Ordering[4]=0;

        cValues.put("id", Id[i]);
        cValues.put("group_id", groupID[i]);
        cValues.put("name", Name[i]);
        cValues.put("title", Title[i]);
        cValues.put("content", Content[i]);
        cValues.put("status", Status[i]);
        cValues.put("ordering", Ordering[i]);
        return cValues;
    }

    public static void insertPageFunction(Context activ){
        mDbHelper = new DatabaseHelper(activ);
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The bound 5 must match the array length. A larger bound would make putPageFunction throw
        // ArrayIndexOutOfBoundsException.
        for (int i=0;i<5;i++)
            db.insert("staticPage", null, putPageFunction(i));
        mDbHelper.close();
    }
}
