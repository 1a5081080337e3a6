package com.miravia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prideren.cn.App;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import xmyj.server.StubServer;

/**
 * The server replacement around each test of the mine screens, the app's own login, and a wait
 * for the screens' AsyncTasks (real threads) that runs what they posted to the main looper.
 */
public abstract class MineTestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("xmyj.server", server.url());
        App.getInstance().setUserId(-1);
    }

    @After
    public void stopServer() {
        System.clearProperty("xmyj.server");
        server.stop();
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    public static void until(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DoLogin as LoginActivity runs it: stores the tokens and the user id. */
    public static void login(String mobile, String password) throws Exception {
        DoLogin doLogin = new DoLogin();
        CuncResponse resp = doLogin.request(new JSONObject().put("mobile", mobile).put("password", password).toString());
        App.getInstance().setUserId(doLogin.getMemberInfo(resp.RespBody).userID);
    }
}
