package com.miravia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: onCreate runs initView (layout and views), initData and setListenr;
 * every click given to this listener goes to processClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListenr();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListenr();

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}
