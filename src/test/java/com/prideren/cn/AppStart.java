/*
 * Starts the stub server, points the app at it through the xmyj.server property, then runs the
 * splash and opens whatever activity it starts, stepping through the guide on a first run. After
 * letting loads finish, it prints the shown texts depth-first and draws the window into a PNG. The
 * property is cleared and the server stopped in finally, even when a step throws.
 */
package com.prideren.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miravia.activity.GuideActivity;
import com.miravia.activity.SplashActivity;
import com.xmyj.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import xmyj.server.StubServer;

/**
 * The start example (not a test; the README's start command runs it): the app under Robolectric
 * against the in-process server replacement. Splash, then the screen it lands on: its visible
 * texts are printed and its picture saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app reads the server address from this system property; the finally block removes it
        // again.
        StubServer server = StubServer.start();
        System.setProperty("xmyj.server", server.url());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits in real time, then runs everything queued on the main looper, so the splash
            // has started its next screen before the intent is read.
            Thread.sleep(3300);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = open(next);
            if (screen instanceof GuideActivity) {
                // First run: the guide's pages are swiped to the last, whose button leads on.
                ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
                shadowOf(Looper.getMainLooper()).idle();
                screen.findViewById(R.id.btn_go_home).performClick();
                screen = open(shadowOf(screen).getNextStartedActivity());
            }
            // Forty 100 ms rounds give server answers about four seconds, and each idle delivers
            // whatever has reached the main thread.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view still
            // yields a 1×1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist; try-with-resources closes the file even if
            // compress fails.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } finally {
            System.clearProperty("xmyj.server");
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class the intent names; asSubclass throws ClassCastException if it is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so returning here skips all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
