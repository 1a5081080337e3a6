/*
 * Tests SettingActivity in three areas: the cache size label and the clear-cache entry, where the
 * account entries lead with and without a user id, and logout. Logout must clear the user id, the
 * stored tokens and the RongIM connection, then close the screen. Only the logout test uses the
 * stub server, through the login helper; the others set state in App directly.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTestSupport {

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        App app = App.getInstance();
        // 2048 bytes divided by 1024 gives 2.00, which is why the label reads "2.00KB" with two
        // decimals.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"))) {
            out.write(new byte[2048]);
        }
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) screen.findViewById(R.id.tv_cache_size);
        assertEquals("2.00KB", size.getText().toString());

        // huancun clears the cache during the click: the toast appears, the label drops to "0B"
        // and the cache directory is left empty.
        screen.findViewById(R.id.huancun).performClick();
        assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", size.getText().toString());
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void accountEntriesNeedALogin() {
        // No user id is set in this test, so logout_but is hidden. personage_info and
        // zhanghao_anquan both send the user to LoginActivity, while about and yijian open their
        // screens either way.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.logout_but).getVisibility());
        screen.findViewById(R.id.personage_info).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.zhanghao_anquan).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.yijian).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Setting only the user id in App is enough for the same two entries to open their
        // screens.
        App.getInstance().setUserId(1001);
        screen.findViewById(R.id.personage_info).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.zhanghao_anquan).performClick();
        assertEquals(ZhangHaoAnQuanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOutClearingTokensAndChat() throws Exception {
        assertEquals(0, login("13800000001", "123456"));
        App app = App.getInstance();
        // Connects with the imToken that the login stored. The callbacks stay empty because the
        // test reads the client's connected flag directly.
        RongIM.connect(SpUtils.getString(app, "imToken", ""), new RongIMClient.ConnectCallback() {
            @Override public void onTokenIncorrect() { }
            @Override public void onSuccess(String userid) { }
            @Override public void onError(RongIMClient.ErrorCode errorCode) { }
        });
        assertTrue(RongIMClient.getInstance().connected);

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logout_but).getVisibility());
        screen.findViewById(R.id.logout_but).performClick();
        // Logout asks for confirmation first, and dialog_positive confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // -1 is the user id App holds when no one is logged in.
        assertEquals(-1, app.getUserId());
        for (String key : new String[]{"token", "imToken", "qiniuToken"}) {
            // The default "x" would come back if a key were missing, so getting "" shows each key
            // is present but empty.
            assertEquals("", SpUtils.getString(app, key, "x"));
        }
        assertFalse(RongIMClient.getInstance().connected);
        assertTrue(screen.isFinishing());
    }
}
