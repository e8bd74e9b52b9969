/*
 * Downloads a JSON array from the URL given as the first task parameter and rebuilds the local
 * "wizard" table from it, off the main thread. doInBackground reads the whole response into one
 * string and hands it to parseJsonToDB. parseJsonToDB clears the table, records the sync time in
 * the "update" preferences, then inserts one row per array element. The stored context is used
 * only to open the database and preferences, so it must be set before the task runs.
 */
package fc.planet_studio.fc_demo;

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

public class SyncTableWizard extends AsyncTask<String, String, String> {
    /**
     * Held from construction and passed to parseJsonToDB; it supplies both the database helper and
     * the preferences file.
     */
    Context context;

    public SyncTableWizard(Context cntx) {
        context = cntx;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            // Only params[0] is read; a malformed address lands in the MalformedURLException
            // branch and the task yields null.
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            //get data from server
            InputStream stream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            // readLine drops line terminators, so a body split over several lines is joined
            // without separators; JSON tolerates this because whitespace between tokens is
            // optional.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to", "parse");
            //store the received rows in the local database
            parseJsonToDB(buffer.toString(), context);

            return buffer.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released even when reading
            // throws an IOException.
            if (conn != null)
                conn.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void parseJsonToDB(String result, Context context) {
        JSONArray jsonArray = null;
        try {
            //Create an array
            jsonArray = new JSONArray(result);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
        // A body that cannot be parsed, or an empty array "[]", leaves the table and the
        // lastUpdated time untouched.
        if (jsonArray != null && jsonArray.length() > 0) {
            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // All existing rows are removed before any new element is checked, so if every element
            // fails to parse the table ends empty while lastUpdated still moves forward.
            db.delete("wizard", null, null);
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // SyncUpdateApp writes the same key in the same preferences file, so whichever task
            // commits last decides the stored time.
            editor.putLong("lastUpdated", System.currentTimeMillis());
            editor.commit();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    //Create an object for reading the row values
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.clear();
                    // getString throws JSONException when a key is absent, so an element missing
                    // any one of these 21 fields is skipped whole while the other elements are
                    // still inserted; numeric values are stored in their string form.
                    values.put("id", json_data.getString("id"));
                    values.put("fid", json_data.getString("fid"));
                    values.put("meth_id", json_data.getString("meth_id"));
                    values.put("title", json_data.getString("title"));
                    values.put("variable", json_data.getString("variable"));
                    values.put("value", json_data.getString("value"));
                    values.put("u_meas", json_data.getString("u_meas"));
                    values.put("view", json_data.getString("view"));
                    values.put("drop_menu", json_data.getString("drop_menu"));
                    values.put("user_input", json_data.getString("user_input"));
                    values.put("f_connect", json_data.getString("f_connect"));
                    values.put("rng", json_data.getString("rng"));
                    values.put("range_step", json_data.getString("range_step"));
                    values.put("range_value", json_data.getString("range_value"));
                    values.put("graph_x", json_data.getString("graph_x"));
                    values.put("graph_y", json_data.getString("graph_y"));
                    values.put("allow_min", json_data.getString("allow_min"));
                    values.put("allow_max", json_data.getString("allow_max"));
                    values.put("ch_equal", json_data.getString("ch_equal"));
                    values.put("wr_val", json_data.getString("wr_val"));
                    values.put("ch_val", json_data.getString("ch_val"));
                    db.insert("wizard", null, values);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data "+ e.toString());
                }
            }
            mDbHelper.close();
        }
    }
}
