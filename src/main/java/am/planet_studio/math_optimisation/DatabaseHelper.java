/*
 * Opens the SQLite database "math.db" and holds its six table definitions together with every
 * query the app runs against them. Most read methods return an open Cursor straight from a raw
 * query, and the caller owns that cursor and must close it. checkImg, updateBitmap and getBitmap
 * work together on the title_img column of main_function: checkImg tells whether an image is
 * stored, updateBitmap writes one as PNG bytes, and getBitmap decodes it back. main_function rows
 * carry f_order and show_inactive, which drive list ordering and previous/next navigation.
 */
package am.planet_studio.math_optimisation;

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

/**
 * SQLiteOpenHelper subclass; the schema is created on first open and rebuilt whenever the stored
 * version differs from the one passed to super.
 */
public class DatabaseHelper extends SQLiteOpenHelper{

    //Database
    public static final String DATABASE_NAME = "math.db";
    //Table
    public static final String TABLE_NAME = "main_function";
    public static final String TABLE_NAME1 = "wizard";
    public static final String TABLE_NAME2 = "newton2";
    public static final String TABLE_NAME3 = "newton_function";
    public static final String TABLE_NAME4 = "staticPage";
    public static final String TABLE_NAME5 = "update_app";


    /**
     * Schema version 1; raising it makes the next open run onUpgrade, which drops and recreates
     * every table.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //main_function
        db.execSQL("create table " + TABLE_NAME + " (id INTEGER PRIMARY KEY, method_id INTEGER, function TEXT, name TEXT, status BOOLEAN, f_order INTEGER, title_img_url TEXT, title_img LONGBLOB,title_descr TEXT, page_descr TEXT, show_inactive BOOL)");
        //wizard
        db.execSQL("create table " + TABLE_NAME1 + " (id INTEGER PRIMARY KEY, fid INTEGER, meth_id INTEGER, title TEXT, variable VARCHAR, value VARCHAR, u_meas VARCHAR, view BOOL, drop_menu BOOL, user_input BOOL, f_connect BOOL, rng BOOL, range_step INTEGER, range_value VARCHAR, graph_x BOOL, graph_y BOOL, allow_min VARCHAR, allow_max VARCHAR, ch_equal VARCHAR, wr_val DOUBLE, ch_val DOUBLE)");
        //newton_2function
        db.execSQL("create table " + TABLE_NAME2 + " (id INTEGER PRIMARY KEY, fid INTEGER, function1 TEXT, function2 TEXT, f1derx TEXT, f1dery TEXT, f2derx TEXT, f2dery TEXT, x0 DOUBLE, y0 DOUBLE, eps DOUBLE, iteration INTEGER, count_var INTEGER)");
        //newton_function
        db.execSQL("create table " + TABLE_NAME3 + " (id INTEGER PRIMARY KEY, fid INTEGER, function TEXT, f_derivative TEXT, start_p DOUBLE, epsilon DOUBLE, iteration_count INTEGER)");

        //staticPage
        db.execSQL("create table " + TABLE_NAME4 + " (id INTEGER PRIMARY KEY, group_id INTEGER, name VARCHAR, title VARCHAR, content TEXT, status BOOLEAN, ordering INTEGER)");

        //update_app
        db.execSQL("create table " + TABLE_NAME5 + " (id INTEGER PRIMARY KEY, update_date STRING)");
    }

    /**
     * Drops all six tables before calling onCreate, so any upgrade discards every stored row,
     * including cached title images.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME3);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME4);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME5);
        onCreate(db);
    }


    /**
     * Static pages come back sorted by their ordering column, lowest first.
     */
    public Cursor getPageData(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from staticPage order by ordering asc",null);
        return res;
    }
    public Cursor getUpdateAppData(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select update_date from update_app",null);
        return res;
    }

