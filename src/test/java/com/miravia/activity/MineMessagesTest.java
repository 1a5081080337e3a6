/*
 * Logs in, opens the message centre, follows its system notice entry to the notice list and checks
 * the two notices it loads. It then checks that the centre's back button starts the main screen
 * with where set to message.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.MainActivity;
import com.prideren.cn.bean.Message;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineMessagesTest extends ServerTestSupport {

    @Test
    public void messageCentreOpensNoticesAndGoesBackToMine() throws Exception {
        // The login helper's 0 marks success before any screen loads user data.
        assertEquals(0, login("13800000001", "123456"));
        MesageListActivity centre = Robolectric.buildActivity(MesageListActivity.class).setup().get();
        centre.findViewById(R.id.sysytem_notice).performClick();
        Intent notices = shadowOf(centre).getNextStartedActivity();
        assertEquals(SystemMesageListActivity.class.getName(), notices.getComponent().getClassName());

        SystemMesageListActivity list = Robolectric.buildActivity(SystemMesageListActivity.class, notices).setup().get();
        assertEquals("系统公告", ((TextView) list.findViewById(R.id.title)).getText().toString());
        final ListView listView = (ListView) list.findViewById(R.id.sysytem_message);
        // Besides the adapter, this waits for settled(), so outstanding work is finished before
        // the count is read.
        waitFor(() -> listView.getAdapter() != null && settled());
        assertEquals(2, listView.getAdapter().getCount());
        TextView title = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.message_title);
        assertEquals("订单已确认", title.getText().toString());
        // The second notice is read from the adapter's data item, through the Message bean's
        // titles field, rather than from a rendered row.
        assertEquals("游记获赞", ((Message) listView.getAdapter().getItem(1)).titles);

        centre.findViewById(R.id.goback).performClick();
        // Back is seen as a started MainActivity intent, not as the centre finishing.
        Intent back = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("message", back.getStringExtra("where"));
    }
}
