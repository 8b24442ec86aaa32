// Stand-in for the LoadMoreListView library (com.costum.android.widget), which Maven Central does
// not serve: only the members the app calls, written from those calls.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that calls OnLoadMoreListener.onLoadMore once the list, longer than the screen, is
 * scrolled to its end, and shows a "loading" footer until onLoadMoreComplete. The footer is not
 * selectable, so taps on it never reach the item listeners, which index the adapter's own items.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mListener;
	private boolean mLoading, mScrolled;
	// item count when the last load started: a list left at its end loads again only once it
	// has grown or the user has scrolled it
	private int mLoadedAt = -1;
	private final LinearLayout mProgress;

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		mProgress = new LinearLayout(context);
		mProgress.setGravity(Gravity.CENTER);
		mProgress.setPadding(pad, pad, pad, pad);
		mProgress.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("  加载中…");
		mProgress.addView(text);
		mProgress.setVisibility(GONE);
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mProgress, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		// Unlike the library, setOnScrollListener is not overridden to pass events on, so a
		// listener the app sets later replaces this one and loading more stops.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	/** Ends the current load: hides the footer and lets the next scroll to the end load again. */
	public void onLoadMoreComplete() {
		mLoading = false;
		mProgress.setVisibility(GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// a list that fits on the screen has nothing further to scroll to
		if (mListener == null || mLoading || visibleItemCount >= totalItemCount) {
			return;
		}
		if (firstVisibleItem + visibleItemCount >= totalItemCount && (mScrolled || totalItemCount != mLoadedAt)) {
			mLoading = true;
			mScrolled = false;
			mLoadedAt = totalItemCount;
			mProgress.setVisibility(VISIBLE);
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrolled |= scrollState != SCROLL_STATE_IDLE;
	}
}
