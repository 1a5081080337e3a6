package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.prideren.cn.bean.StoreBean;
import com.prideren.cn.network.DoGetStoreList;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        page = (MyWebActivity.WebAppInterface) shadowOf(view).getJavascriptInterface("xmyjInterface");
    }

    private Intent next() {
        return shadowOf(web).getNextStartedActivity();
    }

    private boolean stored(int productID) throws Exception {
        DoGetStoreList list = new DoGetStoreList();
        for (StoreBean.Store s : list.getStoreList(list.request().RespBody).items) {
            if (s.product.productID == productID) return true;
        }
        return false;
    }

    @Test
    public void loggedOutPageCallsLogInThenReopenThePage() throws Exception {
        openPage();
        page.store(101);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        assertEquals("101", login.getStringExtra("detail_id"));

        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.user_name)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.password)).setText("123456");
        screen.findViewById(R.id.login_but).performClick();
        until(screen::isFinishing);
        assertTrue(web.isFinishing());
        String reopened = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        assertTrue(reopened.startsWith("https://mobile.shop.example/prod_detail_app.html?param="));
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

        page.doPay("801", "1398.00");
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("801", pay.getStringExtra("orderId"));

        page.chat("kefu001", "客服");
        assertEquals("rong://com.xmyj.client/conversation/private?targetId=kefu001&title=%E5%AE%A2%E6%9C%8D",
                next().getData().toString());

        page.share("千岛湖两日游", "cover.png", "http://mobile.shop.example/share/101");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.weixin).performClick();
        waitForToast("分享成功");

        page.back();
        assertTrue(web.isFinishing());
    }
}
