/*
 * Drives the add-friend screen with Robolectric: clicking the WeChat and then the QQ invite must
 * each end in the same success toast, and clicking the group entry must start the group list
 * screen.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest extends ServerTestSupport {

    @Test
    public void invitesThroughWechatAndQqAndOpensGroups() throws Exception {
        AddFriendActivity add = start(AddFriendActivity.class, intent(AddFriendActivity.class));
        add.findViewById(R.id.weixin).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast makes the next wait see only the QQ share's toast, not the
        // WeChat one that is still the latest.
        ShadowToast.reset();
        add.findViewById(R.id.qq_friend).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.team).performClick();
        assertEquals(TaunListActivity.class.getName(), next(add));
    }
}
