/*
 * Owns the local SQLite database math.db at schema version 1. It creates the six tables, rebuilds
 * them all on a version change, and offers read queries that return cursors, plus helpers that
 * store and load a title image per main_function row. Query methods hand back open cursors and
 * leave closing them to the caller, while checkImg, updateBitmap and getBitmap close the cursors
 * they open. updateBitmap and getBitmap also close the database object, so the next query call
 * reopens it through getReadableDatabase or getWritableDatabase.
 */
package fc.planet_studio.fc_demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "math.db";
    public static final String TABLE_NAME = "main_function";
    public static final String TABLE_NAME1 = "wizard";
    public static final String TABLE_NAME2 = "newton2";
    public static final String TABLE_NAME3 = "newton_function";
    public static final String TABLE_NAME4 = "staticPage";
    public static final String TABLE_NAME5 = "update_app";


    public DatabaseHelper(Context context) {
        // Version 1 is compared with the version stored in the file; a larger value here would
        // trigger onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declared types such as BOOL, LONGBLOB and VARCHAR are accepted through SQLite type
        // affinity: BOOL gets NUMERIC, VARCHAR gets TEXT and LONGBLOB gets BLOB. Booleans written
        // through ContentValues are stored as 1 or 0, which the show_inactive = 0 filters match.
        db.execSQL(
                "create table " + TABLE_NAME +
                        " (id INTEGER PRIMARY KEY, method_id INTEGER, function TEXT, name TEXT, " +
                        "status BOOLEAN, f_order INTEGER, title_img_url TEXT, title_img LONGBLOB," +
                        "title_descr TEXT, page_descr TEXT, show_inactive BOOL)"
        );

        db.execSQL(
                "create table " + TABLE_NAME1 +
                        " (id INTEGER PRIMARY KEY, fid INTEGER, meth_id INTEGER, title TEXT, " +
                        "variable VARCHAR, value VARCHAR, u_meas VARCHAR, view BOOL, " +
                        "drop_menu BOOL, user_input BOOL, f_connect BOOL, rng BOOL, " +
                        "range_step INTEGER, range_value VARCHAR, graph_x BOOL, " +
                        "graph_y BOOL, allow_min VARCHAR, allow_max VARCHAR, ch_equal VARCHAR, wr_val DOUBLE, ch_val DOUBLE)"
        );

        db.execSQL(
                "create table " + TABLE_NAME2 +
                        " (id INTEGER PRIMARY KEY, fid INTEGER, function1 TEXT, function2 TEXT, " +
                        "f1derx TEXT, f1dery TEXT, f2derx TEXT, f2dery TEXT, x0 DOUBLE, y0 DOUBLE, " +
                        "eps DOUBLE, iteration INTEGER, count_var INTEGER)"
        );

        db.execSQL(
                "create table " + TABLE_NAME3 +
                        " (id INTEGER PRIMARY KEY, fid INTEGER, function TEXT, f_derivative TEXT, " +
                        "start_p DOUBLE, epsilon DOUBLE, iteration_count INTEGER)"
        );

        db.execSQL(
                "create table " + TABLE_NAME4 +
                        " (id INTEGER PRIMARY KEY, group_id INTEGER, name VARCHAR, title VARCHAR, " +
                        "content TEXT, status BOOLEAN, ordering INTEGER)"
        );

        // STRING has NUMERIC affinity, so an update_date that looks like a number is stored as a
        // number rather than as text.
        db.execSQL(
                "create table " + TABLE_NAME5 +
                        " (id INTEGER PRIMARY KEY, update_date STRING)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping every table discards all stored rows and images; onCreate then rebuilds the
        // empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME3);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME4);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME5);
        onCreate(db);
    }

    public Cursor getPageData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME4 + " order by ordering asc", null);
        return res;
    }

    public Cursor getUpdateAppData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select update_date from " + TABLE_NAME5 , null);
        return res;
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " order by f_order asc", null);
        return res;
    }

    public Cursor getMainDataById(int idFC) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where id = " + idFC, null);
        return res;
    }

    /**
     * Runs the same query as getMainDataById: every column of the row with that id, or an empty
     * cursor.
     */
    public Cursor getFName(int idFC) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where id = " + idFC, null);
        return res;
    }


    public Cursor getNextId(int idFC) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns at most one row with a larger id whose show_inactive is 0, skipping hidden rows.
        // The cursor is empty past the last visible row.
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where id > " + idFC + " and show_inactive = 0 limit 1", null);
        return res;
    }

    public Cursor getPrevId(int idFC) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by id descending makes this the nearest lower visible row. Example: with ids 1,
        // 2 and 3 and row 2 hidden, getPrevId(3) returns row 1.
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where id < " + idFC + " and show_inactive = 0 order by id desc limit 1", null);
        return res;
    }

    /**
     * Unlike the neighbour queries, maxId and minId ignore show_inactive, so they can return a
     * hidden row's id.
     */
    public Cursor maxId() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select id from " + TABLE_NAME + " order by id desc limit 1", null);
        return res;
    }

    public Cursor minId() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select id from " + TABLE_NAME + " order by id asc limit 1", null);
        return res;
    }


    public Cursor getIdData(int idFC) {
        // Opens the writable database even though it only reads the wizard rows whose fid equals
        // the argument.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res1 = db.rawQuery("select * from " + TABLE_NAME1 + " where fid = " + idFC, null);
        return res1;
    }

    public Cursor getWizardData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res1 = db.rawQuery("select * from " + TABLE_NAME1, null);
        return res1;
    }

    public Cursor getnewton2Data(int idFC) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME2 + " where fid = " + idFC, null);
        return res;
    }

    public Cursor getnewton2AllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME2, null);
        return res;
    }

    public Cursor getnewton1Data(int idFC) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME3 + " where fid = " + idFC, null);
        return res;
    }

    public Cursor getnewton1AllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME3, null);
        return res;
    }

    /**
     * Also returns true when no row has that id, since that too gives an empty cursor. Example:
     * for id 7 with a stored blob, or with no row 7 at all, the result is true.
     */
    public boolean checkImg(int idF) {
        Boolean isFound;
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the row only when it has no stored image.
        Cursor res = db.rawQuery("select title_img from " + TABLE_NAME + " where id = " + idF + " and title_img is null", null);

        // rawQuery returns a cursor even when it has no rows, so the image is found when the
        // cursor is empty.
        if (res.getCount() == 0) {
            isFound = true;
        } else {
            isFound = false;
        }
        res.close();
        return isFound;
    }


    public void updateBitmap(Bitmap bm, int idF) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; the whole encoded image is stored
        // as one blob.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] buffer = out.toByteArray();

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("title_img", buffer);
            String[] args = new String[]{String.valueOf(idF)};
            Log.d("imgdb", "id" + idF);
            // If no row has this id, nothing is updated and no exception is raised, yet the
            // transaction is still committed.
            db.update(TABLE_NAME, values, "id=?", args);
            Log.d("imgdb", "args" + args[0]);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.d("imgdb", "id" + idF);
            e.printStackTrace();
        } finally {
            Log.d("imgdb", "finally" + idF);
            // Ends the transaction, which rolls back unless it was marked successful.
            db.endTransaction();
            // Closes the database for every user of this helper; later calls reopen it.
            db.close();
        }
    }


    public Bitmap getBitmap(int idF) {
        Bitmap bitmap = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The read runs inside a transaction that is marked successful once the cursor is closed.
        db.beginTransaction();
        try {
            String selectQuery = "SELECT title_img FROM " + TABLE_NAME + " WHERE id = " + idF;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // id is the primary key, so at most one row is read. When the blob is NULL,
            // blob.length throws, the exception is logged, and null is returned.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex("title_img"));
                        // decodeByteArray yields null for bytes it cannot decode, and that null is
                        // passed back to the caller.
                        bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);

                    } catch (Exception e) {
                        Log.d("imgdb", e.toString());
                    }
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // End the transaction.
            db.close();
            // Close database
        }
        return bitmap;
    }


     public Cursor getUrl() {
         SQLiteDatabase db = this.getReadableDatabase();
         // Returns every row's id and image address regardless of status or show_inactive; the
         // caller must close the cursor.
         Cursor res = db.rawQuery("select id,title_img_url from " + TABLE_NAME, null);
         return res;

    }


}
