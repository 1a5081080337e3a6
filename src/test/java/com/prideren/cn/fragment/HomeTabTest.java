/*
 * Covers MainActivity's home tab against the test server: banner, function icons, trip list,
 * pull-to-refresh and the service sheet. Product pages open MyWebActivity with a URL whose param
 * query holds a Base64 JSON envelope; productId unpacks it. homeLoaded builds the activity and
 * waits until the trip list has an adapter, which marks the page as loaded. The grid adapter test
 * runs alone on a hand-built entry, with no server.
 */
package com.prideren.cn.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.MainActivity;
import com.prideren.cn.adapter.NewHomeGridViewAdapter;
import com.prideren.cn.bean.HomePageInfo2;
import com.xmyj.client.R;

import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import com.miravia.activity.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ServerTestSupport {
    /**
     * Held as a name string, so the test does not reference the activity class directly.
     */
    private static final String WEB = "com.miravia.activity.MyWebActivity";

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The product id packed into a product page URL (op 3 envelope, Base64). */
    static String productId(Intent web) throws Exception {
        String url = web.getStringExtra("url");
        // Base64.DEFAULT encoding inserts line breaks, so the URL would carry one if the envelope
        // were encoded that way.
        assertFalse(url.contains("\n"));
        // Decoding chain: param query, then Base64, then a JSON envelope with op 3 whose data
        // string is itself JSON holding ID; for the second trip this yields "102".
        JSONObject envelope = new JSONObject(new String(Base64.decode(Uri.parse(url).getQueryParameter("param"), Base64.DEFAULT)));
        assertEquals(3, envelope.getInt("op"));
        return new JSONObject(envelope.getString("data")).getString("ID");
    }

    static MainActivity homeLoaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView trips = (ListView) main.findViewById(R.id.jingxuan_more);
        waitFor(() -> trips.getAdapter() != null);
        return main;
    }

    @Test
    public void homeShowsBannerIconsAndTripsRefreshesAndOpensThem() throws Exception {
        MainActivity main = homeLoaded();
        final ListView trips = (ListView) main.findViewById(R.id.jingxuan_more);
        assertEquals(4, trips.getAdapter().getCount());
        View trip = trips.getAdapter().getView(0, null, trips);
        assertEquals("千岛湖两日游", text(trip, R.id.discreption));
        assertEquals("￥699起", text(trip, R.id.price));
        assertEquals("杭州出发 | 2天1晚", text(trip, R.id.where));
        // The banner adapter reports Integer.MAX_VALUE pages.
        assertEquals(Integer.MAX_VALUE, ((ViewPager) main.findViewById(R.id.banner)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_container)).getChildCount());
        GridView icons = (GridView) main.findViewById(R.id.gv_function);
        assertEquals(4, icons.getAdapter().getCount());
        assertEquals("周边游", text(icons.getAdapter().getView(0, null, icons), R.id.tv_title));

        // The click listener is passed a null view, so it must work from the position alone:
        // position 1 opens CategoryActivity with cataID 2 and title 国内游.
        icons.performItemClick(null, 1, 1);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals("com.miravia.activity.CategoryActivity", category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("cataID", 0));
        assertEquals("国内游", category.getStringExtra("title"));
        // Position 3 opens a product page on the test server's own address.
        icons.performItemClick(null, 3, 3);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(WEB, guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("url").startsWith(server.url() + "/prod_detail_app.html?param="));
        // The second trip packs ID 102 into its URL, and the same id is sent as detail_id.
        trips.performItemClick(null, 1, 1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WEB, web.getComponent().getClassName());
        assertEquals("102", productId(web));
        assertEquals("102", web.getStringExtra("detail_id"));
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        ((ViewPager) main.findViewById(R.id.banner)).getChildAt(0).performClick();
        // Either id is accepted, as the test does not fix which banner entry child 0 shows.
        assertTrue(productId(shadowOf(main).getNextStartedActivity()).matches("101|104"));

        // Pulling the page down loads the home page again.
        final Adapter before = trips.getAdapter();
        ViewGroup page = (ViewGroup) main.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // The page may have scrolled down to the list as it filled: back at the top first.
        ((PullToRefreshScrollView) page).getRefreshableView().scrollTo(0, 0);
        // Simulated drag from y=10 to 600 and a release, enough to start a refresh.
        page.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        // The refresh is done once a different adapter is set and it again holds the 4 trips.
        waitFor(() -> trips.getAdapter() != before && trips.getAdapter().getCount() == 4);
    }

    @Test
    public void gridShowsAnEntryOfANewTypeWithoutPicture() {
        // The grid serves only as the parent passed to getView.
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // A single hand-built entry with no server data; its title must still render.
        NewHomeGridViewAdapter icons = new NewHomeGridViewAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new HomePageInfo2.Data.Cata(0, "新玩法", 33))));
        assertEquals("新玩法", text(icons.getView(0, null, grid), R.id.tv_title));
    }

    @Test
    public void serviceSheetChatsOnlyWhenLoggedInAndOffersTheHotline() throws Exception {
        MainActivity main = homeLoaded();
        // Logged out, the sheet's service button closes the sheet and opens the login screen
        // instead of a chat.
        main.findViewById(R.id.call).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.service).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("com.miravia.activity.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the same button starts a chat URI to kefu001 titled 旅途客服.
        login("13800000001", "123456");
        main.findViewById(R.id.call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.service).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("kefu001", chat.getData().getQueryParameter("targetId"));
        assertEquals("旅途客服", chat.getData().getQueryParameter("title"));

        // With CALL_PHONE granted, cancel leads to the hotline dialog, and its positive button
        // starts ACTION_CALL to tel:4001234567.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertEquals("4001234567", text(hotline.getWindow().getDecorView(), R.id.dialog_message));
        hotline.findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }
}
