/*
 * Downloads a JSON array from the URL given as the first task parameter and replaces every row of
 * the wizard table with its objects. doInBackground runs on the AsyncTask worker thread and reads
 * the whole response into one string. It hands that string to parseJsonToDB before returning it,
 * so parsing and storage finish before the task result is delivered. The table is cleared only
 * when the response parses as a non-empty array, and the lastUpdated time in the "update"
 * preferences is stamped only then, so a failed or empty download leaves the stored rows
 * untouched.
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

public  class SyncTableWizard extends AsyncTask<String, String, String> {
    Context context;

    public SyncTableWizard(Context cntx) {
        this.context = cntx;
    }

    @Override
    protected String doInBackground(String... params)  {

        String jsonStr = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            // Only params[0] is read. A malformed address is caught below, and the task returns
            // null without touching the database.
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();

            conn.connect();

            InputStream stream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();

            String line = "";
            // readLine drops line terminators, so a multi-line response is joined without
            // separators; this is harmless for JSON because whitespace between tokens is optional.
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
        // Null when the URL is malformed or any I/O step fails; otherwise the raw body exactly as
        // it was parsed.
        return jsonStr;
    }

    public void  parseJsonToDB(String jsonStr, Context context) {
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }

        // Invalid JSON, a top-level object instead of an array, and an empty array all skip every
        // database and preference step.
        if (jsonarray != null && jsonarray.length() > 0) {

            DatabaseHelper mDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            // Removes all existing rows before any new one is inserted, so rows absent from the
            // new download disappear.
            db.delete("wizard", null, null);

            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The timestamp is written before the inserts and whether or not any of them succeed.
            // SyncUpdateApp writes the same key, so it records whichever sync ran last.
            editor.putLong("lastUpdated", System.currentTimeMillis());
            editor.commit();

            for (int i = 0; i < jsonarray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                    ContentValues wvalues = new ContentValues();
                    wvalues.clear();

                    // getString throws when a key is missing, which skips this whole object, and
                    // it turns numbers into text, e.g. 5 becomes "5". Example: with three objects
                    // where the second lacks rng, the first and third are inserted.
                    wvalues.put("id", jsonObject.getString("id"));
                    wvalues.put("fid", jsonObject.getString("fid"));
                    wvalues.put("meth_id", jsonObject.getString("meth_id"));
                    wvalues.put("title", jsonObject.getString("title"));
                    wvalues.put("variable", jsonObject.getString("variable"));
                    wvalues.put("value", jsonObject.getString("value"));
                    wvalues.put("u_meas", jsonObject.getString("u_meas"));

                    wvalues.put("view", jsonObject.getString("view"));
                    wvalues.put("drop_menu", jsonObject.getString("drop_menu"));
                    wvalues.put("user_input", jsonObject.getString("user_input"));
                    wvalues.put("f_connect", jsonObject.getString("f_connect"));
                    wvalues.put("rng", jsonObject.getString("rng"));
                    wvalues.put("range_step", jsonObject.getString("range_step"));
                    wvalues.put("range_value", jsonObject.getString("range_value"));
                    wvalues.put("graph_x", jsonObject.getString("graph_x"));
                    wvalues.put("graph_y", jsonObject.getString("graph_y"));
                    wvalues.put("allow_min", jsonObject.getString("allow_min"));
                    wvalues.put("allow_max", jsonObject.getString("allow_max"));
                    wvalues.put("ch_equal", jsonObject.getString("ch_equal"));
                    wvalues.put("wr_val", jsonObject.getString("wr_val"));
                    wvalues.put("ch_val", jsonObject.getString("ch_val"));

                    db.insert("wizard", null, wvalues);

                } catch (JSONException e) {
                    Log.e("JSONObject Parser", "Error parsing data " + e.toString());
                }
            }
            mDbHelper.close();

        }
    }
}
