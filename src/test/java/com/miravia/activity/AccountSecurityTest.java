/*
 * Drives the account security screen and the phone-binding screens under Robolectric, against the
 * test server from ServerTestSupport. Each test logs in first and waits with until before
 * asserting on asynchronous results. The tests cover the QQ, WeChat and Sina binding list, binding
 * and unbinding WeChat, keeping the last binding, the phone flow from code request to password
 * setup, a wrong code, and logout.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest extends ServerTestSupport {

    @Test
    public void listsBindingsThenBindsAndUnbindsWechat() throws Exception {
        assertEquals(0, login("13800000001", "123456"));
        ZhangHaoAnQuanActivity screen = Robolectric.buildActivity(ZhangHaoAnQuanActivity.class).setup().get();
        final TextView qq = (TextView) screen.findViewById(R.id.qq_bund);
        final TextView wecat = (TextView) screen.findViewById(R.id.wecat_bund);
        // This account starts with QQ bound and WeChat and Sina unbound, as asserted once QQ's
        // status arrives.
        until(() -> "已绑定".equals(qq.getText().toString()));
        assertEquals("已绑定", qq.getText().toString());
        assertEquals("未绑定", wecat.getText().toString());
        assertEquals("未绑定", ((TextView) screen.findViewById(R.id.sina_bund)).getText().toString());

        // With WeChat unbound, clicking its row binds it; the second click below unbinds it and
        // leaves QQ bound.
        screen.findViewById(R.id.wecat).performClick();
        until(() -> "已绑定".equals(wecat.getText().toString()));
        assertEquals("已绑定", wecat.getText().toString());

        screen.findViewById(R.id.wecat).performClick();
        until(() -> "未绑定".equals(wecat.getText().toString()));
        assertEquals("未绑定", wecat.getText().toString());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", qq.getText().toString());
    }

    @Test
    public void theLastBindingIsKept() throws Exception {
        assertEquals(0, login("13800000001", "123456"));
        ZhangHaoAnQuanActivity screen = Robolectric.buildActivity(ZhangHaoAnQuanActivity.class).setup().get();
        final TextView qq = (TextView) screen.findViewById(R.id.qq_bund);
        until(() -> "已绑定".equals(qq.getText().toString()));
        // Keeps the dialog shown so far; tapping QQ, the only binding, must not show another
        // dialog and must leave QQ bound.
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.tencentqq).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog()); // no unbind request was started
        assertEquals("已绑定", qq.getText().toString());
    }

    @Test
    public void bindsAPhoneAndSetsItsPassword() throws Exception {
        assertEquals(0, login("13800000003", "qwerty"));
        ZhangHaoAnQuanActivity security = Robolectric.buildActivity(ZhangHaoAnQuanActivity.class).setup().get();
        security.findViewById(R.id.phone_number).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals(BdPhoneActivity.class.getName(), next.getComponent().getClassName());

        final BdPhoneActivity code = Robolectric.buildActivity(BdPhoneActivity.class, next).setup().get();
        type(code, R.id.shuru_phone, "13912345678");
        code.findViewById(R.id.huoquyzm).performClick();
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> !code.findViewById(R.id.huoquyzm).isEnabled()); // the resend countdown runs
        assertFalse(code.findViewById(R.id.huoquyzm).isEnabled());
        // server.lastCode returns the code the test server issued for this number, so the flow
        // continues with a valid code.
        type(code, R.id.shuru_yzm, server.lastCode("13912345678"));
        code.findViewById(R.id.xiayibu).performClick();
        // A valid code finishes the code screen and passes the number on as phone_num.
        until(code::isFinishing);
        next = shadowOf(code).getNextStartedActivity();
        assertEquals(BdPhoneAndSetPwsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra("phone_num"));

        final BdPhoneAndSetPwsActivity password = Robolectric.buildActivity(BdPhoneAndSetPwsActivity.class, next).setup().get();
        // On this screen the new password goes into the field with id shuru_phone.
        type(password, R.id.shuru_phone, "phone88");
        password.findViewById(R.id.xiayibu).performClick();
        until(() -> shadowOf(password).peekNextStartedActivity() != null);
        next = shadowOf(password).getNextStartedActivity();
        assertEquals(ZhangHaoAnQuanActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP returns to the security screen already on the stack instead of opening
        // another.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The bound phone number and the new password now log in.
        assertEquals(0, login("13912345678", "phone88"));
    }

    @Test
    public void wrongPhoneCodeIsRefused() throws Exception {
        assertEquals(0, login("13800000003", "qwerty"));
        final BdPhoneActivity code = Robolectric.buildActivity(BdPhoneActivity.class).setup().get();
        type(code, R.id.shuru_phone, "13912345678");
        // No code was requested in this test, so this one cannot match.
        type(code, R.id.shuru_yzm, "000000x");
        code.findViewById(R.id.xiayibu).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open for another try.
        assertFalse(code.isFinishing());
    }

    @Test
    public void logsOut() throws Exception {
        assertEquals(0, login("13800000001", "123456"));
        ZhangHaoAnQuanActivity screen = Robolectric.buildActivity(ZhangHaoAnQuanActivity.class).setup().get();
        screen.findViewById(R.id.logout_but).performClick();
        // Logging out asks for confirmation; the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After logout the user id is -1, the stored token is empty and the screen is finishing.
        assertEquals(-1, App.getInstance().getUserId());
        assertEquals("", SpUtils.getString(screen, "token", "x"));
        assertTrue(screen.isFinishing());
    }
}
