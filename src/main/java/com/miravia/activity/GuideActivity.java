/*
 * Shows a first-run guide: three pages inflated into a ViewPager through GuidePagerAdapter. Only
 * the last page has the button that opens MainActivity, writes false to the "first" flag and
 * closes the guide.
 */
package com.miravia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prideren.cn.MainActivity;
import com.prideren.cn.adapter.GuidePagerAdapter;
import com.xmyj.client.R;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {


    private ViewPager viewPager;
    private ArrayList<View> viewPagers;
    private ImageView btnGoHome;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPagers = new ArrayList<View>();
        View pageOne = View.inflate(this, R.layout.page_guideone, null);
        View pageTwo = View.inflate(this, R.layout.page_guidetwo, null);
        View pageFour = View.inflate(this, R.layout.page_guidefour, null);
        // The button is looked up in the third page's own view tree, because the inflated pages
        // are not yet part of the activity layout at this point.
        this.btnGoHome = (ImageView) pageFour.findViewById(R.id.btn_go_home);
        viewPagers.add(pageOne);
        viewPagers.add(pageTwo);
        viewPagers.add(pageFour);
        viewPager.setAdapter(new GuidePagerAdapter(GuideActivity.this, viewPagers));
    }

    @Override
    protected void initData() {
        // The editor created here is reused in processClick, so initData must have run before the
        // button is tapped.
        sp = getSharedPreferences("prideren", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    protected void setListenr() {
        btnGoHome.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_home:
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // Sets "first" to false in the "prideren" preferences. commit() writes
                // synchronously before this page finishes.
                editor.putBoolean("first", false);
                editor.commit();
                GuideActivity.this.finish();
                break;
            default:
                break;
        }
    }

}
