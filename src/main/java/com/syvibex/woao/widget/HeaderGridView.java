/*
 * Places header views above the grid items by wrapping the caller's adapter. Each header takes a
 * whole row of cells. The wrapper puts the header, wrapped to span the row, in the first cell and
 * Filler views in the rest, and shifts all other positions onto the inner adapter. The column
 * count is learned after each measure. A change to it, to the headers or to the inner data
 * refreshes the grid.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above its items (addHeaderView before setAdapter).
 * Positions seen by the grid count one whole row of cells per header.
 */
public class HeaderGridView extends GridView {

	/**
	 * Holds the FullWidth wrappers, not the caller's views, in insertion order.
	 */
	private final List<View> mHeaders = new ArrayList<View>();
	private HeaderAdapter mAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		FullWidth row = new FullWidth(this);
		row.addView(v);
		mHeaders.add(row);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Clamped to 1 so the adapter's modulo and division never see zero.
		int columns = Math.max(1, getNumColumns());
		if (mAdapter != null && mAdapter.columns != columns) {
			mAdapter.columns = columns;
			// The header cell count depends on columns, so the grid must recount its positions.
			mAdapter.notifyDataSetChanged();
		}
	}

	/** Cell that measures to the grid's whole inner width, so it spans its row. */
	public static class FullWidth extends FrameLayout {
		private final GridView mGrid;

		public FullWidth(GridView grid) {
			super(grid.getContext());
			mGrid = grid;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int columns = mGrid.getNumColumns();
			// Example: 3 columns of 100px with 10px spacing give 320px. A non-positive result
			// keeps the incoming spec.
			int width = columns * mGrid.getColumnWidth() + (columns - 1) * mGrid.getHorizontalSpacing();
			super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec,
					heightMeasureSpec);
		}
	}

	/** Empty cell that takes the height of the cell before it in its row. */
	public static class Filler extends View {
		public Filler(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup parent = (ViewGroup) getParent();
			int i = parent == null ? -1 : parent.indexOfChild(this);
			// Matching the previous cell keeps the row's cells the same height; with no parent or
			// no earlier child, the height is 0.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), i > 0 ? parent.getChildAt(i - 1).getMeasuredHeight() : 0);
		}
	}

	private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter mInner;
		/**
		 * onMeasure keeps this in step with the grid; it is 1 until the first measure.
		 */
		int columns = 1;

		HeaderAdapter(ListAdapter inner) {
			mInner = inner;
			// Forwarding the inner adapter's notifications keeps the grid refreshing when only the
			// caller's data changes.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			// Example: 2 headers in 3 columns take positions 0 to 5, so position 7 maps to inner
			// item 1.
			return mHeaders.size() * columns;
		}

		@Override
		public int getCount() {
			return headerCells() + mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : mInner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mInner.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerCells()) {
				// Negative view types keep header and filler cells out of recycling, so they are
				// never passed to the inner adapter as convertView.
				return position % columns == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
			}
			return mInner.getItemViewType(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && mInner.isEnabled(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				// With 3 columns, position 3 is header 1, and positions 4 and 5 get new Fillers.
				return position % columns == 0 ? mHeaders.get(position / columns) : new Filler(getContext());
			}
			return mInner.getView(position - headerCells(), convertView, parent);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mInner;
		}
	}
}
