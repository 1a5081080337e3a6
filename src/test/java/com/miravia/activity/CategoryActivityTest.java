/*
 * Opens the category screen with a category id and title in its intent and checks two paths. With
 * a network, the list fills once loading ends, and its second row opens the web screen with a
 * product url whose param is Base64 JSON naming product 104. Without an active network, no dialog,
 * toast or adapter appears and the empty view shows.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xmyj.client.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends ServerTestSupport {
    /**
     * Runs the whole create-start-resume setup with the two extras the screen reads: cataID
     * selects the category and title sets the header text.
     */
    private static CategoryActivity open(int cataID, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("cataID", cataID).putExtra("title", title);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCategorysTripsAndOpensOne() throws Exception {
        CategoryActivity activity = open(2, "国内游");
        assertEquals("国内游", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.category);
        // The adapter is only set once the load completes, so this sleeps and drains the main
        // looper up to 200 times, about 10 seconds, before reading the count.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("三亚亲子五日游", ((TextView) row.findViewById(R.id.discreption)).getText().toString());

        // Position and id 1 select the second row, the trip whose text was checked above.
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.miravia.activity.MyWebActivity", web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url.startsWith("https://mobile.shop.example/prod_detail_app.html?param="));
        // The param must stay on one line, because a line-wrapped Base64 value would put newlines
        // into the url.
        assertFalse(url.contains("\n"));
        JSONObject envelope = new JSONObject(new String(Base64.decode(Uri.parse(url).getQueryParameter("param"), Base64.DEFAULT)));
        assertEquals("104", new JSONObject(envelope.getString("data")).getString("ID"));
    }

    @Test
    public void withoutNetworkNothingIsRequested() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        CategoryActivity activity = open(2, "国内游");
        // Gives any load that was wrongly started time to show a dialog or toast before the test
        // asserts that none did.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.category)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_order).getVisibility());
    }
}
