/*
 * Shows one calculation page from the database: a picture, an HTML description, an input row for
 * each input variable, a Solve button, a result table and an optional Graph button. A click reads
 * the inputs and the stored formulas through wizardVar and then runs one of three paths chosen by
 * the page's method id: direct evaluation, one-variable Newton iteration, or two-variable Newton
 * iteration. Variables are written as "$name" inside formula text and are replaced with putValue,
 * and the final text is evaluated by exp4j. Results flagged as linked are written to the
 * "vConnection" preferences so that later pages can prefill and reuse them. Results flagged for
 * graphing go to the "graphX" and "graphY" preferences for GraphActivity. Each solve clears the
 * graph preferences and resets the static counters first.
 */
package am.planet_studio.math_optimisation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Per-page data lives in the instance arrays, but the iteration counter, graph indices and solve
 * flags are static, so they are shared by every instance and survive recursion until
 * resetStaticVars clears them.
 */
public class Meth extends AppCompatActivity {

    /**
     * Counts the Newton steps taken across the recursive newton/newton2 calls and is compared
     * against the page's maxIter.
     */
    public static double iter = 0;
    /**
     * Next index for an x graph value; after a solve it equals the number of x values stored and
     * is handed to the Graph button.
     */
    public static int incrX = 0;
    public static int incrY = 0;
    /**
     * Set to 1 by convertValue when a formula fails to evaluate, which tells the Newton methods to
     * stop before they iterate.
     */
    public static int breakSolve = 0;
    /**
     * Raised by wizardVar when a linked input has no stored value; after that, formula rows skip
     * the linked-value lookup.
     */
    public static int connSwitcher = 0;
    /**
     * The arrays below are parallel arrays indexed by the row position from db.getIdData, so at
     * most 100 variables per page fit.
     */
    public String[] vartitle = new String[100];
    public String[] varUM = new String[100];
    public String[] varName = new String[100];
    public String[] varValue = new String[100];
    public Integer[] varOutput = new Integer[100];
    public Integer[] varConn = new Integer[100];
    public String[] varAllow_min = new String[100];
    public String[] varAllow_max = new String[100];
    public Integer[] graph_x = new Integer[100];
    public Integer[] graph_y = new Integer[100];
    public String[] ch_equal = new String[100];
    public String[] wr_val = new String[100];
    public String[] ch_val = new String[100];
    Button btn;
    Button btnNext;
    Button btnPrev;
    Button btnMain;

    TableLayout result_layout;
    LinearLayout ll;
    LinearLayout buttLay;
    LinearLayout graphMenu;

