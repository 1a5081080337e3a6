/*
 * Wraps a ScrollView for the pull container. The top counts as reached at scroll 0, and the bottom
 * when the content's last screen is showing. A back-to-top view can optionally be toggled as the
 * user scrolls.
 */
package com.prideren.cn.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	private View mTopView;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * “回到顶部”的视图：滚过一屏后显示，回到顶部附近时隐藏
	 */
	public void setView(View topView) {
		mTopView = topView;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Created from the base constructor before this class's constructor body runs; mTopView is
		// only read later, when scrolling happens.
		ScrollView scrollView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mTopView != null) {
					mTopView.setVisibility(t > getHeight() ? View.VISIBLE : View.GONE);
				}
			}
		};
		scrollView.setFillViewport(true);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		// e.g. 2000 px of content in an 800 px view is ready from scrollY 1200; content shorter
		// than the view, or none, is always ready.
		return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}
}
