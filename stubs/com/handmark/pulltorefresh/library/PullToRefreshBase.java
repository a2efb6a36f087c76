// Stand-in for the pull-to-refresh library: a vertical frame with a header label, the wrapped view and a footer label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed: from the start (down, refresh), from the end (up, load more), or both. */
	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	// The layouts carry no ptrMode attribute, so a list starts with both pulls on.
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private LoadingLayout mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	/**
	 * Unlike the library, this stub reads no ptr attributes from attrs. The library reads ptrMode
	 * and otherwise starts at PULL_FROM_START.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return new LoadingLayoutProxy(includeStart ? mHeader : null, includeEnd ? mFooter : null);
	}

	public final boolean isRefreshing() {
		return mRefreshing != null;
	}

	/** Ends the refresh: hides the header or footer that was showing its refreshing label. */
	public final void onRefreshComplete() {
		if (mRefreshing != null) {
			mRefreshing.hide();
			mRefreshing = null;
		}
	}

	/** What a pull down released past the threshold does; ignored when the mode does not allow it or a refresh runs. */
	public final boolean pullDownToRefresh() {
		// The stub has no touch handling, so a refresh starts only through these calls. The
		// library starts it from the drag itself.
		if (!mMode.allowsStart() || isRefreshing()) {
			return false;
		}
		startRefreshing(mHeader);
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
		return true;
	}

	/** What a pull up released past the threshold does; ignored when the mode does not allow it or a refresh runs. */
	public final boolean pullUpToRefresh() {
		if (!mMode.allowsEnd() || isRefreshing()) {
			return false;
		}
		startRefreshing(mFooter);
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
		return true;
	}

	private void startRefreshing(LoadingLayout layout) {
		mRefreshing = layout;
		layout.showRefreshing();
	}

	/** A header or footer: hidden until a refresh runs, then shows the refreshing label (the pull and release labels belong to the gesture). */
	static class LoadingLayout extends TextView implements ILoadingLayout {
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setVisibility(View.GONE);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		void showRefreshing() {
			setText(mRefreshingLabel);
			setVisibility(View.VISIBLE);
		}

		void hide() {
			setVisibility(View.GONE);
		}
	}

	/** Passes the label setters on to the header, the footer or both. */
	static class LoadingLayoutProxy implements ILoadingLayout {
		private final LoadingLayout mStart;
		private final LoadingLayout mEnd;

		LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
			mStart = start;
			mEnd = end;
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			if (mStart != null) mStart.setPullLabel(pullLabel);
			if (mEnd != null) mEnd.setPullLabel(pullLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			if (mStart != null) mStart.setReleaseLabel(releaseLabel);
			if (mEnd != null) mEnd.setReleaseLabel(releaseLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			if (mStart != null) mStart.setRefreshingLabel(refreshingLabel);
			if (mEnd != null) mEnd.setRefreshingLabel(refreshingLabel);
		}
	}
}
