/*
 * Fetches a JSON array over HTTP in a background task and rewrites the newton_function table from
 * it. doInBackground joins the response lines into one string, calls parseJsonToDB on that worker
 * thread, and returns the string, or null after a logged MalformedURLException or IOException.
 * parseJsonToDB deletes and refills the table only for a non-empty array, and records the refresh
 * time under lastUpdated in the update preferences, a key shared with the other sync tasks.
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

public class SyncTableNewton1 extends AsyncTask<String, String, String> {

    /**
     * Used by doInBackground to reach the database and preferences through parseJsonToDB.
     */
    Context context;

    public SyncTableNewton1(Context cntx) {
        context = cntx;
    }

    /**
     * Expects at least one URL and ignores any beyond the first.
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

            // Lines are concatenated without separators because readLine removes the terminators.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to", "parse");
            // The database work finishes before the body is returned, so the task result is
            // produced only after the table is updated.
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
        return null;
    }

    public void parseJsonToDB(String data, Context context) {
        JSONArray entries = null;
        try {
            entries = new JSONArray(data);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
        // An unparseable body leaves entries null and an empty array has length zero; either way
        // the old rows survive.
        if (entries != null && entries.length() > 0) {
            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // All six columns of every row come from the download, so old rows are cleared first
            // instead of being matched and updated.
            db.delete("newton_function", null, null);  //delete
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Set before the inserts run, so it marks when the rewrite began.
            editor.putLong("lastUpdated", System.currentTimeMillis()); //add last updated time
            editor.commit();
            for (int i = 0; i < entries.length(); i++) {

                // Each entry is handled on its own: a missing field such as "epsilon" throws
                // JSONException, that entry is logged and skipped, and the loop continues with the
                // next index.
                try {
                    JSONObject jsonObject = entries.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    // All six values are copied as strings as read with getString.
                    contentValues.put("fid", jsonObject.getString("fid"));
                    contentValues.put("function", jsonObject.getString("function"));
                    contentValues.put("f_derivative", jsonObject.getString("f_derivative"));
                    contentValues.put("start_p", jsonObject.getString("start_p"));
                    contentValues.put("epsilon", jsonObject.getString("epsilon"));
                    contentValues.put("iteration_count", jsonObject.getString("iteration_count"));
                    db.insert("newton_function", null, contentValues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }
            }
            // Closes the helper only on the path that opened it.
            mDbHelper.close();
        }
    }
}
