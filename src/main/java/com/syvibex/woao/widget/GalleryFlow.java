/*
 * Enabling static transformations makes Gallery ask for a per-child transform when drawing. Each
 * child's distance from the centre then sets its scale and alpha.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow gallery: the centred item is full size, the ones beside it shrink and fade with
 * their distance from the centre.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		this(context, null);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Kept at least 1 so an unmeasured child never causes a division by zero.
		int width = Math.max(child.getWidth(), 1);
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		// Distance is measured in child widths and capped at 1. A 200px child 100px off centre
		// gets 0.5, so scale 0.9 and alpha 0.8; the floor is 0.8 scale and 0.6 alpha.
		float d = Math.min(1f, Math.abs(center - (child.getLeft() + width / 2)) / (float) width);
		float scale = 1f - 0.2f * d;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - 0.4f * d);
		t.getMatrix().setScale(scale, scale, width / 2f, child.getHeight() / 2f);
		return true;
	}
}
