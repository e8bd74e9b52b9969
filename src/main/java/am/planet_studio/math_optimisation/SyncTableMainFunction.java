/*
 * Downloads a JSON array from a URL on a background thread and replaces every row of the
 * main_function table with its entries. doInBackground reads the whole response body, passes it to
 * parseJsonToDB while still off the UI thread, and returns the body as the task result, or null
 * when the connection or read fails. parseJsonToDB clears the table only when the body parses to a
 * non-empty array, so a failed or empty download leaves the stored rows untouched. Each
 * replacement also stores the current time under lastUpdated in the update preferences.
 */
package am.planet_studio.math_optimisation;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTableMainFunction extends AsyncTask<String, String, String> {

    /**
     * Kept so the background step can open the database and preferences; doInBackground passes it
     * to parseJsonToDB, whose parameter of the same name shadows it.
     */
    Context context;

    public SyncTableMainFunction(Context cntx) {
        context = cntx;
    }

    /**
     * Only the first argument is read, so execute needs at least one URL; with none, sUrl[0]
     * throws an ArrayIndexOutOfBoundsException that no catch here handles.
     */
    protected String doInBackground(String... sUrl) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(sUrl[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder buffer = new StringBuilder();

            String line;

            // readLine strips line terminators, so lines are appended with nothing between them.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to", "parse");
            // Parsing and inserting happen here on the worker thread, so the table is already
            // rewritten when the task returns the body.
            parseJsonToDB(buffer.toString(), context);

            return buffer.toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught MalformedURLException or IOException, once the finally block
        // has released the connection and reader.
        return null;
    }

    public void parseJsonToDB(String data, Context context) {
        JSONArray entries = null;
        try {
            entries = new JSONArray(data);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
        // Keeps the old rows when parsing failed and entries stayed null, or when the server sent
        // an empty array.
        if (entries != null && entries.length() > 0) {
            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // Every existing row is removed before any insert, so the table is replaced wholesale
            // rather than merged.
            db.delete("main_function", null, null);  //delete
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The stamp is written before the rows are inserted, and commit blocks until it is
            // saved, which is acceptable on this worker thread; the other sync tasks write the
            // same key, so it holds the time of whichever ran last.
            editor.putLong("lastUpdated", System.currentTimeMillis()); //add last updated time
            editor.commit();
            for (int i = 0; i < entries.length(); i++) {

                // A missing key or a non-object element throws JSONException and skips only that
                // entry: for [full, missing "status", full] the table ends with two rows.
                try {
                    JSONObject jsonObject = entries.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    contentValues.put("id", jsonObject.getString("id"));
                    contentValues.put("method_id", jsonObject.getString("method_id"));
                    contentValues.put("function", jsonObject.getString("function"));
                    contentValues.put("name", jsonObject.getString("name"));
                    contentValues.put("status", jsonObject.getString("status"));
                    contentValues.put("f_order", jsonObject.getString("f_order"));
                    contentValues.put("title_img", jsonObject.getString("title_img"));
                    contentValues.put("show_inactive", jsonObject.getString("show_inactive"));
                    db.insert("main_function", null, contentValues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }
            }
            // Reached only when the table was rewritten; nothing is opened on the empty or
            // unparseable path.
            mDbHelper.close();
        }
    }
}
