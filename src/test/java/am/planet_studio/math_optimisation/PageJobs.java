/*
 * Tests the method pages shared by both apps: each method kind, whole-name substitution, failing
 * math, input bounds, drop-downs, links between pages, navigation and the options menu. Each test
 * starts the app through AppHost, opens pages by clicking home buttons and building the Meth page
 * from the intent sent, and presses Solve through solve(). Several tests change math.db rows
 * between starting the app and opening a page.
 */
package am.planet_studio.math_optimisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The method page, navigation and menu jobs, run for each app by a subclass, on the sample data of
 * stubs/data (1: simple, 2: Newton, 3: Newton system) or the seeded defaults.
 */
public abstract class PageJobs {
    protected abstract Class<? extends Activity> main();

    protected abstract Class<? extends Activity> meth();

    protected abstract Class<? extends Activity> staticPage();

    private Activity start() throws Exception {
        return AppHost.startOnline(main(), new File("stubs/data"));
    }

    /** Clicks a button that starts an activity, and creates that activity. */
    private Activity follow(Activity from, int buttonId, Class<? extends Activity> expected) {
        // The click only records the intent; the target activity is then built from it by hand,
        // and started() fails if the intent names another class.
        from.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    private static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the oldest pending intent, so each call consumes one; if
        // the click started nothing it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses Solve; returns the output rows as "title value unit". */
    private static List<String> solve(Activity page) {
        // The Solve row is the first LinearLayout in methods whose first child is a Button, and
        // the results table must follow it directly; only that first row is used.
        LinearLayout methods = (LinearLayout) page.findViewById(R.id.methods);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < methods.getChildCount(); i++) {
            View child = methods.getChildAt(i);
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildAt(0) instanceof Button) {
                ((LinearLayout) child).getChildAt(0).performClick();
                // An empty table, as after rejected input or failed math, gives an empty list.
                TableLayout results = (TableLayout) methods.getChildAt(i + 1);
                for (int r = 0; r < results.getChildCount(); r++) {
                    TableRow row = (TableRow) results.getChildAt(r);
                    rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText()
                            + " " + ((TextView) row.getChildAt(2)).getText());
                }
                break;
            }
        }
        return rows;
    }

    @Test
    public void solvesEachMethodKind() throws Exception {
        Activity home = start();
        assertEquals(Arrays.asList("x 2.0 ", "y 2.0 "), solve(follow(home, 3, meth())));
        // With the input behind id 107 at 3, x^2 - 3x + 1 has its root at (3 - 2.236) / 2 = 0.382,
        // shown as 0.38.
        assertEquals(Arrays.asList("Root 0.38 "), solve(follow(home, 2, meth())));
        // an input row with the method's id (1) leaves the Solve button to be found
        home.openOrCreateDatabase("math.db", 0, null).execSQL("update wizard set id = 1 where id = 101");
        // Span 4 with load 2: Moment 2*4*4/8 = 4, Shear 2*4/2 = 4, and Factor 4/4 = 1, which the
        // replacement rule lifts to 2.
        assertEquals(Arrays.asList("Span 4.0 m", "Moment 4.0 kNm", "Shear 4.0 kN", "Factor 2.0 "),
                solve(follow(home, 1, meth())));
    }

    @Test
    public void substitutesWholeNamesOnly() throws Exception {
        Activity home = start();
        SQLiteDatabase db = home.openOrCreateDatabase("math.db", 0, null);
        // "$L" is a prefix of "$Ls"
        db.execSQL("update wizard set variable = 'Ls' where id = 103");
        // Row 105 now reads $Ls; if $L were replaced inside $Ls, Shear and Factor would change, so
        // the same rows prove that only whole names are replaced.
        db.execSQL("update wizard set value = '$q*$Ls/2' where id = 105");
        assertEquals(Arrays.asList("Span 4.0 m", "Moment 4.0 kNm", "Shear 4.0 kN", "Factor 2.0 "),
                solve(follow(home, 1, meth())));
        // the letter e is in "Fder"
        db.execSQL("update wizard set variable = 'e' where id = 107");
        db.execSQL("update newton_function set function = 'pow($x,2)-$e*$x+1', f_derivative = '2*$x-$e'");
        // The root staying at 0.38 shows that e was replaced only where it is written as $e.
        assertEquals(Arrays.asList("Root 0.38 "), solve(follow(home, 2, meth())));
    }

    @Test
    public void stopsWithAToastWhereTheMathFails() throws Exception {
        Activity home = start();
        SQLiteDatabase db = home.openOrCreateDatabase("math.db", 0, null);
        // a span of 0 makes Shear 0, and Factor = Moment / Shear
        db.execSQL("update wizard set allow_min = '0' where id = 101");
        Activity beam = follow(home, 1, meth());
        ((EditText) beam.findViewById(101)).setText("0");
        List<String> rows = solve(beam);
        // Only Factor must be missing; rows worked out before it may still show.
        assertFalse(rows.toString(), rows.toString().contains("Factor"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("(?i).*divi[sz]ion by (0|zero).*"));

        // x^2 - 1.5x + 1 has no root; the row allows 100 steps
        Activity root = follow(home, 2, meth());
        ((EditText) root.findViewById(107)).setText("1.5");
        // No root means no rows at all, and a toast that names the row's step limit.
        assertEquals(Collections.emptyList(), solve(root));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(" 100 steps"));

        // nor has x^2 + y^2 + 8 = 0 with x = y; the row allows 50 steps
        db.execSQL("update newton2 set function1 = 'pow($x,2)+pow($y,2)+$target'");
        assertEquals(Collections.emptyList(), solve(follow(home, 3, meth())));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(" 50 steps"));
    }

    @Test
    public void seededNewtonSystemTotalsHundredPercent() throws Exception {
        // Offline, the seeded tables stay, and their page 1 is a Newton system with seven output
        // rows, the sixth a percentage total.
        AppHost.offline();
        Activity home = AppHost.start(main());
        List<String> rows = solve(follow(home, 1, meth()));
        assertEquals(7, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("n1 "));
        assertEquals("Total 100.0 %", rows.get(5));
        assertTrue(rows.get(6), rows.get(6).startsWith("PRE "));
    }

    @Test
    public void inputRulesBoundsDropDownLinkAndReplacement() throws Exception {
        Activity home = start();
        Activity beam = follow(home, 1, meth());
        // View 101 is the Span input; the toasts below show its bounds of 1 to 20.
        EditText span = (EditText) beam.findViewById(101);
        span.setText("0.5");
        // A rejected input stops Solve before any row, and the toast names the field and the bound
        // it broke.
        assertEquals(Collections.emptyList(), solve(beam));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains(" Span ") && toast.matches("(?i).*min.* 1"));
        span.setText("25");
        assertEquals(Collections.emptyList(), solve(beam));
        toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains(" Span ") && toast.matches("(?i).*max.* 20"));
        // An empty field gives a general parameter error instead of a bound message.
        span.setText("");
        assertEquals(Collections.emptyList(), solve(beam));
        toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("(?i).*parameter error.*"));

        // "heavy" maps to 5; Factor = span / 4 is 3 and stays, not below 2
        span.setText("12");
        ((Spinner) beam.findViewById(102)).setSelection(1);
        // Load 5: Moment 5*12*12/8 = 90, Shear 5*12/2 = 30, Factor 90/30 = 3.
        assertEquals(Arrays.asList("Span 12.0 m", "Moment 90.0 kNm", "Shear 30.0 kN", "Factor 3.0 "), solve(beam));

        // the linked Moment fills the next page's input
        Activity root = follow(home, 2, meth());
        // The link carries 90.0 as text into row 107 of page 2; x^2 - 90x + 1 then has its smaller
        // root near 1/90 = 0.011, shown as 0.01.
        assertEquals("90.0", ((EditText) root.findViewById(107)).getText().toString());
        assertEquals(Arrays.asList("Root 0.01 "), solve(root));
    }

    @Test
    public void navigatesNextBackAndMain() throws Exception {
        Activity home = start();
        Activity first = follow(home, 1, meth());
        assertFalse(first.findViewById(R.id.backBtn).isEnabled());
        Activity second = follow(first, R.id.nextBtn, meth());
        assertEquals(2, second.getIntent().getIntExtra("id", 0));
        assertEquals(3, second.getIntent().getIntExtra("meth_id", 0));
        assertFalse(follow(second, R.id.nextBtn, meth()).findViewById(R.id.nextBtn).isEnabled());

        // A fresh copy of the second page is built for each back check, because each check ends by
        // starting another activity from it.
        Activity back = Robolectric.buildActivity(meth(), second.getIntent()).setup().get();
        back.findViewById(R.id.backBtn).performClick();
        Intent previous = started(back, meth());
        assertEquals(1, previous.getIntExtra("id", 0));
        assertEquals(1, previous.getIntExtra("meth_id", 0));
        back = Robolectric.buildActivity(meth(), second.getIntent()).setup().get();
        back.onBackPressed(); // what the back key calls
        assertEquals(1, started(back, meth()).getIntExtra("id", 0));
        // The back key opens the previous page and also finishes this one.
        assertTrue(back.isFinishing());

        first = follow(home, 1, meth());
        // On the first page the back key goes home instead.
        first.onBackPressed();
        started(first, main());
        back.findViewById(R.id.mainBtn).performClick();
        started(back, main());
    }

    @Test
    public void menuListsGroupedPagesAndOpensThem() throws Exception {
        Activity home = start();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // There are two items: the Methods group from staticPage, and Help.
        assertEquals(2, menu.size());
        assertEquals("Methods", menu.getItem(0).getTitle());
        MenuItem help = menu.getItem(1);
        assertEquals(13, help.getItemId());
        assertTrue(help.getIcon() != null);

        home.onOptionsItemSelected(menu.getItem(0));
        // Choosing the group opens the static page, which shows the group's title and loads its
        // HTML into the WebView.
        Activity page = Robolectric.buildActivity(staticPage(), started(home, staticPage())).setup().get();
        assertEquals("The methods", ((TextView) page.findViewById(R.id.static_Title)).getText().toString());
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Simple formulas, Newton's method for one variable and for two.</p>"));

        RoboMenu pageMenu = new RoboMenu(home);
        follow(home, 1, meth()).onCreateOptionsMenu(pageMenu);
        assertEquals(2, pageMenu.size());

        // With no staticPage rows only Help is left, still with id 13, so Help doesn't come from
        // that table.
        home.openOrCreateDatabase("math.db", 0, null).delete("staticPage", null, null);
        RoboMenu empty = new RoboMenu(home);
        home.onCreateOptionsMenu(empty);
        assertEquals(1, empty.size());
        assertEquals("Help", empty.getItem(0).getTitle());
        assertEquals(13, empty.getItem(0).getItemId());
    }
}
