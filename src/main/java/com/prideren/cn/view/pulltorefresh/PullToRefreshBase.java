/*
 * Stacks a header label, a refreshable child and a footer label; the labels start at zero height
 * and grow as the user pulls past the child's top or bottom. onInterceptTouchEvent claims a
 * gesture once it passes the touch slop in a direction the mode allows while the child is at that
 * edge. onTouchEvent then sizes the chosen label and, on release, either starts a refresh or
 * collapses it. While refreshing, touches pass through until the caller invokes onRefreshComplete.
 */
package com.prideren.cn.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的容器：头部标签、可刷新的视图、底部标签。
 * Pulling past the threshold and letting go shows the refreshing label and calls the listener;
 * onRefreshComplete() hides the label again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * The label grows by half the finger's travel, e.g. a 300 px pull gives 150 px.
	 */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	/**
	 * Pull height at which release starts a refresh: 60dp in pixels, or 120 at density 2. The
	 * label is held at this height while refreshing.
	 */
	private final int mThreshold;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;
	/**
	 * The label being pulled, or null when no pull is in progress. Interception sets it;
	 * onRefreshComplete and each touch down clear it.
	 */
	private LoadingLayout mPulling;
	private boolean mRefreshing;
	/**
	 * Reset to the point where the slop was crossed, so the label starts growing from zero height.
	 */
	private float mInitialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "放开刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载", "放开加载", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView is needed because this class's addView forwards into the refreshable view.
		// Weight 1 gives the child all the height the zero-height labels leave.
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已滚到顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新视图已滚到底部 */
	protected abstract boolean isReadyForPullEnd();

	/** Views declared inside this one in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * Builds a new proxy on each call; with both flags false, its setters do nothing.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.layouts.add(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.layouts.add(mFooterLayout);
		}
		return proxy;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新结束，收起头部和底部 */
	public final void onRefreshComplete() {
		// Also runs when a pull ends short of the threshold; height 0 makes each label fall back
		// to its pull text.
		mRefreshing = false;
		mPulling = null;
		mHeaderLayout.setPullHeight(0);
		mFooterLayout.setPullHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = ev.getY();
				mPulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPulling == null) {
					float dy = ev.getY() - mInitialY;
					// Only the first qualifying move picks a label. A drag toward an edge the mode
					// excludes, or with the child not at that edge, leaves the gesture to the
					// child.
					if (dy > mTouchSlop && mMode.showHeader() && isReadyForPullStart()) {
						mPulling = mHeaderLayout;
						mInitialY = ev.getY();
					} else if (dy < -mTouchSlop && mMode.showFooter() && isReadyForPullEnd()) {
						mPulling = mFooterLayout;
						mInitialY = ev.getY();
					}
				}
				break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == null || mRefreshing) {
			return false;
		}
		// e.g. at density 2, a finger 250 px past the start gives 125, above the 120 px threshold,
		// so the release text shows.
		int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mPulling.setPullHeight(distance);
				mPulling.setLabel(distance >= mThreshold ? mPulling.releaseLabel : mPulling.pullLabel);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (distance >= mThreshold) {
					startRefreshing(mPulling);
				} else {
					onRefreshComplete();
				}
				return true;
		}
		return true;
	}

	private void startRefreshing(LoadingLayout layout) {
		// mPulling stays set, and mRefreshing makes both touch methods bail out until
		// onRefreshComplete, so a second pull cannot start another refresh.
		mRefreshing = true;
		layout.setPullHeight(mThreshold);
		layout.setLabel(layout.refreshingLabel);
		if (mOnRefreshListener2 != null) {
			if (layout == mHeaderLayout) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** 头部或底部的标签 */
	static class LoadingLayout extends TextView implements ILoadingLayout {

		CharSequence pullLabel;
		CharSequence releaseLabel;
		CharSequence refreshingLabel;
		private CharSequence lastUpdatedLabel;
		private CharSequence label;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			setGravity(Gravity.CENTER);
			setTextColor(Color.GRAY);
			setLabel(pull);
		}

		/**
		 * Relies on the layout params given when the constructor added this label. Height 0 also
		 * restores the pull text, so the next pull starts from it.
		 */
		void setPullHeight(int height) {
			getLayoutParams().height = height;
			requestLayout();
			if (height == 0) {
				setLabel(pullLabel);
			}
		}

		void setLabel(CharSequence text) {
			label = text;
			// When a last-updated text is set, it becomes a second line under the current label.
			setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			setTypeface(tf);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			// Compares by reference: the shown text is replaced only if the old pull label is the
			// one showing, e.g. a resting header switches to the new text at once.
			if (label == this.pullLabel) {
				setLabel(pullLabel);
			}
			this.pullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			if (label == this.refreshingLabel) {
				setLabel(refreshingLabel);
			}
			this.refreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			if (label == this.releaseLabel) {
				setLabel(releaseLabel);
			}
			this.releaseLabel = releaseLabel;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
			// Re-renders the current label with the new second line; null removes that line.
			setLabel(this.label);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	/** 同时设置多个标签 */
	static class LoadingLayoutProxy implements ILoadingLayout {

		/**
		 * Filled by getLoadingLayoutProxy with the header, the footer or both; every setter is
		 * applied to each entry.
		 */
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

		@Override
		public void setTextTypeface(Typeface tf) {
			for (LoadingLayout layout : layouts) {
				layout.setTextTypeface(tf);
			}
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout layout : layouts) {
				layout.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout layout : layouts) {
				layout.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout layout : layouts) {
				layout.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout layout : layouts) {
				layout.setLastUpdatedLabel(label);
			}
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			for (LoadingLayout layout : layouts) {
				layout.setLoadingDrawable(drawable);
			}
		}
	}
}
