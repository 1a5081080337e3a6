/*
 * Follows an order from its detail screen (DingdanXQ, order 801) into PayActivity and checks where
 * each payment method leads. PayTask's static paidForTests flag selects a paid or an unpaid
 * outcome. The pay helper performs the shared steps and returns the intent PayActivity starts for
 * MyOrderListActivity when it finishes. The last test opens PayActivity directly for an order the
 * server refuses.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.xmyj.client.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends ServerTestSupport {

    /**
     * paidForTests is static, so a paid outcome set by one test would leak into the next one
     * without this reset.
     */
    @After
    public void unpaid() {
        PayTask.paidForTests = false;
    }

    /** The pay screen opened from the detail of order 801 (to pay); "确认支付" tapped. */
    private Intent pay(int method) throws Exception {
        login("13800000001", "123456");
        // The detail screen takes the order id as an int extra named "order_id".
        final DingdanXQ detail = Robolectric.buildActivity(DingdanXQ.class, new Intent().putExtra("order_id", 801)).setup().get();
        // goto_pay becomes visible only after the detail request returns, so clicking earlier
        // would do nothing.
        until(() -> detail.findViewById(R.id.goto_pay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.goto_pay).performClick();
        // PayActivity is built from the intent the detail screen just started, so the amount it
        // shows comes from that screen.
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("1398.00", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        // method is the view id of the chosen payment option: R.id.wechat_pay or R.id.alipay_pay.
        pay.findViewById(method).performClick();
        pay.findViewById(R.id.goto_pay).performClick();
        // Both callers expect PayActivity to finish and open the order list, whether or not the
        // payment went through.
        until(pay::isFinishing);
        Intent orders = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
        return orders;
    }

    @Test
    public void unpaidWechatOpensOrdersWithTheOrderStillToPay() throws Exception {
        Intent orders = pay(R.id.wechat_pay);
        // The unpaid WeChat case reports that WeChat is not installed, and the flow still lands on
        // the order list.
        assertEquals("微信未安装,请先安装微信", ShadowToast.getTextOfLatestToast());
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class, orders).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.friend_list);
        until(() -> rows.getAdapter() != null);
        // After daifukuan_layout is clicked, exactly one row with order_no "801" shows that the
        // order is still waiting to be paid.
        list.findViewById(R.id.daifukuan_layout).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        TextView no = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.order_no);
        assertEquals("801", no.getText().toString());
    }

    @Test
    public void paidAlipayShowsSuccess() throws Exception {
        PayTask.paidForTests = true;
        pay(R.id.alipay_pay);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderNotToPayShowsTheServiceMessage() throws Exception {
        login("13800000001", "123456");
        // Started directly, with string extras "orderId" and "money" unlike the int "order_id" the
        // detail screen gets. Order 802 is refused by the server, so its message appears as a
        // toast and the screen stays open.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("orderId", "802").putExtra("money", "6999.00")).setup().get();
        pay.findViewById(R.id.goto_pay).performClick();
        waitForToast("订单不可支付");
        assertFalse(pay.isFinishing());
    }
}
