// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which Maven Central
// does not serve: only the members the app calls, written from those calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Left menu behind the activity's content. It wraps the content view inside the Activity's own
 * window, so views of the menu are found with Activity.findViewById. Opening slides the content
 * right until behindOffset of it is still visible; a tap on that part closes the menu, and a
 * drag from the left margin (TOUCHMODE_MARGIN) opens it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int LEFT = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private final Activity mActivity;
	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private Drawable mShadow;
	private int mShadowWidth, mBehindOffset, mTouchMode;
	private float mFadeDegree;
	private boolean mShowing, mDragging;
	private float mDownX;
	private OnOpenedListener mOpenedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		mActivity = activity;
		mBehind = new FrameLayout(activity);
		mAbove = new FrameLayout(activity);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(INVISIBLE);
		setWillNotDraw(false);
	}

	/** TOUCHMODE_MARGIN: a drag starting at the left edge of the closed content opens the menu. */
	public void setTouchModeAbove(int mode) {
		// Any other mode turns off drag-to-open here, while the library's full-screen mode opens
		// from anywhere on the content.
		mTouchMode = mode;
	}

	/** Only LEFT is used, and the menu always sits on the left. */
	public void setMode(int mode) {
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId, mActivity.getTheme());
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** Width of the content left visible while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = mBehindOffset;
		mBehind.requestLayout();
	}

	/** 0 leaves the menu as it is; up to 1 makes it fainter the less it is open. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** Moves the activity's content view (SLIDING_CONTENT, the only style used) into this view. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		mAbove.addView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflated with the Activity's inflater, so a &lt;fragment&gt; tag in it works. */
	public void setMenu(int layoutRes) {
		mBehind.removeAllViews();
		mActivity.getLayoutInflater().inflate(layoutRes, mBehind, true);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	/** Opens at once; the animate flag of the library is accepted and not used. */
	public void showMenu(boolean animate) {
		boolean wasShowing = mShowing;
		mShowing = true;
		slideTo(openOffset());
		// The listener runs at once inside showMenu; in the library it runs once the opening
		// scroll has completed.
		if (!wasShowing && mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		// The animate flag is ignored: the content jumps back at once, where the library slides it
		// when asked to animate.
		mShowing = false;
		slideTo(0);
	}

	private int openOffset() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void slideTo(float x) {
		mAbove.setTranslationX(x);
		mBehind.setVisibility(mShowing || x > 0 ? VISIBLE : INVISIBLE);
		float open = getWidth() > mBehindOffset ? x / openOffset() : 1;
		mBehind.setAlpha(1 - mFadeDegree * (1 - Math.min(1, open)));
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mShowing) {
			slideTo(openOffset());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			float margin = 48 * getResources().getDisplayMetrics().density;
			mDragging = mShowing ? mDownX >= mAbove.getTranslationX()
					: mTouchMode == TOUCHMODE_MARGIN && mDownX <= margin;
			// when open, every touch on the visible content belongs to the menu
			return mShowing && mDragging;
		}
		return mDragging && !mShowing && ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getX() - mDownX > 16 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		float base = mShowing ? openOffset() : 0;
		float x = Math.max(0, Math.min(openOffset(), base + ev.getX() - mDownX));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			slideTo(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			if (mShowing && Math.abs(ev.getX() - mDownX) < 16 * getResources().getDisplayMetrics().density) {
				showContent(); // a tap on the content closes the menu
			} else if (x > openOffset() / 2) {
				showMenu(true);
			} else {
				showContent(true);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = (int) mAbove.getTranslationX();
		if (mShadow != null && left > 0) {
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}
}