    /**
     * Rows sorted by f_order ascending; rows that share an f_order value have no defined order
     * between them.
     */
    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from main_function order by f_order asc",null);
        return res;
    }

    public Cursor getMainDataById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from main_function where id = " + id,null);
        return res;
    }
    /**
     * Runs the same query as getMainDataById and returns the full main_function row, not only the
     * name.
     */
    public Cursor getFName(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from main_function where id = " + id,null);
        return res;
    }

    /**
     * Returns at most one row with a higher id and show_inactive = 0, or an empty cursor at the
     * end of the list.
     */
    public Cursor getNextId(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from main_function where id > " +id+ " and show_inactive = 0 limit 1",null);
        return res;
    }

    /**
     * Descending order with limit 1 picks the nearest lower id among rows with show_inactive = 0.
     */
    public Cursor getPrevId(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from main_function where id < " +id+ " and show_inactive = 0 order by id desc limit 1",null);
        return res;
    }
    /**
     * Cursor holding only the largest id in main_function, or no row if the table is empty.
     */
    public Cursor maxId( ) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select id from main_function order by id desc limit 1" ,null);
        return res;
    }
    public Cursor minId( ) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select id from main_function order by id asc limit 1" ,null);
        return res;
    }

    public Cursor getIdData(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res1 = db.rawQuery("select * from wizard where fid = " + id ,null);
        return res1;
    }

    public Cursor getWizardData(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res1 = db.rawQuery("select * from wizard",null);
        return res1;
    }
    public Cursor getnewton2Data(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from newton2 where fid = " + id,null);
        return res;
    }
    public Cursor getnewton2AllData(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from newton2",null);
    }
    public Cursor getnewton1Data(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from newton_function where fid = " + id ,null);
    }
    public Cursor getnewton1AllData(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from newton_function",null);
    }
    /**
     * Returns true when the row has a non-null title_img; it also returns true when no row has
     * this id, because the query then matches nothing and the count is 0.
     */
    public boolean checkImg(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Boolean result;
        Cursor res = db.rawQuery("select title_img from main_function where id = "+id+" and title_img is null" ,null);
        result = res.getCount() == 0;
        res.close();
        return result;

    }
    // compress the bitmap and store it as the function's title image
    public void updateBitmap(Bitmap bm, int id)
    {
        // The image is encoded in memory first, so a failed encode never reaches the database.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] buffer = out.toByteArray();

        SQLiteDatabase db = this.getWritableDatabase();
        // The update runs inside a transaction; endTransaction in finally commits only when
        // setTransactionSuccessful was reached, otherwise the change is rolled back.
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("title_img", buffer);
            String[] args = new String[] { String.valueOf(id) } ;
            Log.d("DbLog", "id" + id);
            // Binding the id as a "?" argument matches exactly one row; if no row has that id, the
            // update changes nothing and no error is raised.
            db.update(TABLE_NAME, values, "id=?", args);
            Log.d("DbLog", "args" + args[0]);
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            // Error in between database transaction
            Log.d("DbLog", "id" + id);
            e.printStackTrace();
        }
        finally {
            // Database closed opened the connection here.
            Log.d("DbLog", "finally" + id);
            db.endTransaction();
            // Closing here ends this helper's open connection; the next get*Database call opens a
            // new one.
            db.close();
        }
    }
    /**
     * Returns null when the row is missing, when title_img is null, or when the stored bytes
     * cannot be decoded.
     */
    public Bitmap getBitmap(int id)
    {
        Bitmap bitmap = null;

        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();

        try {

            String selectQuery = "SELECT title_img FROM main_function WHERE id = " + id;
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                // If several rows matched, each decode overwrites bitmap, so the last row decides
                // the result.
                while (cursor.moveToNext()) {
                    try {
                        // A null title_img makes blob null, so blob.length throws; the inner catch
                        // logs it and bitmap keeps its earlier value.
                        byte[] blob = (cursor.getBlob(cursor.getColumnIndex("title_img")));
                        bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);

                    }
                    catch (Exception e) {
                        Log.d("DbLog", e.toString());
                    }


                }
            }
            cursor.close();

            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            // Error in between database transaction
            e.printStackTrace();
        }
        finally {
            // Database closed opened the connection here.
            db.endTransaction();
            db.close();
        }

        return bitmap;
    }
    /**
     * Returns id and title_img_url for every main_function row.
     */
    public Cursor getUrl() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select id,title_img_url from main_function",null);
        return res;
    }
}
