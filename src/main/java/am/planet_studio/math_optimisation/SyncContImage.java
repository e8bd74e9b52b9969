/*
 * Downloads one image in the background and saves it as 1.jpg in a private folder named after the
 * id. Back on the UI thread it asks MainActivity.changeButtonImage to show the image on the button
 * with that id. The folder is created whether or not the download succeeded.
 */
package am.planet_studio.math_optimisation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SyncContImage extends AsyncTask <String,Integer,Long> {
    int id;
    Context context;

    public SyncContImage(Context cntx,int id) {
        this.id = id;
        context = cntx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... aurl) {
        URL url;
        byte[] response = null;

        try {
            url = new URL(aurl[0]);

            URLConnection connection=url.openConnection();
            connection.connect();
            InputStream fin= connection.getInputStream();

            InputStream in = new BufferedInputStream(fin);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            try {
                // The whole body is buffered in memory in 1024-byte reads; any failure leaves
                // response null.
                while (-1!=(n=in.read(buf)))
                {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.close();
            response = out.toByteArray();


        } catch (Exception e) {
            Log.d("dev",e.toString());
        }

        File mydir = context.getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
        File folder = new File(mydir, ""+id);

        // The folder is created even when the download failed, so changeButtonImage then finds it
        // and decodes a 1.jpg that may not exist instead of using the fallback background.
        if(!folder.exists()) {
            folder.mkdir();
        }

        File fileWithinMyDir = new File(folder, "1.jpg"); //Getting a file within the dir.
        Log.d("dev",""+fileWithinMyDir.toString());
        if (response!=null)
        {
            FileOutputStream fos = null;
            try {
                // Overwrites any earlier 1.jpg for this id.
                fos =new FileOutputStream(fileWithinMyDir);
                try {
                    fos.write(response);
                } finally {
                    fos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        super.onPostExecute(aLong);
        // Runs on the UI thread and needs MainActivity.self to hold the screen that contains this
        // button.
        MainActivity.changeButtonImage(context, id);
    }

}
