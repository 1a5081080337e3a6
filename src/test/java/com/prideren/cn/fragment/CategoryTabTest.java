/*
 * Checks the category tab of MainActivity against server data. Class tabs are added to the tools
 * container, and each selected class fills ll_gridView with second-level rows whose grids list
 * places. secondLevel reads those row titles from the fragment in fl_category. waitFor polls it,
 * because it returns an empty list until the fragment's view and rows exist. The second case
 * switches tabs quickly and checks that the tabs are not added twice.
 */
package com.prideren.cn.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prideren.cn.MainActivity;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.miravia.activity.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest extends ServerTestSupport {

    /** Titles of the second-level rows CategoryConFragment shows now. */
    static List<String> secondLevel(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // Before the fragment's view exists this is null, and secondLevel then returns an empty
        // list rather than failing.
        View content = main.getSupportFragmentManager().findFragmentById(R.id.fl_category).getView();
        ViewGroup rows = content == null ? null : (ViewGroup) content.findViewById(R.id.ll_gridView);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.toptype)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsFromServerAndTapShowsThatClassesSecondLevel() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup tools = (ViewGroup) main.findViewById(R.id.tools);
        // Tabs are added only when the class list arrives from the server.
        waitFor(() -> tools.getChildCount() == 2);
        assertEquals("自然风光", ((TextView) tools.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("人文古迹", ((TextView) tools.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // The first class, 自然风光, is selected by default, so its rows 山岳 and 湖泊 show without a tap.
        waitFor(() -> secondLevel(main).equals(Arrays.asList("山岳", "湖泊")));

        tools.getChildAt(1).performClick();
        waitFor(() -> secondLevel(main).equals(Arrays.asList("古镇")));
        // The only row is 古镇; its grid's first cell is built straight from the adapter.
        View row = ((ViewGroup) main.findViewById(R.id.ll_gridView)).getChildAt(0);
        GridView grid = (GridView) row.findViewById(R.id.gridView);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("乌镇", ((TextView) cell.findViewById(R.id.name)).getText().toString());

        // Leaving the tab and coming back must not add the tabs again: the count stays 2.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tools.getChildCount());
    }

    @Test
    public void showingAgainBeforeTheClassesArriveKeepsOneSetOfTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // executePendingTransactions applies each switch at once, so the tab is shown twice before
        // any class list has come back.
        for (int tab : new int[]{R.id.rb_category, R.id.rb_home, R.id.rb_category}) {
            main.findViewById(tab).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // The sleep is real time: both answers arrive on worker threads and wait for the idle
        // below.
        Thread.sleep(1000); // both requests answer; their results wait on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // Two children means one set of tabs; a duplicate set would give 4.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.tools)).getChildCount());
    }
}
