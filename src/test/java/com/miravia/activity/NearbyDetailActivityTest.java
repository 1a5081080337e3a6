/*
 * Checks the detail screen of a nearby post: the like counter, the delete button on one's own
 * post, and sharing. It also covers taps that open pictures and people, including on a post the
 * server does not have. open() starts the screen for an id and waits for the title to fill, so the
 * post has loaded before any tap. Most taps are read back through the next started activity, the
 * latest toast or the latest dialog.
 */
package com.miravia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.network.DoUploadNearby;
import com.xmyj.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyDetailActivityTest extends ServerTestSupport {

    /**
     * A non-empty title is the condition that the detail call has come back.
     */
    private NearbyDetailActivity open(long id) throws Exception {
        final NearbyDetailActivity detail = start(NearbyDetailActivity.class, intent(NearbyDetailActivity.class).putExtra("nearby_id", id));
        until(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        return detail;
    }

    /**
     * Static, so it reads any activity's TextView by id as a plain string.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void likeAsksToLogInThenLikesAndUnlikes() throws Exception {
        final NearbyDetailActivity detail = open(201);
        assertEquals("1", text(detail, R.id.zan_size));
        // Logged out, the like tap opens login rather than changing the count of 1.
        detail.findViewById(R.id.zan_size).performClick();
        assertEquals(LoginActivity.class.getName(), next(detail));

        login("13800000001", "123456");
        // Liking toggles: logged in, one tap raises the count to 2 with 点赞成功, and the next brings
        // it back to 1 with 已取消点赞.
        detail.findViewById(R.id.zan_size).performClick();
        until(() -> "2".equals(text(detail, R.id.zan_size)));
        assertEquals("2", text(detail, R.id.zan_size));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.zan_size).performClick();
        until(() -> "1".equals(text(detail, R.id.zan_size)));
        assertEquals("1", text(detail, R.id.zan_size));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteShownOnlyOnMyNoteAndDeletes() throws Exception {
        login("13800000001", "123456");
        // Post 201 belongs to someone else, so its delete button is gone; 204 belongs to the
        // logged-in user and shows it.
        assertEquals(View.GONE, open(201).findViewById(R.id.delete_my_nearby).getVisibility());

        final NearbyDetailActivity mine = open(204);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_my_nearby).getVisibility());
        mine.findViewById(R.id.delete_my_nearby).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_positive).performClick();
        until(mine::isFinishing);
        assertTrue(mine.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesAndOpensPicturesAndPeople() throws Exception {
        NearbyDetailActivity detail = open(201);
        detail.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ((LinearLayout) detail.findViewById(R.id.pic_layout)).getChildAt(0).performClick();
        Intent pic = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertArrayEquals(new String[]{server.url() + "/img/n201.png"}, pic.getStringArrayExtra("nearByDetailBean"));
        assertEquals(0, pic.getIntExtra("index", -1));

        detail.findViewById(R.id.user_layout).performClick();
        // The author block opens user 1002, while the first commenter's avatar opens
        // TalkFrindInfoActivity for 1003.
        assertEquals(1002, shadowOf(detail).getNextStartedActivity().getIntExtra("user_id", 0));
        // A commenter's avatar opens that person's page.
        ListView comments = (ListView) detail.findViewById(R.id.pinglun_list);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.user_heard).performClick();
        Intent person = shadowOf(detail).getNextStartedActivity();
        assertEquals(TalkFrindInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(1003, person.getIntExtra("user_id", 0));
    }

    @Test
    public void tapsOnAPostThatDidNotLoadDoNotCrash() throws Exception {
        login("13800000001", "123456");
        // Id 999 has no post, so the screen only shows 游迹不存在 and its fields stay unfilled.
        NearbyDetailActivity gone = start(NearbyDetailActivity.class, intent(NearbyDetailActivity.class).putExtra("nearby_id", 999L));
        waitForToast("游迹不存在");
        // With nothing loaded, the author and share taps must start no activity and must not
        // throw.
        gone.findViewById(R.id.user_layout).performClick();
        gone.findViewById(R.id.share).performClick();
        assertEquals(null, next(gone));
        // The like tap is left to finish; the latest toast still reads 游迹不存在, so no other text
        // replaced it.
        gone.findViewById(R.id.zan_size).performClick();
        until(ServerTestSupport::settled);
        assertEquals("游迹不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesAPostWithoutBlocks() throws Exception {
        login("13800000001", "123456");
        // Uploads a post with empty strings, 800 by 600 and an empty block array, then opens it by
        // the _id in the reply, so sharing is tried on a post with no blocks.
        String body = new DoUploadNearby().request("", "", "800", "600", "1001", new JSONArray()).RespBody;
        open(new JSONObject(body).getLong("_id")).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        waitForToast("分享成功");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
