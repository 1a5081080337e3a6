/*
 * Drives the change-password screen (SetPswActivity) and the reset screen (ReSetPswActivity)
 * against the stub server. They check the local validation toasts, and by logging in again with
 * the shared login helper they check that the server now holds the new password. Server replies
 * come back on real background threads, so those tests wait with until, which polls the main
 * looper. Validation failures show their toast during the click itself, so those tests assert
 * straight after it.
 */
package com.miravia.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.prideren.cn.App;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ServerTestSupport {

    @Test
    public void changePasswordRefusesWrongOldThenNewOneLogsIn() throws Exception {
        // Logging in first puts the user id into App, and the change request is made for that
        // user; code 0 means the login succeeded.
        assertEquals(0, login("13800000001", "123456"));
        final SetPswActivity screen = Robolectric.buildActivity(SetPswActivity.class).setup().get();
        // On this screen phone_num takes the old password: "654321" is refused as wrong, while
        // "123456", the login password, is accepted below.
        type(screen, R.id.phone_num, "654321");
        type(screen, R.id.password, "newpass1");
        type(screen, R.id.re_password, "newpass1");
        screen.findViewById(R.id.register_but).performClick();
        // until never fails by itself; it gives up after about 200 polls of 50 ms. The
        // assertEquals that follows is the real check.
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // Only the old-password field changes; password and re_password still hold "newpass1" from
        // the first attempt.
        type(screen, R.id.phone_num, "123456");
        screen.findViewById(R.id.register_but).performClick();
        until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Both logins are needed: the first proves the server stored the new password, the second
        // proves the old one no longer works.
        assertEquals(0, login("13800000001", "newpass1"));
        assertNotEquals(0, login("13800000001", "123456"));
    }

    @Test
    public void changePasswordNeedsMatchingConfirmation() {
        // There is no login and no wait, because a mismatch between password and re_password is
        // reported during the click, before anything reaches the server.
        SetPswActivity screen = Robolectric.buildActivity(SetPswActivity.class).setup().get();
        type(screen, R.id.phone_num, "123456");
        type(screen, R.id.password, "newpass1");
        type(screen, R.id.re_password, "newpass2");
        screen.findViewById(R.id.register_but).performClick();
        assertEquals("两个密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordSetsItThroughUpdatePwd() throws Exception {
        assertEquals(0, login("13800000002", "abcdef"));
        // The intent carries no extras; the reset applies to the user whose id the login helper
        // stored in App.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReSetPswActivity.class);
        final ReSetPswActivity screen = Robolectric.buildActivity(ReSetPswActivity.class, start).setup().get();
        type(screen, R.id.password, "travel88");
        type(screen, R.id.re_password, "travel88");
        screen.findViewById(R.id.register_but).performClick();
        // Finishing the screen is the success signal. The toast and a login with "travel88" then
        // confirm the change.
        until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, login("13800000002", "travel88"));
    }

    @Test
    public void resetPasswordRefusesChineseCharacters() {
        // Setting the user id directly is enough here, because the character check refuses the
        // input before any request is made.
        App.getInstance().setUserId(1002);
        ReSetPswActivity screen = Robolectric.buildActivity(ReSetPswActivity.class).setup().get();
        type(screen, R.id.password, "旅行travel");
        type(screen, R.id.re_password, "旅行travel");
        screen.findViewById(R.id.register_but).performClick();
        // The expected text begins with a space, and it is matched exactly.
        assertEquals(" 密码：可由英文、数字及标点符号组成", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
