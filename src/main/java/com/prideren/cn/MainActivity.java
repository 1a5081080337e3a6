/*
 * Switches the main screen between four tabs and keeps each tab's fragment alive once it has been
 * shown. initView finds the four radio buttons. initData builds one fragment per tab in the same
 * index order and shows the first tab. setListenr sends the buttons' clicks through processClick
 * to showTab. The tabs and fragments arrays share indexes 0 to 3, and current records which index
 * is on screen.
 */
package com.prideren.cn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.miravia.activity.BaseActivity;
import com.prideren.cn.fragment.AddressFragment;
import com.prideren.cn.fragment.NearbyFragment;
import com.prideren.cn.fragment.NewHomeFragment;
import com.prideren.cn.fragment.ProfileFragment;
import com.xmyj.client.R;

/**
 * The main screen: four tabs (home, nearby, category, mine) over one container; a tab's fragment
 * is added on its first show and hidden, not removed, when another tab is shown. The extra
 * "where" = "message" opens the mine tab.
 */
public class MainActivity extends BaseActivity {
    /**
     * Indexed like tabs, so slot i holds the fragment for tabs[i]; initData fills all four before
     * the first showTab.
     */
    private final Fragment[] fragments = new Fragment[4];
    private RadioButton[] tabs;
    /**
     * -1 until the first showTab, and 0 to 3 after it.
     */
    private int current = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        tabs = new RadioButton[]{(RadioButton) findViewById(R.id.rb_home), (RadioButton) findViewById(R.id.rb_nearby),
                (RadioButton) findViewById(R.id.rb_category), (RadioButton) findViewById(R.id.rb_mine)};
    }

    @Override
    protected void initData() {
        fragments[0] = new NewHomeFragment();
        fragments[1] = new NearbyFragment();
        fragments[2] = new AddressFragment();
        fragments[3] = new ProfileFragment();
        // A missing extra gives null, which "message".equals handles, so index 0 is shown.
        showTab("message".equals(getIntent().getStringExtra("where")) ? 3 : 0);
    }

    @Override
    protected void setListenr() {
        for (RadioButton tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void processClick(View v) {
        // Compares by identity, so only the clicked RadioButton's index reaches showTab.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Checks the button even when its tab is already current, so the checked button matches
        // the index passed in, e.g. 3 from initData.
        tabs[index].setChecked(true);
        // Re-selecting the shown tab starts no transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call while current is -1, since nothing is on screen yet.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added only once; later shows just unhide it, so its views and state
        // survive tab switches.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        transaction.commit();
        // Set after the commit so the next call hides this fragment.
        current = index;
    }
}
