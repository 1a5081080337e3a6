/*
 * Starts private and group chats through the IM client from a bare activity, checks that each
 * started intent resolves to the chat screen, and builds that screen from it. A private chat shows
 * the name passed at start. A group started with an empty name shows the name fetched from the
 * server. A do-not-disturb choice made in one group chat must come back in a new screen for that
 * group while the private chat keeps its default.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xmyj.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends ServerTestSupport {
    /**
     * Host activity whose started intents the tests read; it is rebuilt before each test so starts
     * from earlier tests don't linger.
     */
    private Activity from;

    @Before
    public void openFrom() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The chat intent the IM client started, resolved to its activity as Android does. */
    private ConversationActivity open() {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /**
     * Opens the notify setting dialog and returns the checked list position; 0 is what a target
     * shows before any change.
     */
    private static int notifyChoice(ConversationActivity chat) {
        chat.findViewById(R.id.setting_notify).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.getListView().getCheckedItemPosition();
    }

    @Test
    public void chatShowsTitleOrFetchedGroupNameAndKeepsDoNotDisturbPerTarget() throws Exception {
        RongIM.getInstance().startPrivateChat(from, "1002", "旅途客服");
        ConversationActivity privateChat = open();
        TextView title = (TextView) privateChat.findViewById(R.id.title);
        assertEquals("旅途客服", title.getText().toString());

        RongIM.getInstance().startGroupChat(from, "group301", "");
        ConversationActivity groupChat = open();
        TextView groupTitle = (TextView) groupChat.findViewById(R.id.title);
        // An empty title means the group name hasn't arrived yet; this waits up to 100 rounds of
        // 50 ms.
        for (int i = 0; i < 100 && groupTitle.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("千岛湖两日游 5月团", groupTitle.getText().toString());

        assertEquals(0, notifyChoice(groupChat));
        // Picks item 1 and drains the main looper so the choice is stored before a new screen for
        // the same group reads it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        RongIM.getInstance().startGroupChat(from, "group301", "");
        assertEquals(1, notifyChoice(open()));
        assertEquals(0, notifyChoice(privateChat));
    }
}
