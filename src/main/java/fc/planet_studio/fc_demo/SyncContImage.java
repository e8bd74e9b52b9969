/*
 * Downloads one image for a button id on a worker thread and stores it as 1.jpg in a folder named
 * after the id inside the private directory. It then asks MainActivity.changeButtonImage, on the
 * UI thread, to redraw that button. The folder is created whether or not the download succeeded,
 * so the later changeButtonImage call always finds it and takes its file branch.
 */
package fc.planet_studio.fc_demo;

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

public class SyncContImage extends AsyncTask<String, Integer, Long> {

    Context context;
    int id;

    public SyncContImage(Context cntx, int id) {
        this.id = id;
        this.context = cntx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... aurl) {

        byte[] response = null;

        try {
            URL url = new URL(aurl[0]);
            URLConnection conexion = url.openConnection();
            conexion.connect();

            InputStream input = conexion.getInputStream();
            input = new BufferedInputStream(input);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int total;
            try {
                // Only the count each read returns is appended; for example, a 2500-byte image
                // might arrive as 1024, 1024 and 452 bytes before read returns -1.
                while ((total = input.read(data)) != -1) {
                    out.write(data, 0, total);
                }
            } finally {
                input.close();
            }

            out.close();
            response = out.toByteArray();
        }
        catch (Exception e) {
            Log.d("sam", e.toString());
        }

        File mydir = context.getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
        File folder = new File(mydir, "" + id);              //Getting a file within the dir, named folder;

        if (!folder.exists()){
            // mkdir creates only this last level; its result is not checked.
            folder.mkdir(); //create the new dir if was not available;
        }
        File fileWithinMyDir = new File(folder, "1.jpg");
        Log.d("sam", fileWithinMyDir.toString());

        if(response != null) {
            try {
                FileOutputStream outputStream;
                outputStream = new FileOutputStream(fileWithinMyDir);
                try {
                    outputStream.write(response);
                } finally {
                    outputStream.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result is always null; onPostExecute ignores it.
        return null;
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);

        // id must match the view id of a button in the current MainActivity, because
        // changeButtonImage finds the button by it.
        MainActivity.changeButtonImage(context, id);
    }
}
