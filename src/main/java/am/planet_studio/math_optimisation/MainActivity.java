/*
 * Builds the start screen and keeps its local SQLite data current. On each creation it fetches a
 * server update timestamp and compares it with the one stored locally; if the server's is newer it
 * refreshes the tables from several JSON endpoints, otherwise it goes straight to drawing. Drawing
 * happens in viewAll, which seeds any empty table, lays the main-function rows out as image
 * buttons over four rows, and starts one image download per button. Those downloads call the
 * static changeButtonImage, which finds each button through the static self reference. The options
 * menu is built from the page table, and each item opens StaticPageActivity with the item's id.
 */
package am.planet_studio.math_optimisation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Local update timestamp; it keeps this default only when the stored update table has no rows.
     */
    public String date1 = "2016-05-15 15:00:00";
    /**
     * Server-side timestamp for the comparison in onCreate; it is taken from lastdata when online
     * and set to a fixed value when offline.
     */
    public String date2;
    /**
     * Static; onCreate reads it as the server timestamp only after the blocking date fetch has
     * returned.
     */
    public static String lastdata;

    LinearLayout line1;
    LinearLayout line2;
    LinearLayout line3;
    LinearLayout line4;
    LinearLayout llMain;
    private ImageView ivTest;
    DatabaseHelper db;

    /**
     * Static handle to the most recently created instance; changeButtonImage uses it to look up
     * buttons by id, and it is set first in onCreate so that tasks finishing later find the
     * current screen.
     */
    public static Activity self;

    /**
     * Counts every page row seen while building the menu, shown or not, so zero means the page
     * table is empty.
     */
    public int k;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;
        // Wipes the f_conn preferences on every creation, before any sync starts.
        clearSharedPreference("f_conn");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        setContentView(R.layout.main);
        setTitle("  FC Application");
        llMain = (LinearLayout) findViewById(R.id.main_layout);

        db = new DatabaseHelper(this);

        try {
            // get() blocks the UI thread until the date task finishes, so lastdata is ready before
            // it is read below; an interruption or a failure is only logged.
            new SyncGetDateFromJson(this).execute("http://data-server.example/json/jsonUpdate.php").get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
            // If the update table has several rows, the first column of the last row wins.
            Cursor res = db.getUpdateAppData();
            while (res.moveToNext()) {
                date1 = res.getString(0);
            }
            res.close();
            // When offline, date2 becomes a fixed timestamp that is earlier than date1's default,
            // so with no stored row the sync branch is skipped.
            if (!isNetworkAvailable()) {
                date2 = "2010-05-06 08:06:15";
            } else {
                date2 = lastdata;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedDate1 = new Date();
            Date convertedDate2 = new Date();
            // If the first parse fails the second is skipped, and any date that fails to parse
            // keeps the current time it was created with.
            try {
                convertedDate1 = dateFormat.parse(date1);
                convertedDate2 = dateFormat.parse(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            /** needs update if new data comes from server - the server data is newer than local data in SQLite database*/
            if (convertedDate1.before(convertedDate2)) {
                // The page table is fetched and awaited first; the remaining tasks are started
                // without waiting, and SyncTableMainFunction triggers viewAll when its own work
                // ends.
                try{
                    new SyncTablePage(this).execute("http://data-server.example/json/jsonPage.php").get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                     new SyncTableMainFunction(this).execute("http://data-server.example/json/jsonMain_function.php");
                     new SyncTableWizard(this).execute("http://data-server.example/json/jsonWizard.php");
                     new SyncTableNewton1(this).execute("http://data-server.example/json/jsonNewton_function.php");
                     new SyncTableNewton2(this).execute("http://data-server.example/json/jsonNewton2.php");
                     new SyncUpdateApp(this).execute("http://data-server.example/json/jsonUpdate.php");
            } else { /** needs to view existing local data without update*/

                // Defers viewAll to a later pass of the UI thread instead of running it inside
                // onCreate.
                llMain.post(new Runnable() {
                    @Override
                    public void run() {
                        viewAll();
                    }
                });
            }

    }

    /**
     * Downloads the main-function JSON, replaces that table's rows through parseJson on the
     * background thread, then redraws the buttons.
     */
    public class SyncTableMainFunction extends AsyncTask<String,String,String> {
        Context context;
        public SyncTableMainFunction (Context c){
            context = c;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                reader = new BufferedReader((new InputStreamReader(stream)));
                StringBuilder buffer = new StringBuilder();

                String line = "";

                // Lines are joined with no separator; in JSON a raw line break can only be
                // whitespace between tokens, so the parse is unaffected.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                Log.d("sending data to","parse");
                // parseJson runs here on the worker thread, so the database write is finished
                // before onPostExecute redraws.
                parseJson(buffer.toString());
                return  buffer.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Reached only after an IOException; onPostExecute still redraws from whatever rows
            // are stored.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            llMain.post(new Runnable() {
                @Override
                public void run() {
                    viewAll();
                }
            });
        }
    }

    /** function to set data to button */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void populateButtons(final int idd, final int m_id,int butCount, LinearLayout line,String shortD,int show_inactive) {
        // Builds one cell: a vertical layout holding an image button and its caption, appended to
        // the given row; clicking the button opens Meth with the row id and the method id.
        db = new DatabaseHelper(this);
        LinearLayout vl=new LinearLayout(this);
        vl.setOrientation(LinearLayout.VERTICAL);

        // Sizes come from the row's current width. For example, 1080 px gives buttonSize 1080/2-90
        // = 450 and marginSize (1080-900-5)/2+40 = 87+40 = 127.
        int layWidth = line.getWidth();
        int buttonSize = layWidth/2 - 90;
        int marginSize = (layWidth - buttonSize * 2 - 5)/2 + 40;

        final ImageButton button = new ImageButton(this);
        final TextView txv = new TextView(this);
        txv.setText(shortD);
        txv.setTextSize(11);
        txv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        button.setPadding(0,0,0,0);
        // As an ARGB int the alpha byte is zero, so the background is transparent.
        button.setBackgroundColor(16777215);
        // A show_inactive value of 1 leaves the button visible but disabled and dimmed to alpha 90
        // out of 255.
        if (show_inactive == 1){
            button.setEnabled(false);
            button.setImageAlpha(90);
        }
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setAdjustViewBounds(true);

        File mydir = getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
        File folder = new File(mydir, ""+idd); //Getting a file within the dir.
        Log.d("devRead1",""+folder.toString());
        // Uses an image saved by an earlier download if its folder exists; otherwise the button
        // starts without an image until changeButtonImage runs.
        if(folder.exists()) {
            File fl = new File(folder, "1.jpg");
            Log.d("devRead2",""+fl.toString());
            button.setImageBitmap(BitmapFactory.decodeFile(fl.getAbsolutePath()));
        }

        // The row id doubles as the view id so that changeButtonImage can find this button later.
        button.setId(idd);
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        laParams.rightMargin = marginSize;
        laParams.bottomMargin = 0;
        button.setLayoutParams(laParams);
        // The caption reuses the button's params, so it gets the same square size and right
        // margin.
        txv.setLayoutParams(laParams);
        line.addView(vl);
        vl.addView(button);
        vl.addView(txv);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),Meth.class);
                i.putExtra("id",idd);
                i.putExtra("meth_id",m_id);
                startActivity(i);
            }

        });
    }

    /**
     * Seeds each empty table through its insert helper, then adds one button per main-function
     * row.
     */
    public void viewAll() {
        if(db.getAllData().getCount() == 0) {
            InsertMainFunction.insertMainFunction(this);
        }
        if(db.getPageData().getCount() == 0){
            InsertPage.insertPageFunction(this);
        }
        if(db.getWizardData().getCount() == 0){
            InsertWizard.insertWizardFunction(this);
        }
        if(db.getnewton1AllData().getCount() == 0){
            InsertNewton.insertNewton1Function(this);
        }
        if(db.getnewton2AllData().getCount() == 0){
            InsertNewton2.insertNewton2Function(this);
        }
        /** get all data from main function table*/
        Cursor res = db.getAllData();

        int buttonCount = res.getCount();
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        line3 = (LinearLayout) findViewById(R.id.line3);
        line4 = (LinearLayout) findViewById(R.id.line4);
        // roll counts rows from 1: rows 1-2 go into line1, rows 3-4 into line2, rows 5-6 into
        // line3, and every later row into line4.
        int roll=1;

        /** go through all rows in main function table*/
        while (res.moveToNext()) {

            LinearLayout line;
            if(roll <= 2){
                line = line1;
            }
            else if (roll > 2 && roll <= 4){
                line = line2;
            }
            else if(roll > 4 && roll <= 6){
                line = line3;
            }
            else {
                line = line4;
            }
            /** set images to all buttons */
            new SyncImage(this, Integer.parseInt(res.getString(0))).execute(res.getString(6));
            // The image task started just before this call can only finish on the UI thread after
            // this call returns, so the button with this id already exists when changeButtonImage
            // looks it up. Column 0 is the id, 1 the method id, 6 the image URL, 8 the caption and
            // 10 the inactive flag.
            populateButtons(Integer.parseInt(res.getString(0)),Integer.parseInt(res.getString(1)),buttonCount,line,res.getString(8),res.getInt(10));
            roll++;

        }

    }

    /** this function is to set image to main function button*/
    public static void changeButtonImage(Context context, int id){
        // Looks up the button in the screen referenced by self, so that activity must already have
        // created it. With no image folder the button falls back to the default background;
        // otherwise 1.jpg is decoded into it.
        File mydir = context.getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
        File folder = new File(mydir, ""+id); //Getting a file within the dir.

        Log.d("devRead1",""+folder.toString());
        ImageButton button;
        button = (ImageButton) self.findViewById(id);
        if(!folder.exists()) {
            button.setBackgroundResource(R.mipmap.but_bg);
        }else {
            File fl = new File(folder, "1.jpg");
            Log.d("devRead2", "" + fl.toString());
            button.setImageBitmap(BitmapFactory.decodeFile(fl.getAbsolutePath()));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only rows whose column 1 is nonzero become items, titled by column 2 and identified by
        // column 0; id 13 gets the help icon and always stays on the action bar.
        Cursor res = db.getPageData();
        k = 0;
        while (res.moveToNext()) {
            k++;

            if(res.getInt(1)!=0) {
                if (res.getInt(0) == 13) {
                    MenuItem help = menu.add(Menu.NONE, res.getInt(0), Menu.NONE, res.getString(2));
                    help.setIcon(R.mipmap.help);
                    help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                else {
                    menu.add(Menu.NONE, res.getInt(0), Menu.NONE, res.getString(2));
                }
            }
        }
        // An empty page table still yields a Help item with id 13.
        if (k == 0) {
            MenuItem help = menu.add(Menu.NONE, 13, Menu.NONE, "Help");
            help.setIcon(R.mipmap.help);
            help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        res.close();
        return  true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Every item, Help included, opens the static page whose id equals the item id.
        Intent i = new Intent(getApplicationContext(),StaticPageActivity.class);
        i.putExtra("id",item.getItemId());
        startActivity(i);
        return true;

    }
    /**
     * Replaces the main_function table with the array's objects; a parse failure or an empty array
     * leaves both the table and the lastUpdated time untouched.
     */
    public void parseJson(String data) {

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
        if(jsonArray != null && jsonArray.length() != 0 ) {

           DatabaseHelper mDbHelper = new DatabaseHelper(this);
           SQLiteDatabase db =  mDbHelper.getWritableDatabase();
           // All rows are deleted before inserting, so rows missing from the new array disappear.
           db.delete("main_function",null,null);


            SharedPreferences sharedPreferences = getSharedPreferences("update", MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // lastUpdated records the wall-clock time of this replacement and is written before
            // the inserts run.
            editor.putLong("lastUpdated",System.currentTimeMillis());
            editor.apply();


            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();

                    // A missing key throws before the insert, so that one object is skipped while
                    // the others are still stored; all values are stored as strings.
                    contentValues.put("id",jsonObject.getString("id"));
                    contentValues.put("method_id",jsonObject.getString("method_id"));
                    contentValues.put("function",jsonObject.getString("function"));
                    contentValues.put("name",jsonObject.getString("name"));
                    contentValues.put("status",jsonObject.getString("status"));
                    contentValues.put("f_order",jsonObject.getString("f_order"));
                    contentValues.put("title_img_url",jsonObject.getString("title_img"));
                    contentValues.put("title_descr",jsonObject.getString("title_descr"));
                    contentValues.put("page_descr",jsonObject.getString("page_descr"));
                    contentValues.put("show_inactive",jsonObject.getString("show_inactive"));

                    db.insert("main_function", null, contentValues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }

            }
            mDbHelper.close();
        }
    }
    /**
     * Removes every key from the named preferences file; apply writes the change asynchronously.
     */
    public void clearSharedPreference(String PREFS_NAME) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }
    /**
     * True only when an active network exists and reports itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
