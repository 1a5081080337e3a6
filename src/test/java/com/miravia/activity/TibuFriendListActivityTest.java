/*
 * Drives the traveller forms against the test server. substitute opens an order's traveller list,
 * taps a row's 替补 button and opens the edit form in substitute mode (edit_type 80). The cases then
 * replace a traveller, refuse turning a child into an adult, and add a new companion. The list's
 * controller is kept in a field so a case can pause and resume it after the form closes.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.bean.CommentFriends;
import com.prideren.cn.network.DogetCommentFriendList;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TibuFriendListActivityTest extends ServerTestSupport {

    /**
     * Set by substitute; substitutesATraveller resumes it later to make the list show the saved
     * change.
     */
    private ActivityController<TibuFriendListActivity> tibu;

    /** Opens the order's travellers as the order list's 替补 button does; taps the row's button. */
    private AddCommentFriendActivity substitute(int orderId, int row) throws Exception {
        login("13800000001", "123456");
        // setup runs create, start and resume, so the list's load request is sent before the wait
        // below.
        tibu = Robolectric.buildActivity(TibuFriendListActivity.class,
                new Intent().putExtra("order_id", orderId)).setup();
        final ListView list = (ListView) tibu.get().findViewById(R.id.friend_list);
        until(() -> list.getAdapter() != null);
        View item = list.getAdapter().getView(row, null, list);
        assertEquals("替补", ((TextView) item.findViewById(R.id.edite)).getText().toString());
        item.findViewById(R.id.edite).performClick();
        Intent edit = shadowOf(tibu.get()).getNextStartedActivity();
        // 80 is the edit_type that substitute mode expects; the form is then built from this same
        // intent.
        assertEquals(80, edit.getIntExtra("edit_type", 0));
        return Robolectric.buildActivity(AddCommentFriendActivity.class, edit).setup().get();
    }

    @Test
    public void substitutesATraveller() throws Exception {
        // Order 802, row 0 holds 小游, whose name the form shows prefilled.
        final AddCommentFriendActivity form = substitute(802, 0);
        assertEquals("小游", ((EditText) form.findViewById(R.id.name)).getText().toString());
        ((EditText) form.findViewById(R.id.name)).setText("王芳");
        form.findViewById(R.id.female).performClick();
        form.findViewById(R.id.save).performClick();
        // Saving goes to the server, so the form finishes only after the answer arrives.
        until(form::isFinishing);
        assertEquals("替补成功！", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the list load again. Row 0 then reads name, 成人 and 女,
        // separated by runs of spaces.
        tibu.pause().resume();
        final ListView list = (ListView) tibu.get().findViewById(R.id.friend_list);
        until(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString().startsWith("王芳"));
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("王芳        成人        女", name.getText().toString());
    }

    @Test
    public void childCannotBecomeAdult() throws Exception {
        // Order 804, row 1 is a child traveller.
        AddCommentFriendActivity form = substitute(804, 1);
        form.findViewById(R.id.man).performClick();
        form.findViewById(R.id.save).performClick();
        // The refusal is checked at once with no wait, so it comes before any request and the form
        // stays open.
        assertEquals("儿童不能替补为成人", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void addsACompanion() throws Exception {
        login("13800000001", "123456");
        // With no extras the form opens in add mode.
        final AddCommentFriendActivity form = Robolectric.buildActivity(AddCommentFriendActivity.class).setup().get();
        // An empty name is refused locally with a toast.
        form.findViewById(R.id.save).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("赵六");
        ((EditText) form.findViewById(R.id.phone)).setText("13900000099");
        ((EditText) form.findViewById(R.id.ic_num)).setText("110101199202021234");
        form.findViewById(R.id.save).performClick();
        until(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Reads the list back through the network class itself; the newly added companion is the
        // last item.
        DogetCommentFriendList get = new DogetCommentFriendList();
        CommentFriends friends = get.getCommList(get.request().RespBody);
        CommentFriends.CommentFriend added = friends.items.get(friends.items.size() - 1);
        assertEquals("赵六", added.name);
        // Neither ID type nor sex was picked, so both stay at 0.
        assertEquals(0, added.IDType);
        assertEquals(0, added.gender);
        // Fails with NotSerializableException if any object reachable from the list cannot be
        // serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(friends);
    }
}
