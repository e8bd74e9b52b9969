/*
 * Retrieves a JSON array over HTTP in a background task and rewrites the staticPage table with its
 * entries. doInBackground gathers the response into one string, calls parseJsonToDB before
 * returning it, and returns null instead when a MalformedURLException or IOException is caught.
 * Only a body that parses to a non-empty array clears the table; then the refresh time goes under
 * lastUpdated in the update preferences and each well-formed entry becomes one row.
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

public class SyncTablePage extends AsyncTask<String, String, String> {

    /**
     * Needed by the background step to open the database and preferences via parseJsonToDB.
     */
    Context context;

    public SyncTablePage(Context cntx) {
        context = cntx;
    }

    /**
     * Reads only the first URL; execute needs at least one, otherwise sUrl[0] throws an uncaught
     * ArrayIndexOutOfBoundsException.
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

            // Line terminators are removed by readLine, so the body is rebuilt without them.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to", "parse");
            // The database is updated on this worker thread before the body becomes the task
            // result.
            parseJsonToDB(buffer.toString(), context);

            return buffer.toString();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs whether the download succeeded or failed.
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
        return null;
    }

    public void parseJsonToDB(String data, Context context) {
        JSONArray entries = null;
        try {
            entries = new JSONArray(data);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
        // Stored pages are kept when the body was not a JSON array or the array was empty.
        if (entries != null && entries.length() > 0) {

            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // Clearing first makes the table an exact copy of the download instead of a merge with
            // older pages.
            db.delete("staticPage", null, null);  //delete
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Stamped before the inserts and under the key the other sync tasks also write, so it
            // records the latest sync of any table.
            editor.putLong("lastUpdated", System.currentTimeMillis()); //add last updated time
            editor.commit();
            for (int i = 0; i < entries.length(); i++) {
                // A JSONException for one entry, such as a missing "content" key, skips that entry
                // only: an array of five with one such entry leaves four rows.
                try {
                    JSONObject jsonObject = entries.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    contentValues.put("id", jsonObject.getString("id"));
                    contentValues.put("group_id", jsonObject.getString("group_id"));
                    contentValues.put("name", jsonObject.getString("name"));
                    contentValues.put("title", jsonObject.getString("title"));
                    contentValues.put("content", jsonObject.getString("content"));
                    contentValues.put("status", jsonObject.getString("status"));
                    contentValues.put("ordering", jsonObject.getString("ordering"));
                    // Inserted only after all seven fields were read, so a row is stored whole or
                    // not at all.
                    db.insert("staticPage", null, contentValues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }
            }
            mDbHelper.close();
        }
    }

}
