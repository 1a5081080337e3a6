/*
 * Walks password recovery by phone and by email. It requests a code, enters the code the test
 * server last issued for that account, sets a new password on the second screen and logs in with
 * it. A code entered without a request must show the server's message and start nothing.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPswActivityTest extends ServerTestSupport {

    /** Code for the account, the code checked, the new password set; then it logs in. */
    private void findPassword(int tab, String account) throws Exception {
        final FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        find.findViewById(tab).performClick();
        ((EditText) find.findViewById(R.id.phone_num)).setText(account);
        find.findViewById(R.id.get_code).performClick();
        waitForToast("验证码已发送");
        // Once a code is sent the get-code button must end up disabled, and that may happen after
        // the toast, so this waits for it.
        until(() -> !find.findViewById(R.id.get_code).isEnabled());
        assertFalse(find.findViewById(R.id.get_code).isEnabled());

        ((EditText) find.findViewById(R.id.code_number)).setText(server.lastCode(account));
        find.findViewById(R.id.register_but).performClick();
        // A one-element array lets the lambda store the intent it found, since locals captured by
        // a lambda must be effectively final.
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(find).getNextStartedActivity()) != null);
        assertEquals(FindPswActivity2.class.getName(), next[0].getComponent().getClassName());

        final FindPswActivity2 set = Robolectric.buildActivity(FindPswActivity2.class, next[0]).setup().get();
        ((EditText) set.findViewById(R.id.password)).setText("newpass1");
        ((EditText) set.findViewById(R.id.re_password)).setText("newpass1");
        set.findViewById(R.id.register_but).performClick();
        // The second screen finishing marks the reset as done, and the first screen must be
        // finishing too so the flow doesn't return to it.
        until(set::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());

        // The login helper's 0 counts as success, here with the new password.
        assertEquals(0, login(account, "newpass1"));
    }

    @Test
    public void byPhone() throws Exception {
        findPassword(R.id.phone_find, "13800000001");
    }

    @Test
    public void byEmail() throws Exception {
        findPassword(R.id.email_find, "xiaoyou@example.com");
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.phone_num)).setText("13800000001");
        ((EditText) find.findViewById(R.id.code_number)).setText("000000");
        // No code was requested for this account, so the server rejects 000000 and the screen
        // stays without starting the next one.
        find.findViewById(R.id.register_but).performClick();
        waitForToast("验证码错误");
        assertNull(shadowOf(find).getNextStartedActivity());
    }
}
