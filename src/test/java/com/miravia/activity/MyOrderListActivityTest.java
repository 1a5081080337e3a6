/*
 * Drives the order list screen against the server's five orders, 801 to 805. It checks which
 * orders each filter tab shows, what a row's buttons start, and how deleting or refunding an order
 * changes the list. Each test reaches the screen through open(), which logs in and launches it
 * with a type extra, and reads rows back through shown() and row(). Server-side changes last
 * across open() calls inside one test, so a later open(0) sees the effect of an earlier delete.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest extends ServerTestSupport {

    private MyOrderListActivity list;
    private ListView rows;

    /** The list as the mine tab opens it with that filter. */
    private void open(int type) throws Exception {
        // Logs in again on every call, so one test may reopen the list with another filter;
        // until() is given the adapter condition before any row is read.
        login("13800000001", "123456");
        list = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent().putExtra("type", type).putExtra("title", "我的订单")).setup().get();
        rows = (ListView) list.findViewById(R.id.friend_list);
        until(() -> rows.getAdapter() != null);
    }

    private String shown() {
        StringBuilder ids = new StringBuilder();
        // Joins each row's order number with spaces; trim drops the trailing space, so one row
        // gives just "801" and an empty list gives "".
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ids.append(((TextView) row(i).findViewById(R.id.order_no)).getText()).append(' ');
        }
        return ids.toString().trim();
    }

    private View row(int i) {
        // A null convertView has the adapter build a fresh row view on each call, so clicks act on
        // that new view's listeners.
        return rows.getAdapter().getView(i, null, rows);
    }

    @Test
    public void filtersTheOrders() throws Exception {
        open(0);
        assertEquals("801 802 803 804 805", shown());
        list.findViewById(R.id.daifukuan_layout).performClick();
        assertEquals("801", shown());
        list.findViewById(R.id.chenggong_layout).performClick();
        assertEquals("802", shown());
        row(0).findViewById(R.id.tibu_button).performClick();
        Intent tibu = shadowOf(list).getNextStartedActivity();
        assertEquals(TibuFriendListActivity.class.getName(), tibu.getComponent().getClassName());
        assertEquals(802, tibu.getIntExtra("order_id", 0));
        // The tibu tab matches no orders, so the empty_order view must become visible.
        list.findViewById(R.id.tibu_layout).performClick();
        assertEquals("", shown());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_order).getVisibility());
        list.findViewById(R.id.quanbu_layout).performClick();
        assertEquals(5, rows.getAdapter().getCount());

        // A second open() replaces list and rows; with type 48 the tab bar is gone and only 803
        // and 804 remain.
        open(48);
        assertEquals(View.GONE, list.findViewById(R.id.order_type_lay).getVisibility());
        assertEquals("803 804", shown());
    }

    @Test
    public void detailShowsTravellersAndDeletes() throws Exception {
        // Under filter 3 the first row is 801, as its absence from the final open(0) shows; the
        // detail activity is built from the intent the row tap started.
        open(3);
        shadowOf(rows).performItemClick(0);
        final DingdanXQ detail = Robolectric.buildActivity(DingdanXQ.class, shadowOf(list).getNextStartedActivity()).setup().get();
        final ListView travellers = (ListView) detail.findViewById(R.id.xingrenxinxi);
        until(() -> travellers.getAdapter() != null);
        assertEquals("订单状态：待支付", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.goto_pay).getVisibility());
        assertEquals("报名人数：2个成人   0个儿童", ((TextView) detail.findViewById(R.id.pople_count)).getText().toString());
        View second = travellers.getAdapter().getView(1, null, travellers);
        assertEquals("出行人:李华", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals("性别:女", ((TextView) second.findViewById(R.id.sex)).getText().toString());

        // Deleting goes through the confirm dialog, and the detail screen finishes only after its
        // positive button is pressed.
        detail.findViewById(R.id.shanchu).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_positive).performClick();
        until(detail::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

        open(0);
        assertEquals("802 803 804 805", shown());
    }

    @Test
    public void refundsAfterTheAmountIsConfirmed() throws Exception {
        open(0);
        list.findViewById(R.id.chenggong_layout).performClick();
        // The chenggong tab leaves only 802, so row 0 is that order.
        row(0).findViewById(R.id.tuikuan_button).performClick();
        // The wait needs both a dialog and its dialog_message view before the amount text is read.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您当前可退金额为：5599.20元,您确定要退款吗？",
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_positive).performClick();
        waitForToast("退款成功");
        assertFalse(confirm.isShowing());

        // After the refund, 802 no longer matches the still-selected chenggong tab, so the list
        // empties. On the all tab it sits at row 1 with status 申请退款, and its refund button is
        // hidden but keeps its space.
        until(() -> rows.getAdapter().getCount() == 0);
        assertEquals("", shown());
        list.findViewById(R.id.quanbu_layout).performClick();
        assertEquals("申请退款", ((TextView) row(1).findViewById(R.id.order_status)).getText().toString());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.tuikuan_button).getVisibility());
    }
}
