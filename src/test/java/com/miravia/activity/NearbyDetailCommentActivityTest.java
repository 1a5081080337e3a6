/*
 * Tests the comment screen of post 201: listing, posting, replying and deleting one's own comment,
 * plus what happens with an expired session or with no login. open() starts the screen and waits
 * for the adapter. send() types a comment, taps send and waits for the row count it is given.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyDetailCommentActivityTest extends ServerTestSupport {

    private NearbyDetailCommentActivity screen;
    private ListView list;

    private void open() throws Exception {
        screen = start(NearbyDetailCommentActivity.class, intent(NearbyDetailCommentActivity.class).putExtra("nearby_id", 201L));
        list = (ListView) screen.findViewById(R.id.pinglun_list);
        until(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * rows is the count expected after this send, for example 3 after a first comment on a list of
     * two.
     */
    private void send(String text, final int rows) throws Exception {
        ((EditText) screen.findViewById(R.id.comment_text)).setText(text);
        screen.findViewById(R.id.send).performClick();
        until(() -> list.getAdapter().getCount() == rows);
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void listsAddsRepliesAndDeletesMyComment() throws Exception {
        login("13800000003", "qwerty");
        open();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("@背包客小美:太美了！", ((TextView) row(1).findViewById(R.id.replay)).getText().toString());

        // An empty send shows 评论内容不能为空 and adds no row.
        screen.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send("好想去", 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Tapping row 0 makes the next send a reply to 背包客小美. The new row 3 then shows the same
        // @name:text quote as row 1.
        list.performItemClick(row(0), 0, 0);
        assertEquals("回复：背包客小美", ((EditText) screen.findViewById(R.id.comment_text)).getHint().toString());
        send("我也是", 4);
        assertEquals("@背包客小美:太美了！", ((TextView) row(3).findViewById(R.id.replay)).getText().toString());
        // Row 1 is someone else's reply and has no delete button. Row 3 is the user's own, and
        // deleting it brings the count back to 3.
        assertEquals(View.GONE, row(1).findViewById(R.id.delete_comment).getVisibility());

        row(3).findViewById(R.id.delete_comment).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionLogsOutAndOffersLogin() throws Exception {
        // Sets user 1003 and the token "expired" without logging in. The screen must drop the user
        // to -1 and offer login in a dialog. It must also store an empty token rather than remove
        // it, since a missing key would return the null default.
        App.getInstance().setUserId(1003);
        SpUtils.put("token", "expired");
        screen = start(NearbyDetailCommentActivity.class, intent(NearbyDetailCommentActivity.class).putExtra("nearby_id", 201L));
        until(() -> App.getInstance().getUserId() == -1);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("会话失效，请重新登录", ((TextView) expired.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("", SpUtils.getString(App.getInstance(), "token", null));
        expired.findViewById(R.id.dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
    }

    @Test
    public void writingLoggedOutAsksToLogIn() throws Exception {
        // Without login, sending text opens LoginActivity and the list keeps its two comments.
        open();
        ((EditText) screen.findViewById(R.id.comment_text)).setText("你好");
        screen.findViewById(R.id.send).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
        assertEquals(2, list.getAdapter().getCount());
    }
}
