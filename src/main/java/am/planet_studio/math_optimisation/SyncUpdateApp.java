/*
 * Fetches a JSON array from the URL in params[0] on the AsyncTask worker thread and replaces the
 * contents of the update_app table with one row per object. Only each object's id and update_date
 * are kept. The body is parsed and stored inside doInBackground before being returned, and nothing
 * is deleted or timestamped unless the body is a non-empty JSON array.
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

public  class SyncUpdateApp extends AsyncTask<String, String, String> {

    Context context;
    public SyncUpdateApp(Context cntx) {
        this.context = cntx;
    }

    @Override
    protected String doInBackground(String... params)  {

        String jsonStr = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            // A bad address throws MalformedURLException, which is caught below, so the task
            // yields null and the table keeps its rows.
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();

            conn.connect();

            InputStream stream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();

            String line = "";
            // Lines are appended without their terminators, which is harmless for JSON because
            // whitespace between tokens is optional.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("sending data to","parse");
            parseJsonToDB(buffer.toString(), context);

            jsonStr = buffer.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null after any caught failure, including an HTTP error status, because getInputStream
        // then throws an IOException.
        return jsonStr;
    }

    public void  parseJsonToDB(String jsonStr, Context context) {
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }

        // Example: a body of "[]" parses but has length 0, so the existing rows and the stored
        // timestamp both stay as they were.
        if (jsonarray != null && jsonarray.length() > 0) {

            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            db.delete("update_app", null, null);

            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Shares the "lastUpdated" key with SyncTableWizard, so the value reflects whichever
            // of the two syncs last received a non-empty array.
            editor.putLong("lastUpdated", System.currentTimeMillis());
            editor.commit();

            for (int i = 0; i < jsonarray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                    ContentValues wvalues = new ContentValues();
                    wvalues.clear();

                    // A missing id or update_date skips only that object; the remaining objects
                    // are still inserted.
                    wvalues.put("id", jsonObject.getString("id"));
                    wvalues.put("update_date", jsonObject.getString("update_date"));

                    db.insert("update_app", null, wvalues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }
            }
            mDbHelper.close();

        }
    }
}
