package com.miravia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prideren.cn.App;
import com.prideren.cn.bean.User;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoLogin;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import xmyj.server.StubServer;

/**
 * Shared by the log-in, register, pay and order screen tests: the server replacement in-process,
 * the wait for the screens' AsyncTasks, and the logged-in state made as LoginActivity makes it.
 */
public abstract class LoginServerBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("xmyj.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("xmyj.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the AsyncTasks run on real threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's own login request, then the user id kept as LoginActivity keeps it. */
    protected static void loginAs(String mobile, String password) throws Exception {
        DoLogin doLogin = new DoLogin();
        CuncResponse resp = doLogin.request("{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}");
        User user = doLogin.getMemberInfo(resp.RespBody);
        App.getInstance().setUserId(user.userID);
    }
}
