/*
 * Exercises the product web screen and the script bridge it exposes as xmyjInterface. openPage()
 * launches the screen on PAGE with a detail_id and hands back the bridge object, whose methods the
 * tests call as the page script would. stored() reads the server's favourites through
 * DoGetStoreList to confirm what those calls changed. The tests cover a logged-out store call that
 * detours through login and reopens the product, which urls get the bridge and stay in the view,
 * and each bridge call when logged in.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import com.prideren.cn.bean.StoreBean;
import com.prideren.cn.network.DoGetStoreList;
import com.xmyj.client.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest extends ServerTestSupport {
    private static final String PAGE = "http://mobile.shop.example/prod_detail_app.html?param=eyJvcCI6M30=";

    private MyWebActivity web;
    private MyWebActivity.WebAppInterface page;

    /** The product page as the home page opens it; page stands for the page's script. */
    private void openPage() {
        web = Robolectric.buildActivity(MyWebActivity.class,
                new Intent().putExtra("url", PAGE).putExtra("detail_id", "101")).setup().get();
        WebView view = (WebView) web.findViewById(R.id.myweb_view);
        // Checks the WebView was given PAGE unchanged before the bridge is read.
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        page = (MyWebActivity.WebAppInterface) shadowOf(view).getJavascriptInterface("xmyjInterface");
    }

    private Intent next() {
        return shadowOf(web).getNextStartedActivity();
    }

    private boolean stored(int productID) throws Exception {
        DoGetStoreList list = new DoGetStoreList();
        // Fetches and parses the favourites on the test thread. It returns true at the first item
        // whose product ID matches, and false for an empty list.
        for (StoreBean.Store s : list.getStoreList(list.request().RespBody).items) {
            if (s.product.productID == productID) return true;
        }
        return false;
    }

    @Test
    public void loggedOutPageFromACategoryCallsLogInThenReopensItsProduct() throws Exception {
        CategoryActivity category = start(CategoryActivity.class,
                intent(CategoryActivity.class).putExtra("cataID", 2).putExtra("title", "国内游"));
        ListView list = (ListView) category.findViewById(R.id.category);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 1, 1);
        web = start(MyWebActivity.class, shadowOf(category).getNextStartedActivity());
        page = (MyWebActivity.WebAppInterface) shadowOf((WebView) web.findViewById(R.id.myweb_view)).getJavascriptInterface("xmyjInterface");
        // Logged out, store() starts LoginActivity with type 1 instead of storing.
        page.store(104);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));

        final LoginActivity screen = start(LoginActivity.class, login);
        type(screen, R.id.user_name, "13800000001");
        type(screen, R.id.password, "123456");
        screen.findViewById(R.id.login_but).performClick();
        // Once login finishes, the web screen is finishing too. The login screen starts a fresh
        // product screen for the stored trip, with both detail_id and the ID inside the url's
        // param equal to 104.
        until(screen::isFinishing);
        assertTrue(web.isFinishing());
        Intent reopened = shadowOf(screen).getNextStartedActivity();
        assertEquals("104", reopened.getStringExtra("detail_id"));
        String url = reopened.getStringExtra("url");
        assertTrue(url.startsWith("https://mobile.shop.example/prod_detail_app.html?param="));
        assertFalse(url.contains("\n"));
        JSONObject envelope = new JSONObject(new String(Base64.decode(Uri.parse(url).getQueryParameter("param"), Base64.DEFAULT)));
        // org.json getString returns a number as text too, so this holds whether ID was sent as
        // 104 or "104".
        assertEquals("104", new JSONObject(envelope.getString("data")).getString("ID"));
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheBridgeAndAFailedPictureKeepsThePage() throws Exception {
        web = Robolectric.buildActivity(MyWebActivity.class, new Intent().putExtra("url", "https://www.example.org/")).setup().get();
        // An outside url loads without the bridge registered.
        assertNull(shadowOf((WebView) web.findViewById(R.id.myweb_view)).getJavascriptInterface("xmyjInterface"));
        openPage();
        WebView view = (WebView) web.findViewById(R.id.myweb_view);
        // The client returns true for the outside url, so the view does not load it itself, and
        // false for PAGE, which stays in the view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/"));
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGE));
        // The proxy answers every method with false, so isForMainFrame() reports a sub-resource
        // such as a picture; that error must leave web_layout visible.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(view).getWebViewClient().onReceivedError(view, picture, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_layout).getVisibility());
    }

    @Test
    public void pageCallsWorkWhenLoggedIn() throws Exception {
        login("13800000001", "123456");
        openPage();
        page.store(101);
        waitForToast("收藏成功");
        assertTrue(stored(101));
        page.deleteStore(101);
        waitForToast("取消收藏成功");
        assertFalse(stored(101));

        // doPay hands the order number to PayActivity as orderId; the amount is not checked here.
        page.doPay("801", "1398.00");
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("801", pay.getStringExtra("orderId"));

        page.gotoSimilar("102");
        String similar = next().getStringExtra("url");
        assertTrue(similar.startsWith("https://") && !similar.contains("\n"));

        page.chat("kefu001", "客服");
        // The chat call opens a rong conversation uri whose title is the UTF-8 percent-encoding of
        // the name passed in.
        assertEquals("rong://com.xmyj.client/conversation/private?targetId=kefu001&title=%E5%AE%A2%E6%9C%8D",
                next().getData().toString());

        // Sharing opens a sheet, and tapping weixin on it ends with the success toast; back() then
        // finishes the screen.
        page.share("千岛湖两日游", "cover.png", "http://mobile.shop.example/share/101");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.weixin).performClick();
        waitForToast("分享成功");

        page.back();
        assertTrue(web.isFinishing());
    }
}
