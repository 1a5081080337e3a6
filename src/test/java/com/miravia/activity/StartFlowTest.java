/*
 * Follows the app's start sequence: after the splash timer the first run goes to GuideActivity,
 * and later runs go straight to MainActivity. It also checks how MainActivity switches tabs.
 * afterSplash waits the splash out and returns the intent it started. Because the guide saves a
 * "first" flag, calling afterSplash again in the same test shows the second-run path.
 */
package com.miravia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.prideren.cn.MainActivity;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends ServerTestSupport {
    /** Waits out the splash's 3 s timer (a real thread) and runs what it posted. */
    static Intent afterSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is consumed (onKeyDown returns true) and does not finish the splash screen.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // 3.3 s covers the 3 s timer with a margin; idling then runs the activity start it posted.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenMain() throws Exception {
        Intent next = afterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_go_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide stores "first" = false in the "prideren" preferences, and that flag is what
        // sends the next splash run straight to MainActivity.
        assertFalse(guide.getSharedPreferences("prideren", Context.MODE_PRIVATE).getBoolean("first", true));

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void mainTabsSwitchAndMessageOpensMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is checked at launch. Clicking rb_nearby hides fragment 0 and shows fragment 1, so
        // tabs switch by hiding and showing fragments.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        main.findViewById(R.id.rb_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertFalse(main.getSupportFragmentManager().getFragments().get(1).isHidden());

        // The extra where=message makes MainActivity open on the mine tab.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("where", "message");
        MainActivity mine = Robolectric.buildActivity(MainActivity.class, message).setup().get();
        assertTrue(((RadioButton) mine.findViewById(R.id.rb_mine)).isChecked());
    }
}
