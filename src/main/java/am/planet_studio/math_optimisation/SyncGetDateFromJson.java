package am.planet_studio.math_optimisation;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Downloads the JSON array of "update_app" rows like SyncUpdateApp, but only keeps the server's
 * update date in MainActivity.lastdata, inside doInBackground, since MainActivity blocks on get()
 * and reads it right after. It writes no table: SyncUpdateApp stores the date after a sync.
 */
public class SyncGetDateFromJson extends SyncUpdateApp {

    public SyncGetDateFromJson(Context cntx) {
        super(cntx);
    }

    @Override
    public void parseJsonToDB(String jsonStr, Context context) {
        try {
            JSONArray jsonarray = new JSONArray(jsonStr);
            // With several rows the loop keeps the last row's date, and an empty array leaves
            // lastdata as it was. A reply that isn't an array, or a row without update_date, is
            // only logged.
            for (int i = 0; i < jsonarray.length(); i++) {
                MainActivity.lastdata = jsonarray.getJSONObject(i).getString("update_date");
            }
        } catch (JSONException e) {
            Log.e("JSONArray Parser", "Error parsing data " + e.toString());
        }
    }
}
