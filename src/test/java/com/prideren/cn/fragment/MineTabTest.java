/*
 * Exercises the mine tab of MainActivity, opened through the where=message extra. Helpers click an
 * entry and read the intent it starts. Logged out, every entry except settings leads to login.
 * Logged in, the nickname and avatar appear, and each entry opens its own screen, with the order
 * entries passing a type filter and a title. Two more cases cover an expired token, which ends in
 * a re-login dialog, and destroying the activity while a request hangs.
 */
package com.prideren.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravia.activity.CommonFriendListActivity;
import com.miravia.activity.LoginActivity;
import com.miravia.activity.MesageListActivity;
import com.miravia.activity.ServerTestSupport;
import com.miravia.activity.MyEnshrineListActivity;
import com.miravia.activity.MyNearbyActivity;
import com.miravia.activity.MyOrderListActivity;
import com.miravia.activity.PersonalInfoActivity;
import com.miravia.activity.SettingActivity;
import com.prideren.cn.App;
import com.prideren.cn.MainActivity;
import com.prideren.cn.Utils.SpUtils;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServerTestSupport {

    static MainActivity mineTab() {
        // The where=message extra makes MainActivity open on the tab these tests check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("where", "message");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Intent open(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        // getNextStartedActivity gives null if the click started nothing, so opens then fails on
        // getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    static void opens(MainActivity main, int entry, Class<?> screen) {
        assertEquals(screen.getName(), open(main, entry).getComponent().getClassName());
    }

    @Test
    public void loggedOutEveryEntryButSettingsAsksToLogIn() {
        MainActivity main = mineTab();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // Eleven entries, each checked to open LoginActivity while no user is logged in.
        for (int entry : new int[]{R.id.is_login_image, R.id.user_name, R.id.my_order, R.id.my_order_s_d, R.id.my_order_s_c,
                R.id.my_order_s_t, R.id.my_order_s_q, R.id.my_tour_history, R.id.common_friend, R.id.my_enshrine, R.id.messages}) {
            opens(main, entry, LoginActivity.class);
        }
        opens(main, R.id.setting, SettingActivity.class);
    }

    @Test
    public void loggedInShowsNicknameAndAvatarAndEachEntryOpensItsScreen() throws Exception {
        login("13800000001", "123456");
        MainActivity main = mineTab();
        final TextView name = (TextView) main.findViewById(R.id.user_name);
        final ImageView avatar = (ImageView) main.findViewById(R.id.is_login_image);
        // Both wait for the profile load: the nickname must change and the avatar no longer come
        // from the default mipmap.
        until(() -> "小游".equals(name.getText().toString())
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_pople_default);
        assertEquals("小游", name.getText().toString());
        assertNotEquals(R.mipmap.ic_pople_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Pairs of view id and type filter, flattened: entry i is at 2i and its filter at 2i+1;
        // for example i=3 gives my_order_s_t with type 15 and title 替补.
        int[] filters = {R.id.my_order, 0, R.id.my_order_s_d, 3, R.id.my_order_s_c, 5, R.id.my_order_s_t, 15, R.id.my_order_s_q, 48};
        String[] titles = {"我的订单", "待付款", "报名成功", "替补", "退款/取消"};
        for (int i = 0; i < titles.length; i++) {
            Intent orders = open(main, filters[2 * i]);
            assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(filters[2 * i + 1], orders.getIntExtra("type", -1));
            assertEquals(titles[i], orders.getStringExtra("title"));
        }
        opens(main, R.id.my_tour_history, MyNearbyActivity.class);
        opens(main, R.id.common_friend, CommonFriendListActivity.class);
        opens(main, R.id.my_enshrine, MyEnshrineListActivity.class);
        opens(main, R.id.messages, MesageListActivity.class);
        opens(main, R.id.setting, SettingActivity.class);
        opens(main, R.id.user_name, PersonalInfoActivity.class);
    }

    @Test
    public void expiredSessionOffersToLogInAgain() throws Exception {
        login("13800000001", "123456");
        // The stored token is overwritten after login, so the tab's next request is made with a
        // token the server rejects.
        SpUtils.put("token", "expired");
        MainActivity main = mineTab();
        // The rejection resets the user id to -1 before the dialog is checked.
        until(() -> App.getInstance().getUserId() == -1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("会话失效，请重新登录", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeAFailedLoadEndsDoesNotCrash() throws Exception {
        // The user id is set directly, without a login through the server.
        App.getInstance().setUserId(1);
        // Port 0 picks a free port; the socket accepts connections at the OS level but never
        // replies, so the tab's request hangs.
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request, never answers
            System.setProperty("xmyj.server", "http://127.0.0.1:" + silent.getLocalPort());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("where", "message");
            // The activity goes through its whole lifecycle to destroy while the request is still
            // open.
            Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
        }
        // Closing the socket makes the request fail after the activity is gone; the test passes if
        // that late failure settles without an exception.
        until(ServerTestSupport::settled);
    }
}
