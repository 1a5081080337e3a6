/*
 * Settings screen that routes the user to profile, account security, about and feedback pages,
 * clears the app cache and logs out. initView binds the views, makes this activity the click
 * listener for every row and prepares the logout confirmation dialog, and initData shows the
 * logout button only to a signed-in user. Taps arrive in processClick, which picks the action by
 * view id. The logout button only opens the dialog, and confirming it clears the stored session
 * and closes the screen.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Utils.DataCleanManager;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView goback;
    private TextView tv_cache_size;
    Button logout_but;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        goback = (ImageView) findViewById(R.id.goback);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        logout_but = (Button) findViewById(R.id.logout_but);
        logout_but.setOnClickListener(this);
        findViewById(R.id.yijian).setOnClickListener(this);
        findViewById(R.id.huancun).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.zhanghao_anquan).setOnClickListener(this);
        findViewById(R.id.personage_info).setOnClickListener(this);
        // The dialog is built once here and reused; showDialog checks it for null before showing
        // it.
        updateDialog = new UpdateDialog(this, R.layout.widget_login_out);
        updateDialog.setPositive("退出");
        updateDialog.setNegative("取消");
        updateDialog.setMessage("是否退出登录");
        updateDialog.setCancelable(false);
        setCacheSize();
    }

    @Override
    protected void initData() {
        goback.setOnClickListener(this);
        // A user id above zero means signed in. The logout button is hidden otherwise, so the
        // logout dialog can only be reached while signed in.
        if (App.getInstance().getUserId() > 0) {
            logout_but.setVisibility(View.VISIBLE);
        } else {
            logout_but.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListenr() {
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.personage_info:
                // Login state is read again at tap time, so a user who signed in elsewhere goes
                // straight to the profile instead of LoginActivity.
                if (App.getInstance().getUserId() > 0) {
                    Intent pif = new Intent(this, PersonalInfoActivity.class);
                    startActivity(pif);
                } else {
                    Intent pif = new Intent(this, LoginActivity.class);
                    startActivity(pif);
                }
                break;
            case R.id.zhanghao_anquan:
                if (App.getInstance().getUserId() > 0) {
                    Intent zhaq = new Intent(this, ZhangHaoAnQuanActivity.class);
                    startActivity(zhaq);
                } else {
                    Intent pif = new Intent(this, LoginActivity.class);
                    startActivity(pif);
                }
                break;
            case R.id.about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.yijian:
                Intent feed = new Intent(this, FeedbackActivity.class);
                startActivity(feed);
                break;
            case R.id.huancun:
                DataCleanManager.clearAllCache(this);
                Toast.makeText(this, "缓存清理成功！", Toast.LENGTH_LONG).show();
                // Reads the size again after clearing so the label shows what is left.
                setCacheSize();
                break;
            case R.id.logout_but:
                showDialog();
                break;
        }
    }

    UpdateDialog updateDialog;

    private void showDialog() {
        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming resets the user id to -1, which the > 0 checks in this screen
                    // treat as signed out. It then blanks the three stored tokens, drops the
                    // RongIM connection and closes settings.
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    SpUtils.put("imToken", "");
                    SpUtils.put("qiniuToken", "");
                    RongIM.getInstance().disconnect();
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads the total cache size as display text. A failure is only logged, and the label keeps
     * its previous text.
     */
    private void setCacheSize() {
        String totalCacheSize = null;
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tv_cache_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
