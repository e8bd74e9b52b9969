/*
 * Follows the same download-then-replace flow as the wizard sync, but for the "update_app" table.
 * doInBackground fetches the body from params[0], and parseJsonToDB wipes the table, stamps
 * lastUpdated in the "update" preferences and inserts each element's id and update_date. On an
 * error while connecting or reading, nothing is written and the task returns null.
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

public class SyncUpdateApp extends AsyncTask<String, String, String> {
    Context context;
    public SyncUpdateApp(Context cntx) {
        context = cntx;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            // Only the first parameter is used; its text must be a full URL, or the task returns
            // null without touching the database.
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            //get data from server
            InputStream stream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to", "parse");
            //store the received rows in the local database
            parseJsonToDB(buffer.toString(), context);

            // The raw body is returned even when parsing failed, so a non-null result shows only
            // that the download worked.
            return buffer.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            if(conn != null)
                conn.disconnect();
            if(reader != null) {
                try {
                    reader.close();
                } catch(IOException e) {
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
        // A body that is not a JSON array, or an empty array, leaves the table and the timestamp
        // as they were.
        if (jsonArray != null && jsonArray.length() > 0) {
            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.delete("update_app", null, null);
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Written before any insert and under the same key SyncTableWizard writes, so the
            // stored time reflects whichever of the two tasks committed last, not which table it
            // describes.
            editor.putLong("lastUpdated", System.currentTimeMillis());
            editor.commit();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    //Create an object for reading the row values
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.clear();
                    // An element lacking id or update_date throws here and is logged and skipped;
                    // the rest of the array is still inserted.
                    values.put("id", json_data.getString("id"));
                    values.put("update_date", json_data.getString("update_date"));
                    db.insert("update_app", null, values);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data "+ e.toString());
                }
            }
            mDbHelper.close();
        }
    }
}
