/*
 * Follows the path from the logged-in user's group list to a group's members and then to one
 * member's profile. The intent captured from each tap is fed straight into the next activity, so
 * extras pass from screen to screen as they would in the app. Assertions pin the two groups, the
 * group title, three members, and user id 1002 for the second member.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaunListActivityTest extends ServerTestSupport {

    @Test
    public void listsMyGroupsTheirMembersAndAMembersPage() throws Exception {
        login("13800000001", "123456");
        // type 1 makes the list show the user's own groups.
        TaunListActivity groups = start(TaunListActivity.class, intent(TaunListActivity.class).putExtra("type", 1));
        final ListView list = (ListView) groups.findViewById(R.id.talk_friend_list);
        until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent members = shadowOf(groups).getNextStartedActivity();
        assertEquals(TaunFriendListActivity.class.getName(), members.getComponent().getClassName());

        // The captured intent is reused unchanged, so the member list gets exactly the extras the
        // group list put in.
        TaunFriendListActivity group = start(TaunFriendListActivity.class, members);
        assertEquals("千岛湖两日游 5月团", ((TextView) group.findViewById(R.id.title)).getText().toString());
        final ListView people = (ListView) group.findViewById(R.id.talk_friend_list);
        until(() -> people.getAdapter() != null);
        assertEquals(3, people.getAdapter().getCount());
        assertEquals("旅行者阿明", ((TextView) people.getAdapter().getView(1, null, people).findViewById(R.id.name)).getText().toString());
        // Row 1 is 旅行者阿明, whose profile is opened with user_id 1002 as an int extra.
        people.performItemClick(people.getAdapter().getView(1, null, people), 1, 1);
        Intent person = shadowOf(group).getNextStartedActivity();
        assertEquals(TalkFrindInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(1002, person.getIntExtra("user_id", 0));
    }
}
