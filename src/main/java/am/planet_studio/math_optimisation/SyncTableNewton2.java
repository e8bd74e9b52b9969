/*
 * Pulls a JSON array from a URL in a background task and rebuilds the newton2 table from it, one
 * row per array element. doInBackground reads the body into a single string, hands it to
 * parseJsonToDB on the same worker thread and returns it, or returns null after a logged
 * connection or read error. parseJsonToDB leaves the table alone when the body does not parse or
 * the array is empty; otherwise it empties the table, records the time under lastUpdated in the
 * update preferences, and inserts each well-formed entry.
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

public class SyncTableNewton2 extends AsyncTask<String, String, String> {

    /**
     * Passed to parseJsonToDB from the background step so it can open the database and
     * preferences.
     */
    Context context;

    public SyncTableNewton2(Context cntx) {
        context = cntx;
    }

    /**
     * Uses sUrl[0] only; calling execute with no URL throws ArrayIndexOutOfBoundsException, which
     * is not among the caught exceptions.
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

            // readLine drops line breaks, so the joined string has none.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to", "parse");
            // The table is rewritten here, before the body is returned as the result.
            parseJsonToDB(buffer.toString(), context);

            return buffer.toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on both success and failure, so the connection is released
            // even after an IOException.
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
        // Only reached when an exception was caught above.
        return null;
    }

    public void parseJsonToDB(String data, Context context) {

        JSONArray entries = null;
        try {
            entries = new JSONArray(data);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
        // A JSONException above leaves entries null, and an empty array fails the length test, so
        // neither case touches stored rows.
        if (entries != null && entries.length() > 0) {
            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // Rows are deleted before inserting so the table holds exactly what this download
            // contains.
            db.delete("newton2", null, null);  //delete
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Same preference key as the other sync tasks, so each successful sync overwrites the
            // previous time; the value is written before any row is inserted.
            editor.putLong("lastUpdated", System.currentTimeMillis()); //add last updated time
            editor.commit();
            for (int i = 0; i < entries.length(); i++) {

                // One bad entry does not abort the rest: if entry 1 of three lacks "f2dery",
                // getString throws, entry 1 is logged and skipped, and entries 0 and 2 are still
                // inserted.
                try {
                    JSONObject jsonObject = entries.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    // Twelve fields are required per entry; a missing one drops the whole row
                    // rather than storing it with a gap.
                    contentValues.put("fid", jsonObject.getString("fid"));
                    contentValues.put("function1", jsonObject.getString("function1"));
                    contentValues.put("function2", jsonObject.getString("function2"));
                    contentValues.put("f1derx", jsonObject.getString("f1derx"));
                    contentValues.put("f1dery", jsonObject.getString("f1dery"));
                    contentValues.put("f2derx", jsonObject.getString("f2derx"));
                    contentValues.put("f2dery", jsonObject.getString("f2dery"));
                    contentValues.put("x0", jsonObject.getString("x0"));
                    contentValues.put("y0", jsonObject.getString("y0"));
                    contentValues.put("eps", jsonObject.getString("eps"));

                    contentValues.put("iteration", jsonObject.getString("iteration"));
                    contentValues.put("count_var", jsonObject.getString("count_var"));

                    // Runs only after all twelve fields were read, so partial rows never reach
                    // insert.
                    db.insert("newton2", null, contentValues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }
            }
            mDbHelper.close();
        }
    }
}
