/*
 * Shows full-screen pictures in a swipeable pager, starting at the "index" extra, with an
 * "n/total" counter. The string array extra "nearByDetailBean" supplies the list and must be
 * present, since its length feeds the counter.
 */
package com.miravia.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prideren.cn.adapter.GoodsDetailBannerAdapter;
import com.xmyj.client.R;

public class PicActivity extends BaseActivity {
    private ViewPager vpBanner;
    /**
     * Set to the latest instance in initView, so other code can reach the open viewer.
     */
    public static PicActivity instance = null;
    private TextView tv_index;
    String[] picList;

    @Override
    protected void initView() {
        instance = this;
        setContentView(R.layout.activity_pic);
        tv_index= (TextView) findViewById(R.id.tv_index);
        RelativeLayout banner = (RelativeLayout) findViewById(R.id.rl_banner);
        vpBanner = new ViewPager(this);
        // Index 0 puts the pager beneath the layout's other children, such as the counter, in
        // drawing order.
        banner.addView(vpBanner, 0);
        picList=getIntent().getStringArrayExtra("nearByDetailBean");
        int index=getIntent().getIntExtra("index",0);
        // The int sum is computed before the string join, so index 2 of 5 shows "3/5".
        tv_index.setText(1+index+"/"+picList.length);
        goodsDetailBannerAdapter = new GoodsDetailBannerAdapter(this,picList);
        vpBanner.setAdapter(goodsDetailBannerAdapter);

        vpBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step while swiping, using the same 1-based form.
                tv_index.setText(1+position+"/"+picList.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        vpBanner.setCurrentItem(index);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View v) {

    }

    private GoodsDetailBannerAdapter goodsDetailBannerAdapter;
}
