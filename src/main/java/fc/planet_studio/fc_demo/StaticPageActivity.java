/*
 * Shows one static page. It finds the page row whose id matches the intent's id extra (default 1),
 * puts that row's title in the title view, and renders its HTML body in a WebView with the jqMath
 * stylesheet and scripts loaded from the app's assets.
 */
package fc.planet_studio.fc_demo;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class StaticPageActivity extends AppCompatActivity {
    DatabaseHelper db;
    public int idd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

        setContentView(R.layout.static_page);

        WebView webView = (WebView) findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            // Needed so the jqMath and jQuery scripts included in the page can run.
            webSettings.setJavaScriptEnabled(true);

        idd = getIntent().getIntExtra("id",1);
        db = new DatabaseHelper(this);
        Cursor res =db.getPageData();
        while (res.moveToNext()) {
              // Each matching row reloads the WebView; with no match, the title and the web view
              // keep what the layout gave them.
              if(res.getInt(0) == idd) {
                  TextView txTitle = (TextView) findViewById(R.id.static_Title);
                  txTitle.setText(res.getString(3));

                  String page = "<html><head><link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'><script src='mathscribe/jquery-1.4.3.min.js'></script><script src='mathscribe/jqmath-etc-0.4.3.min.js'></script></head><body>" + res.getString(4) + "</body></html>";
                  // The asset base URL lets the relative mathscribe paths resolve inside the app's
                  // assets folder.
                  webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
              }
        }
        res.close();
    }
}
