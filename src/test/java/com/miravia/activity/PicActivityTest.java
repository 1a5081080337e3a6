/*
 * Checks PicActivity's picture pager and its "position/total" counter. With three entries and
 * start index 1 the counter reads "2/3", and after paging to item 2 it reads "3/3".
 */
package com.miravia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicActivityTest {

    @Test
    public void pagesThroughPicturesWithCounter() {
        // The three empty strings only set the page count. index is zero-based, so index 1 becomes
        // "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicActivity.class)
                .putExtra("nearByDetailBean", new String[]{"", "", ""}).putExtra("index", 1);
        PicActivity pic = Robolectric.buildActivity(PicActivity.class, intent).setup().get();
        TextView index = (TextView) pic.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());

        // The pager has no id of its own, so it is reached as the first child of rl_banner.
        ViewPager pager = (ViewPager) ((RelativeLayout) pic.findViewById(R.id.rl_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Idling the main looper runs the page-change callback that rewrites tv_index.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", index.getText().toString());
    }
}
