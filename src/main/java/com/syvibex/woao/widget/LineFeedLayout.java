/*
 * Flows children into rows. onMeasure measures every child, then runs place without layout to size
 * itself. onLayout runs the same place with layout on, so both passes break rows at the same
 * children. Subclasses may overwrite mSpacing in their constructors, and place reads it on every
 * pass.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 */
public class LineFeedLayout extends ViewGroup {

	// gap between children and between rows, in px
	protected int mSpacing;

	public LineFeedLayout(Context context) {
		this(context, null);
	}

	public LineFeedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6 dp converted to pixels, so 12 px at density 2.
		mSpacing = (int) (6 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int max = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, every child fits on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			max = Integer.MAX_VALUE;
		}
		// Children get the parent's width spec but an unbounded height, so each reports its
		// natural height.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int[] size = place(max, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** Measures (or lays out) the children in rows within width; returns {used width, height}. */
	private int[] place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, used = 0;
		int right = width == Integer.MAX_VALUE ? width : width - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Wraps only when the row already holds a child, so a child wider than the row still
			// sits at the left of its own row instead of leaving an empty row.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + mSpacing;
			// used leaves out the trailing gap. Two 40 px children, 12 px spacing and no padding
			// give x = 104 and used = 92.
			used = Math.max(used, x - mSpacing);
			rowHeight = Math.max(rowHeight, h);
		}
		return new int[] { used + getPaddingRight(), y + rowHeight + getPaddingBottom() };
	}
}
