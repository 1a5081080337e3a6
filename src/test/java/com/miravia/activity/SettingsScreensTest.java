/*
 * Checks that AboutActivity shows the app name and version, and that FeedbackActivity loads its
 * text from the stub server.
 */
package com.miravia.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ServerTestSupport {

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("悠游旅行 V1.5.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void feedbackShowsTheRefundNotice() throws Exception {
        final FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final TextView text = (TextView) screen.findViewById(R.id.content_text);
        // content_text fills only after the request returns. The wait watches for the
        // refund-notice heading, then checks one refund rule in the text.
        until(() -> text.getText().toString().contains("退款须知"));
        assertTrue(text.getText().toString().contains("出发前7天以上申请，全额退款"));
        // empty_order stays hidden once content has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_order).getVisibility());
    }
}
