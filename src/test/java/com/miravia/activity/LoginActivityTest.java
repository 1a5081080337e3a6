/*
 * Exercises the login screen against the test server: password login, a wrong password, WeChat
 * login twice, and an IM token the cloud refuses. A success is seen as the screen finishing with a
 * toast, the app's user id set, the token and IM token stored in preferences, and the IM client
 * connected.
 */
package com.miravia.activity;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    /**
     * Builds a fresh login screen, fills both fields and clicks login without waiting, so callers
     * wait for the outcome themselves.
     */
    private LoginActivity typeAndLogIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_but).performClick();
        return login;
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        LoginActivity login = typeAndLogIn("13800000001", "123456");
        until(login::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, App.getInstance().getUserId());
        assertFalse(SpUtils.getString(login, "token", "").isEmpty());
        assertEquals("im-1001", SpUtils.getString(login, "imToken", ""));
        assertTrue(RongIMClient.getInstance().connected);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = typeAndLogIn("13800000001", "nope");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // A failed login must leave no positive user id in the app.
        assertTrue(App.getInstance().getUserId() <= 0);
    }

    /** The WeChat stand-in's local account: the first login creates it, the next finds it. */
    @Test
    public void logsInThroughWechat() throws Exception {
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            // Resetting the user id before each round makes the id read afterwards come from that
            // round's login alone.
            App.getInstance().setUserId(-1);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.wechat).performClick();
            until(login::isFinishing);
            assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
            ids[i] = App.getInstance().getUserId();
        }
        // The first id must be above 1003, which means a new account was created, and the second
        // round must find that same account.
        assertTrue(ids[0] > 1003);
        assertEquals(ids[0], ids[1]);
    }

    /** The IM cloud refuses the stored token: the login fails once instead of reconnecting forever. */
    @Test
    public void rejectedImTokenFailsTheLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty stored token and the empty argument give the IM cloud nothing it accepts, so
        // the connect is refused.
        SpUtils.put("imToken", "");
        // connect is private, so it is reached through reflection.
        Method connect = LoginActivity.class.getDeclaredMethod("connect", String.class);
        connect.setAccessible(true);
        connect.invoke(login, "");
        assertEquals("登陆失败！", ShadowToast.getTextOfLatestToast());
    }
}
