/*
 * A centred text view showing 暂无数据, whose visibility postHandle sets from a state code.
 */
package com.prideren.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 无数据提示：state 0 时隐藏（内容正常显示），state 3 时显示“暂无数据”
 */
public class NoDataView extends TextView {

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("暂无数据");
    }

    public void postHandle(int state) {
        // Only state 0 hides it; every other value, not just 3, shows the text.
        setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }
}
