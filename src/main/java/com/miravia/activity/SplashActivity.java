/*
 * A Timer thread ticks once a second, and when its count runs out it posts message 1 to a Handler
 * on the activity's thread, where navigation, finish and timer shutdown happen. The countdown
 * starts in onCreate before the base class runs. initData reads the first-run flag that the
 * handler uses to pick the next screen, and starts a RongIM connection with the stored IM token.
 */
package com.miravia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prideren.cn.App;
import com.prideren.cn.MainActivity;
import com.prideren.cn.Utils.SpUtils;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. After the countdown it opens GuideActivity on the first run, MainActivity after,
 * and closes itself. Back is ignored while it is shown.
 */
public class SplashActivity extends BaseActivity {
    private int count;
    private Timer timer;
    private TimerTask timerTask;
    private boolean guide;

    @Override
    protected void initView() {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startCount();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // A missing "first" key reads as true, so an install with no stored flag is sent to the
        // guide.
        guide = getSharedPreferences("prideren", Context.MODE_PRIVATE).getBoolean("first", true);//获取首选项的值
        String imToken = SpUtils.getString(this, "imToken", "");
        connect(imToken);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there rather than on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(guide ? GuideActivity.class : MainActivity.class);
                    finish();
                    timer.cancel();
                    timerTask.cancel();
                    break;
            }
        }
    };

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View view) {

    }

    /**
     * 启动一个activity
     *
     * @param clazz activity类名称
     */
    private void startActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void startCount() {
        count = 3;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks at 0, 1 and 2 seconds take count from 3 down to 0. The tick at 3 seconds
                // sees 0 and posts, then count drops to -1, so later ticks do not post again.
                if (count == 0) {
                    handler.sendEmptyMessage(1);
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void connect(String token) {

        // The connect runs only when the current process name equals the package name, which is
        // the app's main process. The callbacks are empty, so the outcome is ignored.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userid) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
