/*
 * Checks the friend profile screen against the test server: a logged-in user opens user 1002's
 * profile and sees the nickname, address, sex icon and two notes. Tapping a note or the chat
 * button starts the expected next screen. A second case opens an unknown user and checks that a
 * manual pull-to-refresh ends once its failed request settles. Loads are asynchronous, so each
 * check first polls with until before reading views.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkFrindInfoActivityTest extends ServerTestSupport {

    @Test
    public void showsProfileAndNotesAndOpensChat() throws Exception {
        login("13800000001", "123456");
        // The user_id extra selects whose profile and notes are loaded; 1002 is the one the server
        // knows as 旅行者阿明.
        TalkFrindInfoActivity page = start(TalkFrindInfoActivity.class, intent(TalkFrindInfoActivity.class).putExtra("user_id", 1002));
        final ListView notes = (ListView) page.findViewById(R.id.lv_address_list);
        // The adapter is set only when the load answer reaches the main thread, so its presence
        // marks the page as filled.
        until(() -> notes.getAdapter() != null);
        assertEquals("旅行者阿明", ((TextView) page.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("上海市徐汇区", ((TextView) page.findViewById(R.id.address)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sex).getVisibility());
        assertEquals(2, notes.getAdapter().getCount());

        // Position and id are both 1, the second note; the activity builds the detail intent from
        // that row, which the server numbers 203.
        notes.performItemClick(notes.getAdapter().getView(1, null, notes), 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NearbyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203L, detail.getLongExtra("nearby_id", 0));

        // The chat button starts an intent whose data is a rong: URI, with the profile's user id
        // as targetId.
        page.findViewById(R.id.chart).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("1002", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void aFailedPullStopsRefreshing() throws Exception {
        // No login here; user 4242 is unknown, so the first load ends with the 用户不存在 toast.
        TalkFrindInfoActivity page = start(TalkFrindInfoActivity.class, intent(TalkFrindInfoActivity.class).putExtra("user_id", 4242));
        waitForToast("用户不存在");
        PullToRefreshScrollView pull = (PullToRefreshScrollView) page.findViewById(R.id.swipe_refresh);
        // Simulated drag: down at y=10, an intercepted move to 100, a drag to 600 and a release,
        // far enough down to start a refresh.
        long t = SystemClock.uptimeMillis();
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(pull.isRefreshing());
        // The refresh request fails as the first load did; once all server work has settled, the
        // view must have left the refreshing state.
        until(ServerTestSupport::settled);
        assertFalse(pull.isRefreshing());
    }
}
