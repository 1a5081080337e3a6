package com.miravia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.prideren.cn.App;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xmyj.server.StubServer;

/**
 * Runs the server replacement around each test of the screens, logs in as LoginActivity does and
 * waits for the screens' background requests.
 */
public abstract class ServerTestSupport {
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

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the AsyncTasks (real threads) finish and runs what they posted on the main looper. */
    public static void until(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when no request of a screen is running (each shows a progress dialog until it ends). */
    public static boolean settled() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return false;
        }
        return true;
    }

    /** As until, then the condition must hold. */
    public static void waitFor(Condition condition) throws Exception {
        until(condition);
        assertTrue(condition.met());
    }

    public static void waitForToast(final String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's own login request; on success it stores the tokens and the user id. */
    public static int login(String mobile, String password) throws Exception {
        DoLogin doLogin = new DoLogin();
        CuncResponse resp = doLogin.request(new JSONObject().put("mobile", mobile).put("password", password).toString());
        if (resp.RespCode == 0) {
            App.getInstance().setUserId(doLogin.getMemberInfo(resp.RespBody).userID);
        }
        return resp.RespCode;
    }

    /** True when the view shows a picture the image loader decoded, not a placeholder resource. */
    public static boolean pictureShown(ImageView view) {
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
