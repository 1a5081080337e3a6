/*
 * Walks a trip from the product page into the favourites list and back out. A logged-in user's
 * page bridge stores trip 101, and the favourites screen then lists it. Tapping it must open the
 * product page for the same trip. The final intent's url is unpacked by hand to prove the ID
 * survives the round trip: the Base64 query param gives a JSON envelope, and its data field holds
 * a second JSON text.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.xmyj.client.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



@RunWith(RobolectricTestRunner.class)
public class MyEnshrineListActivityTest extends ServerTestSupport {

    @Test
    public void listsWhatTheProductPageAddedAndOpensIt() throws Exception {
        login("13800000001", "123456");

        // The product page of trip 101 calls the bridge's store(101) when its button is tapped.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class)
                .putExtra("url", "http://mobile.shop.example/prod_detail_app.html?param=x");
        MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.myweb_view);
        ((MyWebActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("xmyjInterface")).store(101);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyEnshrineListActivity activity = Robolectric.buildActivity(MyEnshrineListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.friend_list);
        waitFor(() -> list.getAdapter() != null);
        // Two rows are expected, and position 1 is the trip just stored; the item click below
        // relies on that position.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("千岛湖两日游", ((TextView) row.findViewById(R.id.discreption)).getText().toString());

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url");
        // Android Base64 with DEFAULT flags breaks lines every 76 characters, so a newline in the
        // url would mean the param was encoded with wrapping.
        assertTrue(url.startsWith("https://") && !url.contains("\n"));
        // The param decodes to an envelope whose data field is itself JSON text, so it is parsed a
        // second time before ID is read.
        JSONObject envelope = new JSONObject(new String(Base64.decode(Uri.parse(url).getQueryParameter("param"), Base64.DEFAULT)));
        assertEquals(101, new JSONObject(envelope.getString("data")).getInt("ID"));
    }
}
