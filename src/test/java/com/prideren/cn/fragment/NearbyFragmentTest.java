/*
 * Drives MainActivity's nearby tab under Robolectric against the test server. One test checks the
 * seeded note list, a pull-to-refresh after a note is deleted through the network layer, and
 * opening a note's detail screen from a list click. The other checks that a load failing after the
 * activity is destroyed still shows its error toast. Both tests switch tabs through nearbyTab and
 * then wait with until before asserting, because the list fills only after the requests answer.
 */
package com.prideren.cn.fragment;

import static com.miravia.activity.ServerTestSupport.login;
import static com.miravia.activity.ServerTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miravia.activity.NearbyDetailActivity;
import com.miravia.activity.ServerTestSupport;
import com.prideren.cn.MainActivity;
import com.prideren.cn.network.DeleteByDetail;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest extends ServerTestSupport {

    /**
     * Builds the row through the list's own adapter with no convertView and reads its
     * R.id.discreption text, so any position can be read whether or not it is laid out on screen.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.discreption)).getText().toString();
    }

    /**
     * The click alone is not enough: the main looper must idle so pending main-thread work such as
     * the tab switch runs before the fragment manager is searched. Returns the last NearbyFragment
     * found, or null if none is attached.
     */
    private static NearbyFragment nearbyTab(MainActivity main) {
        main.findViewById(R.id.rb_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NearbyFragment nearby = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NearbyFragment) nearby = (NearbyFragment) f;
        }
        return nearby;
    }

    @Test
    public void tabListsNotesRefreshesAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyFragment nearby = nearbyTab(main);
        final ListView list = (ListView) nearby.getView().findViewById(R.id.lv_address_list);
        // Both conditions matter, because the count below is checked only once the adapter exists
        // and outstanding server work has settled.
        until(() -> list.getAdapter() != null && ServerTestSupport.settled());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("我的游迹", title(list, 0));

        // Someone deletes a note; a pull refreshes the list.
        login("13800000001", "123456");
        // Deleting needs a session, so login comes first; RespCode 0 means the server accepted
        // deleting note 204.
        assertEquals(0, new DeleteByDetail().request(204).RespCode);
        // Calls the pull-down callback directly instead of simulating a drag. The list then drops
        // from four rows to three and a new title leads it, which implies the deleted note 204 was
        // the first row.
        nearby.onPullDownToRefresh((PullToRefreshScrollView) nearby.getView().findViewById(R.id.swipe_refresh));
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals("大理骑行记", title(list, 0));

        // Clicking row 2 must start the detail screen with that note's id, 201, in the nearby_id
        // extra.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(201L, open.getLongExtra("nearby_id", 0));
        // Robolectric only records started activities, so the detail activity is built by hand
        // from the captured intent.
        final NearbyDetailActivity detail = Robolectric.buildActivity(NearbyDetailActivity.class, open).setup().get();
        // The detail content arrives from the server after setup, so the test waits until the
        // title is filled.
        until(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        assertEquals("千岛湖的清晨", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        LinearLayout blocks = (LinearLayout) detail.findViewById(R.id.pic_layout);
        assertEquals("湖面起雾的时候最美。", ((TextView) blocks.getChildAt(0).findViewById(R.id.content_text)).getText().toString());
        assertEquals(2, ((ListView) detail.findViewById(R.id.pinglun_list)).getAdapter().getCount());
        assertEquals("2", ((TextView) detail.findViewById(R.id.pinglun_size)).getText().toString());
    }

    @Test
    public void failedLoadAfterLeavingShowsItsToast() throws Exception {
        // Keeps the controller rather than just the activity, so the test can drive the lifecycle
        // down to destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NearbyFragment nearby = nearbyTab(main.get());
        until(ServerTestSupport::settled);
        // With the server stopped, the refresh below must fail.
        server.stop();
        nearby.onPullDownToRefresh((PullToRefreshScrollView) nearby.getView().findViewById(R.id.swipe_refresh));
        // The activity is destroyed before the failure comes back, so the toast has to appear with
        // no live activity.
        main.pause().stop().destroy();
        waitForToast("获取数据失败");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
