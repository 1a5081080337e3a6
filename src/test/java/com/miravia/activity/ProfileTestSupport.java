package com.miravia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.prideren.cn.App;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import xmyj.server.StubServer;

/**
 * Starts the server replacement around each test and logs in as LoginActivity does.
 */
public abstract class ProfileTestSupport {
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

    interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the screens' AsyncTasks (real threads) finish and runs what they posted. */
    static void until(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own login request; on success stores the tokens and the user id. */
    static int login(String mobile, String password) throws Exception {
        DoLogin doLogin = new DoLogin();
        CuncResponse resp = doLogin.request(new JSONObject().put("mobile", mobile).put("password", password).toString());
        if (resp.RespCode == 0) {
            App.getInstance().setUserId(doLogin.getMemberInfo(resp.RespBody).userID);
        }
        return resp.RespCode;
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
