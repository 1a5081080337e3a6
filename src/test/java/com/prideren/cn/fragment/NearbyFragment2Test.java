/*
 * Hosts NearbyFragment2 in a bare FragmentActivity and checks the rows its NearbyAdapter builds
 * from local sample notes, so it needs no test server. Three layouts are checked: a row with one
 * picture, a row with an empty picture hidden, and a row with a three-picture grid. Network
 * downloads in the shared ImageLoader are refused during the case and allowed again afterwards.
 */
package com.prideren.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prideren.cn.adapter.NearbyAdapter;
import com.xmyj.client.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragment2Test {

    @After
    public void allowDownloads() {
        // ImageLoader is a process-wide singleton, so the refusal would otherwise carry into later
        // tests.
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }

    @Test
    public void showsSampleNotesWithSingleAndMultiPictureRows() {
        // The sample pictures name outside addresses: keep the image loader off the network.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearbyFragment2 fragment = new NearbyFragment2();
        // commitNow adds the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_address_list);
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter instanceof NearbyAdapter);
        // The fragment shows its 10 sample notes.
        assertEquals(10, adapter.getCount());

        View single = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, single.findViewById(R.id.iv_pic).getVisibility());
        assertTrue(((TextView) single.findViewById(R.id.discreption)).getText().toString().startsWith("从杭州出发"));
        assertEquals("10小时前", ((TextView) single.findViewById(R.id.time)).getText().toString());
        // Row 2's picture is empty, so its image view is GONE rather than left blank.
        View emptyPicture = adapter.getView(2, null, list);
        assertEquals(View.GONE, emptyPicture.findViewById(R.id.iv_pic).getVisibility());

        View more = adapter.getView(3, null, list);
        // Row 3 has several pictures, shown as a 3-cell grid in more_pic.
        assertEquals(3, ((GridView) more.findViewById(R.id.more_pic)).getAdapter().getCount());
    }
}