    /**
     * idd is the database id of this page, and m_id selects the solver: 4 is two-variable Newton,
     * 3 is one-variable Newton, and anything else is direct evaluation.
     */
    public int idd;
    public int m_id;
    DatabaseHelper db;
    public EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.methods);
        Intent mIntent = getIntent();
        idd = mIntent.getIntExtra("id", 0); //current id
        m_id = mIntent.getIntExtra("meth_id", 0); //current method id

        db = new DatabaseHelper(this);

        // drawFunctions creates btn, result_layout and graphMenu, so it must run before the
        // branches below use btn.
        topPage();
        drawFunctions();

        // The three branches differ only in which solver the Solve click runs; each one first
        // empties the previous results, the graph preferences and the static counters.
        if (m_id==4){
            Cursor resF = db.getFName(idd);
            while (resF.moveToNext()) {
                setTitle(resF.getString(3));
            }
            btn = (Button) ((View) btn.getParent()).findViewById(m_id); // an input row may have the same id
            View.OnClickListener clck = new View.OnClickListener() {

                public void onClick(View v) {
                    result_layout.removeAllViewsInLayout();
                    graphMenu.removeAllViewsInLayout();
                    clearSharedPreference("graphX");
                    clearSharedPreference("graphY");
                    resetStaticVars();
                    // Two-variable Newton always starts from x = 1, y = 1.
                    newton2("1","1");
                }
            };
            btn.setOnClickListener(clck);
        }
        else if (m_id==3){
            Cursor resF = db.getFName(idd);
            while (resF.moveToNext()) {
                setTitle(resF.getString(3));
            }
            btn = (Button) ((View) btn.getParent()).findViewById(m_id); // an input row may have the same id
            View.OnClickListener clck = new View.OnClickListener() {

                public void onClick(View v) {
                    result_layout.removeAllViewsInLayout();
                    graphMenu.removeAllViewsInLayout();
                    clearSharedPreference("graphX");
                    clearSharedPreference("graphY");
                    resetStaticVars();
                    // One-variable Newton always starts from x = 0, so a derivative that is zero
                    // at 0 ends the solve through eval's division-by-zero message.
                    newton("0");
                }
            };
            btn.setOnClickListener(clck);
        }
        else {
            Cursor resF = db.getFName(idd);
            while (resF.moveToNext()) {
                setTitle(resF.getString(3));
            }
            btn = (Button) ((View) btn.getParent()).findViewById(m_id); // an input row may have the same id
            View.OnClickListener clck = new View.OnClickListener() {

                public void onClick(View v) {
                    result_layout.removeAllViewsInLayout();
                    graphMenu.removeAllViewsInLayout();
                    clearSharedPreference("graphX");
                    clearSharedPreference("graphY");
                    resetStaticVars();
                    simple();
                }
            };
            btn.setOnClickListener(clck);
        }

        btnPrev = (Button) findViewById(R.id.backBtn);
        // Prev is disabled when this page holds the smallest id, so no earlier page exists.
        Cursor res2 = db.minId();
        while (res2.moveToNext()) {
            if (res2.getInt(0)==idd){
                btnPrev.setEnabled(false);
            }
        }
        View.OnClickListener clckPrev = new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                clearSharedPreference("graphX");
                clearSharedPreference("graphY");
                resetStaticVars();
                // After finishAffinity, the overridden onBackPressed below opens the previous
                // page, or the main screen when there is none.
                finishAffinity();
                onBackPressed();
            }
        };
        btnPrev.setOnClickListener(clckPrev);

        btnMain = (Button) findViewById(R.id.mainBtn);
        View.OnClickListener clckMain = new View.OnClickListener() {
            public void onClick(View v) {
                clearSharedPreference("graphX");
                clearSharedPreference("graphY");
                resetStaticVars();
                // Only the Main button also drops the linked values; Prev and Next keep them so
                // that later pages can reuse results.
                clearSharedPreference("vConnection");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        };
        btnMain.setOnClickListener(clckMain);

        btnNext = (Button) findViewById(R.id.nextBtn);
        // Next is disabled when this page holds the largest id.
        Cursor res1 = db.maxId();
        while (res1.moveToNext()) {
            if (res1.getInt(0)==idd){
                btnNext.setEnabled(false);
            }
        }

        View.OnClickListener clckNext = new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                clearSharedPreference("graphX");
                clearSharedPreference("graphY");
                resetStaticVars();
                Cursor res = db.getNextId(idd);
                // If the cursor has several rows, the last one wins; idd and m_id become the next
                // page's ids before they are passed on.
                while (res.moveToNext()) {
                    idd = res.getInt(0);
                    m_id = res.getInt(1);
                }
                Intent intent = new Intent(getApplicationContext(), Meth.class);
                intent.putExtra("id", idd);
                intent.putExtra("meth_id",m_id);
                startActivity(intent);
                // finish keeps each page change from stacking another copy of this activity.
                finish();
            }
        };
        btnNext.setOnClickListener(clckNext);
    }

    public void resetStaticVars(){
        iter=0;
        breakSolve=0;
        connSwitcher=0;
        incrX=0;
        incrY=0;
    }

    public void topPage(){
        ImageView ivTest = (ImageView) findViewById(R.id.ivTest);
        File mydir = this.getDir("", Context.MODE_PRIVATE); //Creating an internal dir;
        File folder = new File(mydir,""+idd); //Getting a file within the dir.
        Log.d("tomRead1", folder.toString());
        // The page picture is the file 1.jpg inside a private folder named after the page id; when
        // that folder is absent, the image view keeps its layout default.
        if (folder.exists()) {
            File fl = new File(folder, "1.jpg");
            Log.d("tomRead2", fl.toString());
            Bitmap bitmap = BitmapFactory.decodeFile(fl.getAbsolutePath());
            BitmapDrawable bdrawable = new BitmapDrawable(getResources(), bitmap);
            ivTest.setImageDrawable(bdrawable);
        }
        TextView p_desc = (TextView) findViewById(R.id.page_descr);
        Cursor res = db.getMainDataById(idd);
        while (res.moveToNext()) {
            // Column 9 of the page row is HTML text; if several rows come back, the last one's
            // text stays.
            String descr = res.getString(9);
            p_desc.setText(Html.fromHtml(descr));
        }
    }

    /**
     * Loads every variable of the page into the parallel arrays and returns how many rows were
     * read. It returns 999 instead when an input fails to evaluate or breaks its min/max limit,
     * and callers treat 999 as "stop".
     */
    public int wizardVar(){
        db = new DatabaseHelper(this);
        Cursor res = db.getIdData(idd);
        for (int i=0; res.moveToNext(); i++){
            vartitle[i]=res.getString(3);
            varUM[i]=res.getString(6);
            varName[i]=res.getString(4);
            varOutput[i]=res.getInt(7);
            varConn[i]=res.getInt(10);
            varAllow_min[i] = res.getString(16);
            varAllow_max[i] = res.getString(17);
            graph_x[i] = res.getInt(14);
            graph_y[i] = res.getInt(15);
            ch_equal[i] = res.getString(18);
            wr_val[i] = res.getString(19);
            ch_val[i] = res.getString(20);

            // Column 9 equal to 1 marks a user input; column 8 then picks a free-text field (not
            // 1) or a unit dropdown (1). Other rows are formulas.
            if (res.getInt(9)==1 && res.getInt(8)!=1) {
                // The input view was given the row's id (column 0) by drawText, which is how it is
                // found here.
                EditText ee = (EditText) findViewById(res.getInt(0));
                varValue[i] = ee.getText().toString();
                // eval has already shown its own error toast when it returns null.
                if (eval(varValue[i]) == null) {
                    return 999;
                }
                // An empty limit string means no limit. For example, with min "0", an input of
                // "-5" shows the toast and aborts with 999.
                if (!varAllow_min[i].equals("") && (eval(varValue[i]) < eval(varAllow_min[i]) )){
                    Toast.makeText(this, "Sorry for "+vartitle[i]  +" You can input min " +varAllow_min[i], Toast.LENGTH_LONG).show();
                    return 999;
                }
                if (!varAllow_max[i].equals("") && (eval(varValue[i]) > eval(varAllow_max[i]) )){
                    Toast.makeText(this, "Sorry for "+vartitle[i]  +" You can input max " +varAllow_max[i], Toast.LENGTH_LONG).show();
                    return 999;
                }
                if (varConn[i]==1){
                    SharedPreferences prefs = getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                    String savedValue = prefs.getString(varName[i],null);
                    // When an entry is stored under the variable's name, that entry is looked up
                    // again as a key, and the current value is kept if nothing is stored under it.
                    if (savedValue!=null){
                        varValue[i] = prefs.getString(savedValue, varValue[i]);
                    }
                    else connSwitcher = 1;
                }
            }
            else if (res.getInt(9)==1 && res.getInt(8)==1) {
                Spinner ee = (Spinner)findViewById(res.getInt(0));
                varValue[i] = (String)ee.getSelectedItem();
                // Column 6 lists the dropdown labels and column 5 the matching values, both
                // separated by ";". For example, labels "mm;cm;m" with values "0.001;0.01;1" turn
                // a selected "cm" into "0.01".
                String[] meas_parts = res.getString(6).split(";");
                for (int z=0; z<meas_parts.length; z++){
                    if (varValue[i].equals(meas_parts[z])){
                        String[] val_parts = res.getString(5).split(";");
                        varValue[i]=val_parts[z] ;
                    }
                }
                if (varConn[i]==1){
                    SharedPreferences prefs = getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                    String savedValue = prefs.getString(varName[i],null);
                    if (savedValue!=null){
                        varValue[i] = prefs.getString(savedValue, varValue[i]);
                    }
                    else connSwitcher = 1;
                }
            }
            else {
                // Formula rows keep their raw text, such as "$a*2", which convertValue substitutes
                // and evaluates later.
                varValue[i]=res.getString(5);
                // Unlike the input branches, this lookup is skipped once connSwitcher is set, so
                // formulas are computed fresh rather than taken from storage.
                if (varConn[i]==1 && connSwitcher==0){
                    SharedPreferences prefs = getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                    String savedValue = prefs.getString(varName[i],null);
                    if (savedValue!=null){
                        varValue[i] = prefs.getString(savedValue, varValue[i]);
                    }
                    else connSwitcher = 1;
                }
            }
        }
        // The count is the number of cursor rows, which matches the number of array slots filled
        // above.
        return res.getCount();
    }

    /**
     * Substitutes every variable into every formula, evaluates each one, applies its conditional
     * override, stores linked results and, when show is 1, prints the outputs. The Newton methods
     * call it with show 0 to get numeric values silently.
     */
    public void convertValue(int count, int show){
        // Each variable's text is put into every formula in turn. For example, with a = "3", b =
        // "$a*2" and c = "$b+1", the passes give b = "(3)*2" and c = "((3)*2)+1", whichever of a
        // or b comes first.
        for(int i=0; i<count; i++){
            for (int j = 0; j < count; j++) {
                varValue[j] = putValue(varValue[j], varName[i], varValue[i]);
            }
        }
        for (int j = 0; j < count; j++) {
            // After substitution, "$" markers are dropped and "pow(base,exp)" becomes
            // "(base^exp)", because any comma is read as exp4j's power operator. For example,
            // "pow(2,3)" becomes "(2^3)".
            varValue[j] = varValue[j].replace("$", "");
            varValue[j] = varValue[j].replace("pow", "");
            varValue[j] = varValue[j].replace(",", "^");

            Double value = eval(varValue[j]);
            if (value == null) {
                // The first failing formula stops the loop, so no later result is shown or stored.
                breakSolve = 1;
                return;
            }
            varValue[j] = Double.toString(value);

            // The override compares the evaluated value with wr_val and puts the raw ch_val text
            // in its place. For example, with "<", wr_val "0" and ch_val "0", a result of -2
            // becomes "0". Formulas substituted earlier still used the expression, not this
            // override.
            if(ch_equal[j].equals("<")){
                if(eval(varValue[j]) < eval(wr_val[j])) {
                    varValue[j] = ch_val[j];
                }
            }
            else if(ch_equal[j].equals(">")){
                if(eval(varValue[j]) > eval(wr_val[j])) {
                    varValue[j] = ch_val[j];
                }
            }
            else if(ch_equal[j].equals("=") && eval(varValue[j]).equals(eval(wr_val[j])) ){
                    varValue[j] = ch_val[j];
            }

            // Linked results are saved under the variable's name, and drawText and wizardVar read
            // them back on later pages.
            if (varConn[j]==1){
                SharedPreferences prefs = getSharedPreferences("vConnection", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(varName[j], varValue[j]);
                editor.apply();
            }

            if (show==1 && varOutput[j]==1){
                // A result flagged as both x and y is recorded only as x.
                if (graph_x[j]==1){
                    showResult(vartitle[j], varValue[j], varUM[j], "grX");
                }
                else if (graph_y[j]==1){
                    showResult(vartitle[j], varValue[j], varUM[j], "grY");
                }
                else {
                    showResult(vartitle[j], varValue[j], varUM[j], "no");
                }
            }
        }
        // The Graph button captures the number of x values stored during this solve.
        if (show==1 && incrX>0){
            Button graphBtn = new Button(this);
            graphBtn.setText("Graph");
            graphBtn.setOnClickListener(new GraphClickListener(this, incrX));
            graphMenu.addView(graphBtn);
        }
    }

    /**
     * Direct path: one pass of loading, evaluating and showing, with no iteration.
     */
    public void simple(){
        int p = wizardVar();
        if (p!=999) {
            convertValue(p,1);
        }
    }

    /**
     * One Newton-Raphson step, x1 = x0 - f(x0)/f'(x0), repeated by recursion until the relative
     * change is small or iter reaches maxIter. For example, with f = "2*$x-4" and f' = "2" from x0
     * = 0, the step gives 2, and the next step from 2 changes nothing, so results are shown at x =
     * 2.
     */
    public void newton(String x0){
        int p = wizardVar();
        if (p!=999) {
            // "$x" is bound to the current guess in every variable before evaluation, so page
            // formulas may depend on x.
            for (int i = 0; i < p; i++) {
                varValue[i] = putValue(varValue[i], "x", x0);
            }
            // The silent evaluation turns each variable into a number for the substitution below
            // and stops early if any formula fails.
            convertValue(p,0);
            if (breakSolve==1) {
                return;
            }
            String[] NvarName=new String[]{"Fu", "Fder", "x"};//Newton formula method:Xn+1=Xn-(f(xn)/f'(xn)
            String[] NvarValue=new String[3];
            int maxIter=0;
            // Columns 2 and 3 of the Newton row hold the f and f' formulas, and column 6 holds the
            // step limit; with no row, maxIter stays 0 and the first unconverged step gives up.
            Cursor res=db.getnewton1Data(idd);
            while (res.moveToNext()) {
                for (int i=0; i<2; i++){
                    NvarValue[i]=res.getString(i+2);
                }
                maxIter=res.getInt(6);
            }
            // The next-guess formula refers to Fu and Fder by name; the loop below replaces those
            // names with their formula text.
            NvarValue[2]="$x-(Fu)/(Fder)";

            for(int i=0; i<p; i++){
                for (int j = 0; j < 3; j++) {
                    NvarValue[j] = putValue(NvarValue[j], varName[i], varValue[i]);
                }
            }
            // Each of the three passes replaces one name (Fu, Fder, x) with its bracketed text in
            // all three formulas, so the x formula ends up holding the full f and f' expressions
            // before anything is evaluated.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    NvarValue[j] = NvarValue[j].replace("pow", "");
                    NvarValue[j] = NvarValue[j].replace(",", "^");
                    NvarValue[j] = putValue(NvarValue[j], "x", x0);
                    NvarValue[j] = NvarValue[j].replace(NvarName[i],"("+NvarValue[i]+")");
                    NvarValue[j] = NvarValue[j].replace("$","");
                }
            }
            for(int i=0; i<3; i++){
                Double value = eval(NvarValue[i]);
                if (value == null) {
                    return;
                }
                NvarValue[i] = Double.toString(value);
            }
            // Relative test: the step continues while |x1 - x0| > 0.0001 * |x1|. For example, a
            // move from 1 to 1.5 is 0.5 > 0.00015, so it continues.
            if ((Math.abs(eval(NvarValue[2]) - eval(x0)) > 0.0001 * Math.abs(eval(NvarValue[2])))) {
                // iter is static, so the count runs across the recursive calls and is reset only
                // by the click handlers.
                if (++iter < maxIter) {
                    newton(NvarValue[2]);
                }
                else Toast.makeText(this, "Sorry there is no solution after " + maxIter + " steps, please change your parameters", Toast.LENGTH_LONG).show();
            }
            else {
                // wizardVar is called again because convertValue overwrote varValue with numbers;
                // the raw formulas are reloaded and evaluated with the accepted x0 for display.
                wizardVar();
                for(int i=0; i<p; i++){
                    varValue[i] = putValue(varValue[i], "x", x0);
                }
                convertValue(p,1);
            }
        }
    }

    /**
     * Two-variable Newton step: (x1, y1) = (x0, y0) - J^-1 * (f, g), where J^-1 is built from the
     * determinant of the four partial derivatives. For example, f = x+y-3 and g = x-y-1 from (1,
     * 1) give det = -2, del1 = -1 and del2 = 0, so the next point is (2, 1); there both deltas are
     * 0, and results are shown at (2, 1).
     */
    public void newton2(String x0, String y0){
        int p = wizardVar();
        if (p!=999) {
            for (int i=0; i<p; i++){
                varValue[i] = putValue(varValue[i], "x", x0);
                varValue[i] = putValue(varValue[i], "y", y0);
            }

            // As in newton, this evaluates the variables with x and y bound and stops when a
            // formula fails.
            convertValue(p,0);
            if (breakSolve==1) {
                return;
            }

            String[] NvarName=new String[]{"Fu", "Gu", "Fder11","Fder12","Gder21","Gder22","det","jfmin_1","jfmin_2","jfmin_3","jfmin_4","del1","del2","x","y"};//Newton multitable method: (Xn+1, Yn+1)=(Xn,Yn)-(ΔXn ; ΔYn)
            String[] NvarValue=new String[16];                                                                           // ΔXn=[f(Xn,Yn)*(1/∆)*(∂g/∂y)] + [g(Xn,Yn)*((-1)*(1/∆)*(∂f/∂y))]; ΔYn=[f(Xn,Yn)*((-1)*(1/∆)*(∂g/∂x))]+[g(Xn,Yn)*((1/∆)*(∂f/∂x))]
            int maxIter=0;
            // Columns 2 to 7 hold f, g, df/dx, df/dy, dg/dx and dg/dy in that order, and column 11
            // holds the step limit.
            Cursor res=db.getnewton2Data(idd);                                                                           //∆=(∂f/∂x)*(∂g/∂y)-(∂f/∂y)*(∂g/∂x)
            while (res.moveToNext()) {
                for (int i=0; i<6; i++){
                    NvarValue[i]=res.getString(i+2);
                }
                maxIter=res.getInt(11);
            }

            // A zero determinant makes the 1/(det) terms divide by zero; eval then reports that
            // error and returns null, which ends the solve below.
            NvarValue[6]="(Fder11)*(Gder22)-(Fder12)*(Gder21)";
            NvarValue[7]="(1/(det))*(Gder22)";
            NvarValue[8]="-1*(1/(det))*(Fder12)";
            NvarValue[9]="-1*(1/(det))*(Gder21)";
            NvarValue[10]="(1/(det))*(Fder11)";
            // del1 and del2 are the two rows of the inverse Jacobian applied to (f, g).
            NvarValue[11]="(Fu)*(jfmin_1)+(Gu)*(jfmin_2)";
            NvarValue[12]="(Fu)*(jfmin_3)+(Gu)*(jfmin_4)";
            NvarValue[13]="$x-(del1)";
            NvarValue[14]="$y-(del2)";



            for(int i=0; i<p; i++){
                for (int j = 0; j < 15; j++) {
                    NvarValue[j] = putValue(NvarValue[j], varName[i], varValue[i]);
                }
            }
            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 15; j++) {
                    NvarValue[j] = NvarValue[j].replace("pow", "");
                    NvarValue[j] = NvarValue[j].replace(",", "^");
                    NvarValue[j] = putValue(NvarValue[j], "x", x0);
                    NvarValue[j] = putValue(NvarValue[j], "y", y0);
                    // Names are replaced without extra brackets here because every derived formula
                    // above already wraps each name in parentheses.
                    NvarValue[j] = NvarValue[j].replace(NvarName[i], NvarValue[i]);
                    NvarValue[j] = NvarValue[j].replace("$","");
                }
            }

            for(int i=0; i<15; i++){
                Double value = eval(NvarValue[i]);
                if (value == null) {
                    return;
                }
                NvarValue[i] = Double.toString(value);
            }
            // Convergence uses the larger absolute step, max(|del1|, |del2|), against a fixed
            // 0.001 rather than a relative tolerance.
            Double max=null;
            if (Math.abs(eval(NvarValue[11])) >= Math.abs(eval(NvarValue[12]))){
                max=Math.abs(eval(NvarValue[11]));
            }
            else max= Math.abs(eval(NvarValue[12]));

            if ((max>0.001)) {
                if (++iter < maxIter) {
                    newton2(NvarValue[13],NvarValue[14]);
                }
                else Toast.makeText(this, "Sorry there is no solution after " + maxIter + " steps, please change your parameters", Toast.LENGTH_LONG).show();
            }
            else {
                // The displayed results use (x0, y0), the point whose step was small enough, not
                // the newer point.
                wizardVar();
                for(int i=0; i<p; i++){
                    varValue[i] = putValue(varValue[i], "x", x0);
                    varValue[i] = putValue(varValue[i], "y", y0);
                }
                convertValue(p,1);
            }
        }
    }

    /**
     * Adds one result row and records graph values. The value text must parse as a number because
     * it is rounded to two decimals, so 3.14159 shows as 3.14.
     */
    public void showResult(String title, String val, String um, String graphName){
        if (graphName.equals("grX")){
            SharedPreferences.Editor editor = getSharedPreferences("graphX", MODE_PRIVATE).edit();
            // x values are stored as gx0, gx1, … with xcount holding how many there are; the axis
            // title is the last x result's title.
            editor.putString("gx" + incrX, val);
            editor.putString("xAxisTitle", title);
            incrX++;
            editor.putInt("xcount", incrX);
            editor.apply();
        }
        else if (graphName.equals("grY")){
            SharedPreferences prefs = getSharedPreferences("graphY", MODE_PRIVATE);
            String lineTitles = prefs.getString("yAxisTitle", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gy" + incrY, val);
            // y titles accumulate comma-separated, so results "A" then "B" give "A,B", and each
            // title pairs with gy0, gy1, ….
            editor.putString("yAxisTitle", lineTitles.isEmpty() ? title : lineTitles + "," + title);
            editor.apply();
            incrY++;
        }
        double rounded = Math.round(Double.parseDouble(val) * 100.00) / 100.00;
        TextView tvLeft = new TextView(this);
        TextView tvRight = new TextView(this);
        TextView tvUM = new TextView(this);

        tvLeft.setText(title);
        tvLeft.setTextColor(Color.BLACK);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvLeft.setPadding(0,0,15,0);

        tvRight.setText(Double.toString(rounded));
        tvRight.setTextColor(Color.BLACK);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        tvUM.setText(um);
        tvUM.setTextColor(Color.BLACK);
        tvUM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvUM.setPadding(10,0,10,0);

        TableRow tr = new TableRow(this);
        tr.addView(tvLeft);
        tr.addView(tvRight);
        tr.addView(tvUM);
        result_layout.addView(tr);
    }

    /**
     * Adds a "title = [field]" row for a typed input. The field's id is the variable's row id, so
     * wizardVar can read it back.
     */
    public void drawText(String title, String varName, String val, int txtid, int varConn) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Widths are given in sp and converted to pixels for this screen's metrics.
        float val300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 300, metrics);
        float val150 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 150, metrics);
        float val20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics);

        TableLayout tbl = new TableLayout(this);
        tbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tbl.setPadding(0, 10, 0, 10);
        tbl.setMinimumWidth(Math.round(val300));
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tw = new TextView(this);
        TextView tw1 = new TextView(this);
        et= new EditText(this);
        LinearLayout ll = (LinearLayout) findViewById(R.id.methods);
        if (varConn==1){
            SharedPreferences prefs = getSharedPreferences("vConnection", Context.MODE_PRIVATE);
            // A linked input is prefilled with the value saved by an earlier page, or its own
            // default otherwise, rounded to two decimals: a stored "2.3456" shows as "2.35".
            double rounded = Math.round(Double.parseDouble(prefs.getString(varName,val)) * 100.00) / 100.00;
            val = Double.toString(rounded);
        }
        et.setText(val);
        et.setTextColor(Color.BLACK);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        et.setSingleLine();
        et.setId(txtid);
        tw.setText(title);
        tw.setTextColor(Color.BLACK);
        tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tw.setWidth((int) val150);
        tw.setGravity(Gravity.END);
        tw.setSingleLine(true);
        tw1.setText("   =  ");
        tw1.setTextColor(Color.BLACK);
        tw1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tw1.setGravity(Gravity.CENTER);
        tw1.setWidth(Math.round(val20));
        tr.addView(tw);
        tr.addView(tw1);
        tr.addView(et);
        tbl.addView(tr);
        ll.addView(tbl);
    }

    /**
     * Adds a "title = [dropdown]" row whose entries are the unit labels; wizardVar maps the
     * selected label to its value.
     */
    public void drawDropMenu(String title, String val, String	drop_meas, int txtid) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float val300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 300, metrics);
        float val150 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 150, metrics);
        float val20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics);

        TableLayout tbl = new TableLayout(this);
        tbl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tbl.setPadding(0, 10, 0, 10);
        tbl.setMinimumWidth(Math.round(val300));
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tw = new TextView(this);
        TextView tw1 = new TextView(this);
        LinearLayout ll = (LinearLayout) findViewById(R.id.methods);

        List<String> spinnerArray =  new ArrayList<String>();
        // Labels come from a ";"-separated string, so "mm;cm;m" gives three entries in that order.
        String[] items=drop_meas.split(";");
        Collections.addAll(spinnerArray, items);

        Spinner spinner = new Spinner(this);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        spinner.setAdapter(spinnerArrayAdapter);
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
        tr.addView(tw);
        tr.addView(tw1);
        tr.addView(spinner);
        tbl.addView(tr);
        ll.addView(tbl);
    }

    /**
     * Builds the input area from the page's variable rows and then adds the Solve button, the
     * result table and the graph menu, in that order, inside the methods layout.
     */
    public void drawFunctions() {
        db = new DatabaseHelper(this);
        Cursor res1 = db.getIdData(idd);
        while (res1.moveToNext()) {
            // Only rows with column 9 equal to 1 get a view; formula rows stay hidden and are only
            // evaluated.
            if (res1.getInt(9)==1 && res1.getInt(8)==0){
                drawText(res1.getString(3), res1.getString(4), res1.getString(5), res1.getInt(0), res1.getInt(10));
            }
            else if (res1.getInt(9)==1 && res1.getInt(8)==1) {
                drawDropMenu(res1.getString(3), res1.getString(5), res1.getString(6), res1.getInt(0));
            }
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float val200 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200, metrics);

        buttLay = new LinearLayout(this);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout newLine = new LinearLayout(this);
        newLine.setLayoutParams(params0);
        newLine.setGravity(Gravity.CENTER);
        LinearLayout ll = (LinearLayout)findViewById(R.id.methods);
        ll.addView(newLine);
        btn = new Button(this);
        btn.setLayoutParams(new ViewGroup.LayoutParams((int) val200,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btn.setText("Solve");
        // The button's id is the method id, which onCreate uses to find it again.
        btn.setId(m_id);
        newLine.addView(btn);

        result_layout = new TableLayout(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        result_layout.setLayoutParams(params);
        result_layout.setVerticalScrollBarEnabled(true);
        ll.addView(result_layout);

        graphMenu = new LinearLayout(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        graphMenu.setPadding(0, 20, 0, 0);
        graphMenu.setLayoutParams(params1);
        ll.addView(graphMenu);
    }

    /**
     * Removes every key from the named preferences file; apply writes in the background.
     */
    public void clearSharedPreference(String PREFS_NAME) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Evaluates an exp4j expression and returns null on a null input, division by zero or a
     * malformed expression, showing a toast in each case. Callers read null as failure.
     */
    public Double eval(final String exp) {
        Double result = null;
        if (exp == null) {
            Toast.makeText(Meth.this, "Sorry there is parameter error try again, please", Toast.LENGTH_LONG).show();
        }
        else {
            try {
                Expression e = new ExpressionBuilder(exp).build();
                result = e.evaluate();
            }
            catch (ArithmeticException e){
                Toast.makeText(Meth.this, "Sorry you have divizion by 0, please change your parameters", Toast.LENGTH_LONG).show();
            }
            catch (IllegalArgumentException e){
                Toast.makeText(Meth.this, "Sorry there is parameter error try again, please", Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    /** Puts (value) for "$name" in text, but not for a longer name that starts with it. */
    public static String putValue(String text, String name, String value) {
        // For example, putValue("$a+$ab", "a", "5") gives "(5)+$ab"; quoteReplacement keeps a "$"
        // or "\" in the value literal instead of letting it act as a group reference.
        return text.replaceAll(Pattern.quote("$" + name) + "\\b", Matcher.quoteReplacement("(" + value + ")"));
    }

    /**
     * Back moves to the previous page in database order, carrying its method id, or to the main
     * screen when there is none. It then finishes this page.
     */
    @Override
    public void onBackPressed(){
        Cursor res = db.getPrevId(idd);
        Intent intent;
        if (res == null || res.getCount() == 0 ) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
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
        finish();
    }

    /**
     * Each page row with a nonzero column 1 becomes a menu item, with column 0 as its id and
     * column 2 as its title.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        Cursor res = db.getPageData();
        while (res.moveToNext()) {
            if (res.getInt(1) != 0) {
                // The item with id 13 gets the help icon and always stays on the action bar.
                if (res.getInt(0) == 13) {
                    MenuItem help = menu.add(Menu.NONE, res.getInt(0), Menu.NONE, res.getString(2));
                    help.setIcon(R.mipmap.help);
                    help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                else menu.add(Menu.NONE, res.getInt(0), Menu.NONE, res.getString(2));
            }
        }
        return true;
    }

    /**
     * Any menu item opens the static page whose id equals the item id.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(getApplicationContext(), StaticPageActivity.class);
        intent.putExtra("id",item.getItemId());
        startActivity(intent);
        return true;
    }

    // Opens the graph screen for the given count.
    static class GraphClickListener implements View.OnClickListener {
        final Meth activity;
        /**
         * The count is copied when the button is made, so later changes to incrX do not change
         * what this button sends.
         */
        final int count;

        GraphClickListener(Meth activity, int count) {
            this.activity = activity;
            this.count = count;
        }

        /**
         * Passes the stored x-value count to GraphActivity, which reads the values from the graph
         * preferences.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(View v) {
            Intent intent = new Intent(activity.getApplicationContext(), GraphActivity.class);
            intent.putExtra("count",count);
            activity.startActivity(intent);
        }
    }
}
