/*
 * Adds a pull-down header to a list. dispatchTouchEvent tracks drags that begin with the list at
 * its top, grows the header by half the finger travel, and on release past the header height
 * switches to refreshing and calls the listener. setState is the single place that updates mState,
 * the header text and the header height. onRefreshComplete returns the header to idle. While
 * refreshing, touches pass through or are swallowed depending on setLockScrollWhileRefreshing.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header: pulling the top of the list down past the header height
 * and letting go calls OnRefreshListener.onRefresh; onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * IDLE hides the header, PULL shows it below the threshold, RELEASE shows it past the
	 * threshold, and REFRESHING holds it at full height.
	 */
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final TextView mHeader;
	private final int mHeaderHeight, mTouchSlop;
	private OnRefreshListener mListener;
	private boolean mLockScroll;
	private int mState = IDLE;
	/**
	 * Y of the touch the pull is measured from. It is -1 while the gesture has not been at the top
	 * of the list.
	 */
	private float mDownY = -1;
	private boolean mPulling;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(0xff888888);
		LinearLayout holder = new LinearLayout(context);
		// The header starts at height 0. setState reads and rewrites these LinearLayout params, so
		// the header must stay inside this holder.
		holder.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// selectable, so setSelection(0) shows it out of touch mode too; no item listener is used
		addHeaderView(holder, null, true);
		setState(IDLE, 0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** While a refresh runs the list ignores touches, so it cannot be scrolled. */
	public void setLockScrollWhileRefreshing(boolean lock) {
		mLockScroll = lock;
	}

	public void onRefreshComplete() {
		setState(IDLE, 0);
	}

	private void setState(int state, int height) {
		mState = state;
		mHeader.setText(state == REFRESHING ? "正在刷新…" : state == RELEASE ? "松开刷新" : "下拉刷新");
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeader.setLayoutParams(lp);
	}

	private boolean atTop() {
		// The first visible position is the header row, and it is not scrolled above the top
		// padding. An empty list also counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	/**
	 * Watches every touch before the rows get it: once a drag pulls the top of the list down,
	 * the gesture is the header's until it ends, and the rows and the list get a cancel.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			// With the lock on, every event is consumed and none reaches the rows.
			return mLockScroll || super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop() ? ev.getY() : -1;
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that started lower takes its origin from the first move seen at the top, so
			// scrolling up and then pulling down works within one gesture.
			if (mDownY < 0 && atTop()) {
				mDownY = ev.getY();
			}
			// Half the finger travel, so a 200 px drag opens the header 100 px. An upward drag
			// gives a negative value, which setState clamps to height 0.
			int pull = mDownY < 0 ? 0 : (int) (ev.getY() - mDownY) / 2;
			// A drag becomes a pull only past the touch slop. The list and rows then get a copy of
			// this move marked CANCEL, so a pressed row or a started scroll is dropped.
			if (!mPulling && mDownY >= 0 && ev.getY() - mDownY > mTouchSlop) {
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPulling) {
				// Returning true keeps the moves from the list, so it does not scroll while the
				// header grows.
				setState(pull >= mHeaderHeight ? RELEASE : PULL, pull);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			if (mPulling) {
				mPulling = false;
				// A cancel never starts a refresh, even when the pull passed the threshold.
				if (mState == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					setState(REFRESHING, mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setState(IDLE, 0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
