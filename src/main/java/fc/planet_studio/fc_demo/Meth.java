/*
 * Shows one calculation page: loads the page's image, HTML description and variable rows from
 * DatabaseHelper, draws an input or drop-down row for each editable variable, and wires a Solve
 * button whose action depends on m_id (4 two-variable Newton, 3 one-variable Newton, anything else
 * a direct evaluation). Every solve goes through wizardVar, which reads rows and user inputs into
 * the parallel var* arrays, then convertValue, which substitutes "$name" references, applies
 * override rules, evaluates with exp4j through eval and draws output rows. The Newton methods
 * build their step formulas as strings, put in the current point and recurse once per step. Values
 * of variables flagged as connected are written to the "vConnection" preferences, so later pages
 * can read them back; the Home button clears that store. The Previous and Next buttons move
 * between pages by id, replacing this activity.
 */
package fc.planet_studio.fc_demo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class Meth extends AppCompatActivity {

    Button btn;
    Button btnPrev;
    Button btnMain;
    Button btnNext;
    LinearLayout ll;
    DatabaseHelper db;
    /**
     * Parallel arrays indexed by the order in which getIdData returns the page's variable rows;
     * index i in each array describes the same variable, so a page holds at most 100 rows.
     * wizardVar refills them on every solve.
     */
    public String[] vartitle = new String[100];
    public String[] varUM = new String[100];
    public String[] varName = new String[100];
    /**
     * Holds each variable's current expression; convertValue and the Newton methods rewrite it in
     * place, and it ends as Double.toString text.
     */
    public String[] varValue = new String[100];
    /**
     * 1 marks a variable whose result convertValue draws when its show argument is 1.
     */
    public Integer[] varOutput= new Integer[100];
    /**
     * 1 marks a variable shared through the vConnection preferences under its own name.
     */
    public Integer[] varConn= new Integer[100];
    /**
     * Bounds kept as expression text; an empty string turns that side's check off.
     */
    public String[] varAllow_min = new String[100];
    public String[] varAllow_max = new String[100];
    public Integer[] graph_x = new Integer[100];
    public Integer[] graph_y = new Integer[100];
    /**
     * Override rule: ch_equal is "<", ">", "=" or empty, wr_val is the value compared against, and
     * ch_val replaces the variable's value when the comparison holds.
     */
    public String[] ch_equal= new String[100];
    public String[] wr_val= new String[100];
    public String[] ch_val= new String[100];

    TableLayout result_layout;
    /**
     * Last EditText drawn by drawText; wizardVar finds each input again by its view id, not
     * through this field.
     */
    public EditText et;
    /**
     * Page id from the "id" extra; used in every database lookup and as the name of the page's
     * image folder.
     */
    public int idd;
    /**
     * Picks the solve mode (4, 3 or other) and is also the Solve button's view id.
     */
    public int m_id;
    LinearLayout buttLay;
    /**
     * iter, breakSolve and connSwitcher are static, so they outlive this activity and are shared by
     * every Meth instance; every Solve and navigation resets them first.
     */
    public static double iter=0;
    public static int breakSolve=0;
    public static int connSwitcher=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.methods);
        Intent mIntent = getIntent();
        idd = mIntent.getIntExtra("id", 0);
        m_id = mIntent.getIntExtra("meth_id", 0);

        db = new DatabaseHelper(this);
        // topPage and drawFunctions must run before the mode branch below, because the branch
        // looks up the Solve button and the branch's listeners use result_layout, both created
        // there.
        topPage();
        drawFunctions();


        /*set Title*/
        /*solve*/
        if (m_id == 4) {
            // The loop leaves the title from the last row the cursor returns.
            Cursor resF= db.getFName(idd);
            while(resF.moveToNext()) {
                setTitle(resF.getString(3));
            }
            // drawFunctions, which runs earlier in onCreate, gave the Solve button m_id as its id;
            // the lookup stays in the button's row, as an input row may have the same id.
            btn = (Button) ((View) btn.getParent()).findViewById(m_id);
            View.OnClickListener clck = new View.OnClickListener() {

                public String startX;
                public String startY;

                @Override
                public void onClick(View v) {
                    // Earlier result rows are removed and the static counters reset, so each click
                    // starts at step zero with no leftover stop flag.
                    result_layout.removeAllViewsInLayout();
                    resetStaticVars();
                    // The start point is read from the page's two-variable Newton row on each
                    // click, columns 8 and 9; with several rows the last one wins, and with none
                    // both stay null.
                    Cursor res = db.getnewton2Data(idd);
                    while (res.moveToNext()) {
                        startX = res.getString(8);
                        startY = res.getString(9);
                    }
                    newton2(startX, startY);
                }
            };
            btn.setOnClickListener(clck);
        }
        else if (m_id == 3) {
            Cursor resF= db.getFName(idd);
            while(resF.moveToNext()) {
                setTitle(resF.getString(3));
            }
            btn = (Button) ((View) btn.getParent()).findViewById(m_id);
            View.OnClickListener clck = new View.OnClickListener() {
                // Start value kept when the Newton row is missing.
                public String startX = "0";
                @Override
                public void onClick(View v) {
                    result_layout.removeAllViewsInLayout();
                    resetStaticVars();
                    Cursor res = db.getnewton1Data(idd);
                    while (res.moveToNext()) {
                        startX = res.getString(4);
                    }
                    newton(startX);
                }
            };
            btn.setOnClickListener(clck);
        }
        else {
            Cursor resF= db.getFName(idd);
            while(resF.moveToNext()) {
                setTitle(resF.getString(3));
            }
            btn = (Button) ((View) btn.getParent()).findViewById(m_id);
            View.OnClickListener clck = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result_layout.removeAllViewsInLayout();
                    resetStaticVars();
                    // Direct evaluation: no iteration, the values are computed and shown once.
                    simple();
                }
            };
            btn.setOnClickListener(clck);
        }
        /*get previose from DB*/
        btnPrev =(Button) findViewById(R.id.backBtn);
        Cursor res2= db.minId();
        while(res2.moveToNext()) {
            if(res2.getInt(0)==idd) {
                // Prev is disabled on the page whose id equals the one db.minId() returns, as
                // nothing comes before it.
                btnPrev.setEnabled(false);
            }
        }
        View.OnClickListener clckPrev = new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                resetStaticVars();
                // finishAffinity closes this task's activities first; the overridden onBackPressed
                // then starts the previous page or MainActivity as a fresh activity.
                finishAffinity();
                onBackPressed();
            }
        };
        btnPrev.setOnClickListener(clckPrev);

        /*go to home page from here */
        btnMain =(Button) findViewById(R.id.mainBtn);
        View.OnClickListener clckMain = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStaticVars();
                // Clearing vConnection here means connected values from this run are not carried
                // into a run started again from the main screen.
                clearSharedPreference("vConnection");
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
            }
        };
        btnMain.setOnClickListener(clckMain);

        /*Next Button*/
        btnNext =(Button) findViewById(R.id.nextBtn);


        Cursor res1= db.maxId();
        while(res1.moveToNext()) {
            if(res1.getInt(0)==idd) {
                // Next is disabled on the page whose id equals the one db.maxId() returns.
                btnNext.setEnabled(false);
            }
        }
        View.OnClickListener clckNext = new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                resetStaticVars();
                // The cursor's last row gives the next page's id and mode; with no row, idd and
                // m_id keep their values and this same page is opened again.
                Cursor res= db.getNextId(idd);
                    while (res.moveToNext()) {
                   idd = res.getInt(0);
                   m_id = res.getInt(1);
                }
                Intent intent = new Intent(getApplicationContext(),Meth.class);
                intent.putExtra("id",idd);
                intent.putExtra("meth_id",m_id);
                startActivity(intent);
                // Closing this page after starting the next keeps the back stack from growing by
                // one activity per page.
                finish();
            }
        };
        btnNext.setOnClickListener(clckNext);

    }

    /**
     * Must run before each solve: iter counts Newton steps, a leftover breakSolve of 1 would end a
     * Newton run at once, and a leftover connSwitcher of 1 would stop fixed connected rows from
     * reading the store.
     */
    public void resetStaticVars(){
        iter = 0;
        breakSolve = 0;
        connSwitcher = 0;
    }

    public void topPage(){
        /*set image*/
        ImageView ivTest = (ImageView)findViewById(R.id.ivTest);
        // getDir adds the "app_" prefix to the name, so this is the app-private "app_" directory;
        // each page's pictures sit in a subfolder named after its id.
        File mydir =getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
        File folder = new File(mydir, idd+"");
        Log.d("pageRead1", folder.toString());
        if(folder.exists())//If the folder exists or not;
        {
            // Only the picture named 1.jpg is shown.
            File fl = new File(folder, "1.jpg");
            Log.d("pageRead2",fl.toString());
            BitmapDrawable bdrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(fl.getAbsolutePath()));
            ivTest.setImageDrawable(bdrawable);
        }

        /*setDescription*/
        TextView p_desc = (TextView)findViewById(R.id.page_descr);
        Cursor res = db.getMainDataById(idd);
        while (res.moveToNext()) {
            // Column 9 holds the description as HTML; with several rows the last one stays in the
            // view.
            String descr = res.getString(9);
            p_desc.setText(Html.fromHtml(descr));
        }

    }


    /**
     * Fills the var* arrays from the variable rows of page idd and returns how many rows there
     * were. Returns 999 as a stop signal when an input is no number or breaks its min/max bound;
     * callers test for it, so a page with exactly 999 variables would look like a failure.
     */
    public int wizardVar(){
        // i is the row's index into the var* arrays.
        int i=0;
        db = new DatabaseHelper(this);
        Cursor res= db.getIdData(idd);
                while (res.moveToNext()) {
                // Column use: 3 title, 4 name, 5 value or drop-down values, 6 unit or drop-down
                // labels, 7 output flag, 10 connection flag, 14 and 15 graph positions, 16 and 17
                // bounds, 18 to 20 the override rule.
                vartitle[i] = res.getString(3);
                varUM[i] = res.getString(6);
                varName[i] = res.getString(4);
                varOutput[i] = res.getInt(7);
                varConn[i] = res.getInt(10);
                varAllow_min[i] = res.getString(16);
                varAllow_max[i] = res.getString(17);
                graph_x[i] = res.getInt(14);
                graph_y[i] = res.getInt(15);
                ch_equal[i] = res.getString(18);
                wr_val[i] = res.getString(19);
                ch_val[i] = res.getString(20);

                // Column 9 == 1 marks a row the user edits; column 8 tells a text field (not 1)
                // from a drop-down (1). The view is found by the row's column 0, the id drawText
                // and drawDropMenu gave it.
                if ((res.getInt(9) == 1)&&(res.getInt(8)!=1)) {
                    EditText ee = (EditText) findViewById(res.getInt(0));
                    varValue[i] = ee.getText().toString();
                    // An empty or bad entry gives null, after eval's toast, and stops the solve.
                    if (eval(varValue[i]) == null) {
                        return 999;
                    }
                    // An empty bound means no check on that side.
                    if ((!(varAllow_min[i]).equals("")) && ((eval(varValue[i])) < (eval(varAllow_min[i])))) {
                        Toast.makeText(Meth.this, "Min allowed value for " + vartitle[i] + " is " + varAllow_min[i], Toast.LENGTH_LONG).show();
                        return 999;
                    }
                    if ((!(varAllow_max[i]).equals("")) && ((eval(varValue[i])) > (eval(varAllow_max[i])))) {
                        Toast.makeText(Meth.this, "Max allowed value for " + vartitle[i] + " is " + varAllow_max[i], Toast.LENGTH_LONG).show();
                        return 999;
                    }

                    /*shared preference*/
                    if (varConn[i] == 1) {
                        SharedPreferences prefs = this.getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                        String savedValue = prefs.getString(varName[i], null);
                        if (savedValue != null) {
                            varValue[i] = prefs.getString(savedValue, varValue[i]);
                        } else {
                            connSwitcher = 1;
                        }
                    }
                }
                else if((res.getInt(9) == 1)&&(res.getInt(8)==1)){
                    Spinner ee = (Spinner)findViewById(res.getInt(0));
                    varValue[i] = (String)ee.getSelectedItem();
                    // The spinner shows column 6's labels; the chosen label's position picks the
                    // value at the same position in column 5. Example: labels "mm;cm" with values
                    // "0.001;0.01" turn "cm" into "0.01".
                    String[] meas_parts = res.getString(6).split(";");
                    for (int z=0;z<meas_parts.length; z++) {
                        if (varValue[i].equals(meas_parts[z])) {
                            String[] val_parts = res.getString(5).split(";");
                            varValue[i] = val_parts[z];
                        }
                    }
                    if (varConn[i] == 1) {
                        SharedPreferences prefs = this.getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                        String savedValue = prefs.getString(varName[i], null);
                        if (savedValue != null) {
                            varValue[i] = prefs.getString(savedValue, varValue[i]);
                        } else {
                            connSwitcher = 1;
                        }
                    }
                }
                else {
                    // Rows the user cannot edit take their expression from column 5, which may
                    // refer to other variables as "$name".
                    varValue[i] = res.getString(5);
                    // Once connSwitcher is 1, no later fixed connected row reads the store during
                    // this solve.
                    if ((varConn[i]==1) && (connSwitcher==0)){
                        SharedPreferences prefs = this.getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                        String savedValue = prefs.getString(varName[i],null);
                        if (savedValue!=null) {
                            varValue[i] = prefs.getString(savedValue, varValue[i]);
                        }
                        else {
                            connSwitcher = 1;
                        }
                    }

                }
                i++;
            }

        // Equals i after the loop; an empty page gives 0, and the later loops then do nothing.
        return res.getCount();
    }

    /**
     * Resolves "$name" references, applies each row's override rule, then evaluates every value to
     * a number. show == 1 also draws the rows whose output flag is set. Values are rewritten in
     * place, so this can run only once per wizardVar fill. A value that does not evaluate sets
     * breakSolve and ends it.
     */
    public void convertValue(int count, int show){
                /*parse*/
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < count; j++) {
                        // Substitution follows index order, so a row may only use rows that come
                        // before it fully resolved; a later row's value is put in unevaluated but
                        // wrapped in parentheses, which keeps the arithmetic right. Only whole
                        // names are matched, so "$a" leaves "$ab" alone.
                        varValue[i] = putValue(varValue[i], varName[j], varValue[j]);
                    }

                    /*check on equal */
                    if (!ch_equal[i].equals("") && eval(varValue[i]) == null) {
                        // An override rule needs a numeric value to compare, so a value that does
                        // not evaluate ends the solve here, after eval has shown its toast.
                        breakSolve = 1;
                        return;
                    }
                    // Example: with rule "<", wr_val "0" and ch_val "0", a value of "-3" becomes
                    // "0", while "5" stays as it is.
                    switch (ch_equal[i]) {
                        case "<":
                            if ((eval(varValue[i])) < (eval(wr_val[i]))){
                            varValue[i] = ch_val[i];
                            }
                            break;
                        case ">":
                            if ((eval(varValue[i])) > (eval(wr_val[i]))) {
                            varValue[i] = ch_val[i];
                            }
                            break;
                        case "=":
                            // equals compares the two Doubles exactly, so a value of 0.1+0.2,
                            // which evaluates to 0.30000000000000004, does not match 0.3.
                            if ((eval(varValue[i])).equals(eval(wr_val[i]))){
                            varValue[i] = ch_val[i];
                            }
                            break;
                        default:
                            break;

                    }
                }
                 /*evaluate, store connected values and show results*/
                 for (int j = 0; j < count; j++) {
                    // Leftover '$' signs are dropped and "pow(a,b)" is rewritten as "(a^b)" for
                    // exp4j: "pow(2,3)" becomes "(2^3)", which evaluates to 8.0. Every other comma
                    // also turns into '^'.
                    varValue[j] = varValue[j].replace("$", "");
                    varValue[j] = varValue[j].replace("pow", "");
                    varValue[j] = varValue[j].replace(",", "^");
                    Double value = eval(varValue[j]);
                    if (value == null) {
                        breakSolve = 1;
                        return;
                    }
                    // Stored back as text so putValue can paste it into later expressions and
                    // showResult can parse it.
                    varValue[j] = Double.toString(value);
                    // Connected results are stored under the variable's own name, the key that
                    // drawText and wizardVar on later pages look up.
                    if (varConn[j]==1){
                        SharedPreferences prefs = this.getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(varName[j], varValue[j]);
                        editor.apply();
                    }
                    // The Newton methods pass show 0 on each step, so nothing is drawn until the
                    // final pass.
                    if ((show==1)&&(varOutput[j] == 1)) {
                        showResult(vartitle[j], varValue[j], varUM[j]);
                    }
                }
    }

    public void simple() {
        int varCount = wizardVar();
        // 999 means wizardVar has already shown a toast, so nothing is evaluated.
        if (varCount != 999) {
            convertValue(varCount,1);
        }
    }
    /**
     * Runs one-variable Newton iteration x1 = x - Fu/Fder by recursing, one call per step, until
     * the step is no more than 0.0001 times |x1|. For example, from x0 = 1 with Fu = x^2-2, Fder =
     * 2x, the next value is 1.5. A run that has not converged after the row's iteration_count
     * steps stops with a toast.
     */
    public void newton(String x0) {
        // Each step refills the arrays from the database and the inputs, since convertValue
        // rewrote them on the step before.
        int varCount = wizardVar();
        if (varCount != 999) {
            // The current point replaces "$x" in every variable before they are evaluated.
            for (int j = 0; j < varCount; j++) {
                    varValue[j] = putValue(varValue[j], "x", x0);
            }
            // show 0 computes the values, and stores the connected ones, without drawing anything.
            convertValue(varCount,0);
            if (breakSolve == 1) {
                return;
            }

            /*start newton algorithm*/
            /*define variable for function*/
            String[] NvarName = {"Fu", "Fder", "x"};
            String[] NvarValue = new String[3];
            int maxIter = 0;
            // Columns 2 and 3 of the Newton row hold the Fu and Fder expressions and column 6 the
            // step limit; with several rows the last one wins.
            Cursor res = db.getnewton1Data(idd);
            while (res.moveToNext()) {
                for (int i = 0; i < 2; i++) {
                    NvarValue[i] = res.getString(i + 2);
                }
                maxIter = res.getInt(6);
            }
            // Formula for the next point; the bare names Fu and Fder are filled in by the passes
            // below.
            NvarValue[2] = "$x-(Fu)/(Fder)";

            for (int v = 0; v < varCount; v++) {
                for (int n = 0; n < 3; n++) {
                    // Variable names are replaced with their '$' prefix, so a short name found
                    // inside "Fu", "Fder" or a function name is left alone.
                    NvarValue[n] = putValue(NvarValue[n], varName[v], varValue[v]);
                }
            }

            /*replace x0*/
            for (int m = 0; m < 3; m++) {
                // Pass m puts "(NvarValue[m])" for the name NvarName[m] in all three strings. Each
                // string names only entries with a lower index, so passes in index order expand
                // everything: Fu is inlined after pass 0, Fder after pass 1, leaving the x formula
                // complete.
                for (int n = 0; n < 3; n++) {
                    NvarValue[n] = NvarValue[n].replace("pow", "");
                    NvarValue[n] = NvarValue[n].replace(",", "^");
                    NvarValue[n] = putValue(NvarValue[n], "x", x0);
                    NvarValue[n] = NvarValue[n].replace(NvarName[m], "(" + NvarValue[m] + ")");
                    NvarValue[n] = NvarValue[n].replace("$", "");
                }
            }
            // Each string must evaluate; on failure eval shows its toast and the run ends without
            // a result.
            for (int m = 0; m < 3; m++) {
                Double value = eval(NvarValue[m]);
                if (value == null) {
                    return;
                }
                NvarValue[m] = Double.toString(value);
            }
            // Relative stop test; with a root at 0 the right side goes toward 0 and the loop may
            // only stop at the step limit.
            if ((Math.abs((eval(NvarValue[2])) - (eval(x0)))) > ((0.0001)*Math.abs(eval(NvarValue[2])))) {
                // Example: from x0 = 1.4142 with Fu = x^2-2 and Fder = 2x, the next x is about
                // 1.4142136, a step near 0.0000136, below 0.0001*1.414 = 0.000141, so the run
                // stops. iter is static and counts steps across the recursive calls.
                if (++iter < maxIter) {
                    // Each step is a nested call, so the stack depth equals the step count, which
                    // maxIter bounds.
                    newton(NvarValue[2]);
                } else {
                    Toast.makeText(Meth.this, "No solution after " + maxIter + " steps, please change your parameters", Toast.LENGTH_LONG).show();
                }
            } else {
                // On convergence the arrays are refilled and evaluated once more at x0, the point
                // that passed the test, this time drawing the outputs.
                wizardVar();
                for (int j = 0; j < varCount; j++) {
                    varValue[j] = putValue(varValue[j], "x", x0);
                }
                convertValue(varCount,1);
            }
        }
    }

    /**
     * Two-variable Newton method: inverts the Jacobian [[Fder11, Fder12], [Gder21, Gder22]]
     * through det and steps x -= del1, y -= del2, recursing until max(|del1|, |del2|) <= 0.001, or
     * stopping with a toast after the row's iteration limit. A det of 0 is a division by zero,
     * which eval reports.
     */
    public void newton2(String x0, String y0) {
        int varCount = wizardVar();
        if (varCount!=999){
        for (int j = 0; j < varCount; j++) {
            // Both "$x" and "$y" take the current point before the variables are evaluated.
            varValue[j] = putValue(varValue[j], "x", x0);
            varValue[j] = putValue(varValue[j], "y", y0);
        }
            convertValue(varCount,0);
            if (breakSolve == 1) {
                return;
            }
        /*start newton algorithm*/
        /*define variable for function*/
        String[] NvarName = {"Fu", "Gu", "Fder11", "Fder12", "Gder21", "Gder22", "det", "jfmin_1", "jfmin_2", "jfmin_3", "jfmin_4", "del1", "del2", "x", "y"};
        String[] NvarValue = new String[16];
        int maxIter = 0;
        // Columns 2 to 7 hold Fu, Gu and the four partial derivatives, column 11 the step limit;
        // with several rows the last one wins.
        Cursor res = db.getnewton2Data(idd);
        while (res.moveToNext()) {
            for (int i = 0; i < 6; i++) {
                NvarValue[i] = res.getString(i + 2);
                }
            maxIter = res.getInt(11);
            }
        // jfmin_1 to jfmin_4 are the inverse Jacobian's entries in row order. Example: Fder11 = 2,
        // Fder12 = 0, Gder21 = 0, Gder22 = 4 give det 8, jfmin_1 = 0.5, jfmin_4 = 0.25 and zeros
        // elsewhere; with Fu = 1 and Gu = 2 that yields del1 = 0.5 and del2 = 0.5.
        NvarValue[6] = "(Fder11)*(Gder22)-(Fder12)*(Gder21)";
        NvarValue[7] = "(1/(det))*(Gder22)";
        NvarValue[8] = "-1*(1/(det))*(Fder12)";
        NvarValue[9] = "-1*(1/(det))*(Gder21)";
        NvarValue[10] = "(1/(det))*(Fder11)";
        NvarValue[11] = "(Fu)*(jfmin_1)+(Gu)*(jfmin_2)";
        NvarValue[12] = "(Fu)*(jfmin_3)+(Gu)*(jfmin_4)";
        NvarValue[13] = "$x-(del1)";
        NvarValue[14] = "$y-(del2)";

        for (int v = 0; v < varCount; v++) {
            for (int n = 0; n < 15; n++) {
                NvarValue[n] = putValue(NvarValue[n], varName[v], varValue[v]);
                }
            }

        /*replace x0*/
        for (int m = 0; m < 15; m++) {
            // As in newton, every entry names only entries with a lower index, so one pass per
            // name in index order expands all fifteen. The formulas above already carry their own
            // parentheses, so names are put in without extra ones.
            for (int n = 0; n < 15; n++) {
                NvarValue[n] = NvarValue[n].replace("pow", "");
                NvarValue[n] = NvarValue[n].replace(",", "^");
                NvarValue[n] = putValue(NvarValue[n], "x", x0);
                NvarValue[n] = putValue(NvarValue[n], "y", y0);
                NvarValue[n] = NvarValue[n].replace(NvarName[m], NvarValue[m]);
                NvarValue[n] = NvarValue[n].replace("$", "");
            }
        }
        for (int m = 0; m < 15; m++) {
            // All fifteen must evaluate; a failure shows eval's toast and ends the run without a
            // result.
            Double value = eval(NvarValue[m]);
            if (value == null) {
                return;
            }
            NvarValue[m] = Double.toString(value);
        }

        double max;
        // The step size is the larger of |del1| and |del2|. Example: del1 = 0.002 and del2 =
        // -0.0005 give 0.002, which is above 0.001, so another step follows from x - del1, y -
        // del2.
        if ((Math.abs(eval(NvarValue[11]))) >= (Math.abs(eval(NvarValue[12])))) {
            max = Math.abs(eval(NvarValue[11]));
        } else {
            max = Math.abs(eval(NvarValue[12]));
        }

        if (max > (0.001)) {
            if (++iter < maxIter) {
                newton2(NvarValue[13], NvarValue[14]);
            } else {
                Toast.makeText(Meth.this, "No solution after " + maxIter + " steps, please change your parameters", Toast.LENGTH_LONG).show();
            }
        } else {
            // Converged: the arrays are refilled and evaluated at the last input point (x0, y0),
            // this time drawing the outputs.
            wizardVar();
            for (int j = 0; j < varCount; j++) {
                varValue[j] = putValue(varValue[j], "x", x0);
                varValue[j] = putValue(varValue[j], "y", y0);
                }
                convertValue(varCount,1);
            }
        }

    }

    public void showResult(String title, String val,String um){
            // Rounded to two decimals for display only: 1.41421 becomes 141.421, rounds to 141 and
            // shows as 1.41. val must parse as a number; convertValue passes Double.toString
            // output.
            double rounded = Math.round(Double.parseDouble(val) * 100.0) / 100.0;
            TextView tvLeft = new TextView(this);
            TextView tvRight = new TextView(this);
            TextView tvUM = new TextView(this);
            tvLeft.setText(title);
            tvLeft.setTextColor(Color.BLACK);
            tvLeft.setTypeface(null, Typeface.BOLD);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvLeft.setPadding(0, 0, 30, 0);
            tvRight.setText(Double.toString(rounded));
            tvRight.setTextColor(Color.rgb(0, 0, 160));
            tvRight.setTypeface(null, Typeface.BOLD);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvUM.setText(um);
            tvUM.setTextColor(Color.rgb(0, 0, 160));
            tvUM.setTypeface(null, Typeface.BOLD);
            tvUM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvUM.setPadding(40, 0, 10, 0);
            // add table row
            final TableRow tr = new TableRow(this);
            tr.addView(tvLeft);
            tr.addView(tvRight);
            tr.addView(tvUM);
            // Rows are appended in variable order; each Solve click clears the table first.
            result_layout.addView(tr);

    }

    /**
     * Adds one labelled text-field row to the methods layout; txtid is the variable row's database
     * id, so wizardVar can find the field with findViewById.
     */
    public void drawText(String title, String varName, String val, int txtid, int vConn) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.methods);
        TextView tw = new TextView(this);
        TextView tw1 = new TextView(this);
        et = new EditText(this);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float val300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 300, metrics);
        // The name val150 does not match: this is 150 sp.
        float val150 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 150, metrics);
        float val20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics);


        final TableLayout tbl = new TableLayout(this);
        tbl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tbl.setPadding(0, 10, 0, 10);
        tbl.setMinimumWidth(Math.round(val300));

        final TableRow tr = new TableRow(this);
        tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        /*connect value*/
        if (vConn == 1) {
            SharedPreferences prefs = this.getSharedPreferences("vConnection", Context.MODE_PRIVATE);
            // A connected variable shows the value stored under its name, or the database value if
            // none is stored, rounded to two decimals: 2.346 shows as 2.35.
            val = Double.toString(Math.round((Double.parseDouble(prefs.getString(varName, val))) * 100.0) / 100.0);
        }
        /*editText*/
        et.setText(val);
        et.setTextColor(Color.BLACK);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Number input with a decimal point but no sign flag.
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et.setSingleLine();
        et.setId(txtid);

        tw.setText(title);
        tw.setTextColor(Color.BLACK);
        tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Each row is its own table, so the fixed 150 sp right-aligned label width is what lines
        // up the '=' signs across rows.
        tw.setWidth((int) val150);
        tw.setGravity(Gravity.END);
        tw.setSingleLine(true);

        tw1.setText("   =  ");
        tw1.setTextColor(Color.BLACK);
        tw1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tw1.setGravity(Gravity.CENTER);
        tw1.setWidth(Math.round(val20));
        // add table row

        tr.addView(tw);
        tr.addView(tw1);
        tr.addView(et);

        tbl.addView(tr);
        ll.addView(tbl);
    }

    /**
     * Adds a labelled drop-down row whose items are the ';'-separated labels in drop_meas;
     * wizardVar maps the chosen label back to a value.
     */
    public void drawDropMenu(String title, String val, String drop_meas, int txtid){
        Spinner spinner;
        LinearLayout ll = (LinearLayout) findViewById(R.id.methods);
        TextView tw = new TextView(this);
        TextView tw1 = new TextView(this);
        // Spinner Drop down elements
        ArrayList<String> spinnerArray = new ArrayList<String>();
        String[] items =drop_meas.split(";");
        Collections.addAll(spinnerArray,items);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float val300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 300, metrics);
        float val150 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 150, metrics);
        float val20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics);

        final TableLayout tbl = new TableLayout(this);
        tbl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tbl.setPadding(0, 10, 0, 10);
        tbl.setMinimumWidth(Math.round(val300));

        final TableRow tr = new TableRow(this);
        tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Creating adapter for spinner
        spinner = new Spinner(this);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,items);
        spinner.setAdapter(spinnerArrayAdapter);
        // Same id scheme as drawText: the variable row's database id.
        spinner.setId(txtid);

        tw.setText(title);
        tw.setWidth(Math.round(val150));
        tw.setGravity(Gravity.END);
        tw.setTextColor(Color.BLACK);
        tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tw.setSingleLine(true);
        tw1.setText("   =  ");
        tw1.setGravity(Gravity.CENTER);
        tw1.setWidth(Math.round(val20));
        tw1.setTextColor(Color.BLACK);
        tw1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // add table row
        tr.addView(tw);
        tr.addView(tw1);
        tr.addView(spinner);
        tbl.addView(tr);
        ll.addView(tbl);
    }

    /**
     * Adds the input rows, then the Solve button, then the empty result table to R.id.methods in
     * that order, so results appear below the button.
     */
    public void drawFunctions() {
        /*list variables*/
        db = new DatabaseHelper(this);
        Cursor res1 = db.getIdData(this.idd);
        while(res1.moveToNext()) {
            // Only editable rows (column 9 == 1) get a view; column 8 picks a text field (0) or a
            // drop-down (1).
            if ((res1.getInt(9)==1)&&(res1.getInt(8)==0)) {
                drawText(res1.getString(3), res1.getString(4), res1.getString(5), res1.getInt(0), res1.getInt(10));
            }
            else if ((res1.getInt(9)==1)&&(res1.getInt(8)==1)){
                drawDropMenu(res1.getString(3),res1.getString(5),res1.getString(6), res1.getInt(0));
            }
        }

        /*buttons top layout*/
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float val200 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200, metrics);
        float val30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, metrics);
        buttLay = new LinearLayout(this);
        final LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout newLine = new LinearLayout(this);
        newLine.setLayoutParams(params0);
        newLine.setGravity(Gravity.CENTER);
        LinearLayout ll = (LinearLayout)findViewById(R.id.methods);
        ll.addView(newLine);

        /*solve button*/
        btn = new Button(this);
        btn.setLayoutParams(new ViewGroup.LayoutParams((int) val200, ViewGroup.LayoutParams.WRAP_CONTENT));
        params0.setMargins(0, 0, 0, (int) val30);
        btn.setText("Solve");
        // onCreate finds the button again through this id.
        btn.setId(m_id);
        newLine.addView(btn);

        /*TablaleLayout for results*/
        result_layout = new TableLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        result_layout.setLayoutParams(params);
        result_layout.setVerticalScrollBarEnabled(true);
        ll.addView(result_layout);

    }

    public void clearSharedPreference(String PREFS_NAME) {
        // Removes every key in the named preferences file; apply writes the change in the
        // background.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns null and shows a toast for null input, an expression exp4j can't parse, or division
     * by zero; the solve stops there.
     */
    public Double eval(final String str) {
        // null signals failure, so callers test the result instead of catching exceptions.
        Double result=null;
        if (str==null){
            Toast.makeText(Meth.this, "Parameter error, please try again", Toast.LENGTH_LONG).show();
        }
        else {
            try {
                // No variables are declared to the builder, so any name still left in the text
                // makes the build fail.
                Expression e = new ExpressionBuilder(str)
                        .build();
                result = e.evaluate();
            } catch (ArithmeticException e) {
                Toast.makeText(Meth.this, "Division by ZERO, please change your parameters", Toast.LENGTH_LONG).show();
            } catch (IllegalArgumentException e) {
                Toast.makeText(Meth.this, "Parameter error, please try again", Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    /** Puts (value) for "$name" in text, but not for a longer name that starts with it. */
    public static String putValue(String text, String name, String value) {
        // quoteReplacement keeps a '$' inside value literal, so a value still holding "$name" is
        // pasted as text rather than read as a group reference. Example: putValue("2*$a", "a",
        // "$b+1") gives "2*($b+1)".
        return text.replaceAll(Pattern.quote("$" + name) + "\\b", Matcher.quoteReplacement("(" + value + ")"));
    }

    @Override
    public void onBackPressed(){
        Intent intent;
        // getPrevId gives the page before idd and its mode; with no such page, back goes to
        // MainActivity.
        Cursor res = db.getPrevId(idd);
            if((res == null) || (res.getCount() == 0)) {
                intent = new Intent(getApplicationContext(),MainActivity.class);
            }
            else {
                while (res.moveToNext()) {
                    idd = res.getInt(0);
                    m_id = res.getInt(1);
                }
                intent = new Intent(getApplicationContext(), Meth.class);
                intent.putExtra("id", idd);
                intent.putExtra("meth_id",m_id);
            }
        startActivity(intent);
        // This page is closed once the new one starts, so going back replaces it rather than
        // stacking.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Pages with a nonzero column 1 become menu items, using the page id as item id and column
        // 2 as title; page 13 is pinned to the action bar with the help icon.
        Cursor res = db.getPageData();
        while (res.moveToNext()) {
            if (res.getInt(1) != 0) {
                if (res.getInt(0) == 13){
                    MenuItem help = menu.add(Menu.NONE, res.getInt(0), Menu.NONE, res.getString(2));
                    help.setIcon(R.mipmap.help);
                    help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                else{
                    menu.add(Menu.NONE, res.getInt(0), Menu.NONE, res.getString(2));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, the help item included, opens StaticPageActivity with its page id.
        Intent intent = new Intent(getApplicationContext(),StaticPageActivity.class);
        intent.putExtra("id", item.getItemId());
        startActivity(intent);
        return true;
    }
}
