/*
 * Covers RegisterActivity: the agreement link, requesting a code from the stub server,
 * registering, and then logging in with the new account. The second test checks that submitting an
 * incomplete form reports the first failing check each time.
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
public class RegisterActivityTest extends ServerTestSupport {

    /**
     * Calls in this class choose this overload over the inherited type because RegisterActivity is
     * the more specific parameter type.
     */
    private void type(RegisterActivity r, int id, String text) {
        ((EditText) r.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithACodeThenLogsIn() throws Exception {
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // xieyi opens MyWebActivity with the agreement page passed in the "url" extra.
        reg.findViewById(R.id.xieyi).performClick();
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://mobile.service.example/register_agreement.html", agreement.getStringExtra("url"));

        type(reg, R.id.phone_num, "13812345678");
        // get_code asks the server to send a code. server.lastCode then reads the code the stub
        // generated for that number, so the test need not know it in advance.
        reg.findViewById(R.id.get_code).performClick();
        waitForToast("验证码已发送");
        type(reg, R.id.code_number, server.lastCode("13812345678"));
        type(reg, R.id.password, "abc123");
        type(reg, R.id.re_password, "abc123");
        reg.findViewById(R.id.register_but).performClick();
        // Finishing means registration succeeded; the login below confirms the account exists with
        // "abc123".
        until(reg::isFinishing);
        assertTrue(reg.isFinishing());

        assertEquals(0, login("13812345678", "abc123"));
    }

    @Test
    public void emptyOrShortFieldsAreRefused() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.register_but).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phone_num, "13812345678");
        type(reg, R.id.password, "ab1");
        reg.findViewById(R.id.register_but).performClick();
        assertEquals("密码长度6-16个字符", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.password, "abc123");
        type(reg, R.id.re_password, "abc123");
        reg.findViewById(R.id.register_but).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.code_number, "123456");
        // After the sss click, the agreement refusal is the only check left failing.
        reg.findViewById(R.id.sss).performClick();
        reg.findViewById(R.id.register_but).performClick();
        assertEquals("请先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }
}
