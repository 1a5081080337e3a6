/*
 * Checks the doctor detail and comment list screens, both opened with a Doctor passed as the
 * doctor_detail extra. Each screen loads the doctor's two comments from the server, posts a new
 * comment with the rating picked in a dialog, and lists that comment first. The detail screen also
 * opens a private chat through a view intent whose uri carries the doctor's chatid. A rating
 * posted from the list must come back as the matching icon on the detail page.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prideren.cn.bean.Doctor;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineDoctorTest extends ServerTestSupport {

    /**
     * Builds the intent both screens read: a fixed doctor whose name becomes the title, whose code
     * fills the licence line and whose chatid is the chat target.
     */
    static Intent doctorIntent(Class<?> screen) {
        Doctor doctor = new Doctor();
        doctor.doctorid = 1;
        doctor.chatid = "doctor1";
        doctor.doctorname = "王医生";
        doctor.doctorphone = "010-88880001";
        doctor.doctorgood = "旅行常见病、高原反应";
        doctor.doctordepartment = "全科";
        doctor.doctorcode = "D001";
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("doctor_detail", doctor);
    }

    @Test
    public void doctorDetailsCommentsRatedCommentAndChat() throws Exception {
        login("13800000001", "123456");
        DoctorDetailActivity screen = Robolectric.buildActivity(DoctorDetailActivity.class, doctorIntent(DoctorDetailActivity.class)).setup().get();
        final LinearLayout comments = (LinearLayout) screen.findViewById(R.id.doctor_comms);
        // The server has two comments for this doctor, so two child views mean loading is done.
        until(() -> comments.getChildCount() == 2);
        assertEquals("王医生", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("持证标号 : D001", ((TextView) screen.findViewById(R.id.doctor_num)).getText().toString());
        assertEquals("背包客小美", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_name)).getText().toString());

        screen.findViewById(R.id.comment_but_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.comment_so)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.my_comment_content)).setText("排队太久");
        // Posts with comment_so checked; the new comment must be inserted at index 0 and the
        // dialog must close.
        dialog.findViewById(R.id.comment_button).performClick();
        until(() -> comments.getChildCount() == 3);
        assertFalse(dialog.isShowing());
        assertEquals("排队太久", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
        ImageView state = (ImageView) comments.getChildAt(0).findViewById(R.id.comment_state);
        // The rating shows only as an icon, so the drawable's source resource id tells which
        // rating was stored.
        assertEquals(R.mipmap.ci_comment_so, shadowOf(state.getDrawable()).getCreatedFromResId());
        // A new box starts at its checked 好评, whatever the previous box sent.
        screen.findViewById(R.id.comment_but_layout).performClick();
        // Each click builds a new dialog, so it is looked up again instead of reusing the one that
        // closed.
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_comment_content)).setText("建议很实用");
        dialog.findViewById(R.id.comment_button).performClick();
        until(() -> comments.getChildCount() == 4);
        state = (ImageView) comments.getChildAt(0).findViewById(R.id.comment_state);
        // No radio was touched this time, so the default rating has to be sent and shown as
        // ci_comment_best.
        assertEquals(R.mipmap.ci_comment_best, shadowOf(state.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.message_layout).performClick();
        // The chat opens through an ACTION_VIEW intent: its uri path selects a private
        // conversation and its targetId is the doctor's chatid.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("doctor1", chat.getData().getQueryParameter("targetId"));
        assertEquals("/conversation/private", chat.getData().getPath());
    }

    @Test
    public void commentListShowsTheDoctorsCommentsAndPostsARatedOne() throws Exception {
        login("13800000001", "123456");
        PinglunListActivity screen = Robolectric.buildActivity(PinglunListActivity.class, doctorIntent(PinglunListActivity.class)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.pinglun_list);
        // The adapter is set once the comments load; the two rows come from the server's data for
        // this doctor.
        until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("背包客小美", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("回复有点慢", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("2025-03-05 12:00:00", ((TextView) row.findViewById(R.id.time)).getText().toString());

        screen.findViewById(R.id.comment_but_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_comment_content)).setText("讲得很清楚");
        ((RadioButton) dialog.findViewById(R.id.comment_good)).setChecked(true);
        dialog.findViewById(R.id.comment_button).performClick();
        // The new comment raises the count to 3 and is listed first, as on the detail page.
        until(() -> list.getAdapter().getCount() == 3);
        assertFalse(dialog.isShowing());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("讲得很清楚", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // The rating went with it: the doctor's page shows it as 中评.
        DoctorDetailActivity detail = start(DoctorDetailActivity.class, doctorIntent(DoctorDetailActivity.class));
        final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.doctor_comms);
        until(() -> comments.getChildCount() == 3);
        ImageView state = (ImageView) comments.getChildAt(0).findViewById(R.id.comment_state);
        // comment_good in the list's dialog is shown as ci_comment_ok on the detail page.
        assertEquals(R.mipmap.ci_comment_ok, shadowOf(state.getDrawable()).getCreatedFromResId());
    }
}
