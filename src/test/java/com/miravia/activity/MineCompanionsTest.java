/*
 * Logs in and drives the companions list through adding, editing and a confirmed delete. Each
 * change is made on the form screen that the list starts, and it is seen after the list reloads.
 * Rows are checked by rendering adapter views, whose name text joins the name, traveller type and
 * gender with wide spaces.
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineCompanionsTest extends ServerTestSupport {

    /**
     * Renders a fresh row view for the position and reads one text view from it.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Fills the companion form the list opened and saves it. */
    static void save(CommonFriendListActivity list, String name, String phone, String card) throws Exception {
        // Takes the form intent that the add or edit click just started, so that click must happen
        // before this call.
        Intent form = shadowOf(list).getNextStartedActivity();
        final AddCommentFriendActivity screen = Robolectric.buildActivity(AddCommentFriendActivity.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.ic_num)).setText(card);
        screen.findViewById(R.id.save).performClick();
        // The form finishing is the sign that the save went through.
        until(screen::isFinishing);
    }

    @Test
    public void companionsListAddEditAndDeleteAfterConfirm() throws Exception {
        login("13800000001", "123456");
        ActivityController<CommonFriendListActivity> controller = Robolectric.buildActivity(CommonFriendListActivity.class).setup();
        CommonFriendListActivity screen = controller.get();
        final ListView list = (ListView) screen.findViewById(R.id.friend_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("李华        成人        男", row(list, 0, R.id.name));
        assertEquals("身份证", row(list, 0, R.id.card_type));

        screen.findViewById(R.id.add_contact).performClick();
        save(screen, "王芳", "13900000022", "310101199202023333");
        // The new row only shows after a pause and resume, so the reload is driven through the
        // controller.
        controller.pause().resume();
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals("王芳        成人        男", row(list, 2, R.id.name));

        // Row 2's edit button opens the same form for that companion; the id number is kept while
        // the name and phone change.
        list.getAdapter().getView(2, null, list).findViewById(R.id.edite).performClick();
        save(screen, "王芳芳", "13900000023", "310101199202023333");
        controller.pause().resume();
        // Waiting on the phone text confirms that the reload holds the edited row before its name
        // is checked.
        until(() -> row(list, 2, R.id.phone_num).equals("13900000023"));
        assertEquals("王芳芳        成人        男", row(list, 2, R.id.name));

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_positive).performClick();
        // Only the dialog's positive button deletes; after that the first remaining row is the
        // child companion.
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李小宝        儿童        女", row(list, 0, R.id.name));
    }
}
