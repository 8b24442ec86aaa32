/*
 * Wraps a StickyGridHeadersSimpleAdapter in SectionAdapter, which builds a flat list of grid
 * cells. Before each new header id it pads the current row with fillers, adds one header cell, and
 * pads that row as well, so the header fills its row and its items begin on the next. onMeasure
 * reads the column count after the grid has measured and rebuilds the cells when it changes. The
 * click wrapper maps grid positions back through mCells. Other adapters are passed through
 * unchanged.
 */
package com.syvibex.woao.widget.stikygrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.syvibex.woao.widget.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView for a StickyGridHeadersSimpleAdapter: each run of items with the same header id
 * starts on a new row below a full-width header (getHeaderView). Item clicks report the
 * wrapped adapter's own item position.
 */
public class StickyGridHeadersGridView extends GridView {

	private SectionAdapter mAdapter;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof StickyGridHeadersSimpleAdapter
				? new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter) : null;
		// mAdapter is null for any other adapter, and both the click wrapper and onMeasure check
		// for that.
		super.setAdapter(mAdapter != null ? mAdapter : adapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and filler cells hold negative values, so taps on them are dropped. An
				// item cell passes on the inner position: for the cells traced in rebuild, grid
				// position 9 becomes item 2.
				int item = mAdapter != null ? mAdapter.mCells[position] : position;
				if (item >= 0) {
					listener.onItemClick(parent, view, item, id);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super.onMeasure has resolved the columns. Clamped to at least 1 so fillRow's
		// modulo never divides by zero.
		int columns = Math.max(1, getNumColumns());
		if (mAdapter != null && mAdapter.mColumns != columns) {
			mAdapter.mColumns = columns;
			// Rebuilding only when the column count changes avoids a data-set notification on
			// every measure.
			mAdapter.rebuild();
		}
	}

	private class SectionAdapter extends BaseAdapter implements WrapperListAdapter {
		private static final int FILLER = -1;
		private final StickyGridHeadersSimpleAdapter mInner;
		/**
		 * Starts at 1, so the rebuild in the constructor, which runs before any measure, lays the
		 * cells out as a single column.
		 */
		int mColumns = 1;
		// per grid cell: an item position (>= 0), FILLER, or -(item position + 2) for the header
		// of the section that starts at that item
		int[] mCells = new int[0];

		SectionAdapter(StickyGridHeadersSimpleAdapter inner) {
			mInner = inner;
			// Rebuilds on every change or invalidation of the inner adapter, so mCells always
			// matches its items.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					rebuild();
				}

				@Override
				public void onInvalidated() {
					rebuild();
				}
			});
			rebuild();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mInner;
		}

		void rebuild() {
			List<Integer> cells = new ArrayList<Integer>();
			int count = mInner.getCount();
			for (int i = 0; i < count; i++) {
				// A section starts at the first item and wherever the header id differs from the
				// item before.
				if (i == 0 || mInner.getHeaderId(i) != mInner.getHeaderId(i - 1)) {
					fillRow(cells);
					// Headers are stored as -(i + 2), so item 0's header is -2 and never clashes
					// with FILLER (-1) or with items. With 3 columns, items 0 and 1 under one
					// header and item 2 under another give [-2, F, F, 0, 1, F, -4, F, F, 2].
					cells.add(-(i + 2));
					fillRow(cells);
				}
				cells.add(i);
			}
			mCells = new int[cells.size()];
			for (int i = 0; i < mCells.length; i++) {
				mCells[i] = cells.get(i);
			}
			notifyDataSetChanged();
		}

		private void fillRow(List<Integer> cells) {
			while (cells.size() % mColumns != 0) {
				cells.add(FILLER);
			}
		}

		@Override
		public int getCount() {
			return mCells.length;
		}

		@Override
		public Object getItem(int position) {
			return mCells[position] >= 0 ? mInner.getItem(mCells[position]) : null;
		}

		@Override
		public long getItemId(int position) {
			return mCells[position] >= 0 ? mInner.getItemId(mCells[position]) : -1;
		}

		@Override
		public int getViewTypeCount() {
			// One extra view type, numbered right after the inner adapter's types, is reserved for
			// header rows.
			return mInner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int cell = mCells[position];
			// Fillers use ITEM_VIEW_TYPE_IGNORE, so the grid never recycles them, and getView
			// builds a new one each time.
			return cell >= 0 ? mInner.getItemViewType(cell) : cell == FILLER ? ITEM_VIEW_TYPE_IGNORE : mInner.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers and fillers are disabled, so they cannot be selected or clicked.
			return mCells[position] >= 0 && mInner.isEnabled(mCells[position]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cell = mCells[position];
			if (cell >= 0) {
				return mInner.getView(cell, convertView, parent);
			}
			if (cell == FILLER) {
				return new HeaderGridView.Filler(getContext());
			}
			// A recycled header row is reused, and its single child is offered to getHeaderView as
			// the view to rebind.
			HeaderGridView.FullWidth row = convertView instanceof HeaderGridView.FullWidth
					? (HeaderGridView.FullWidth) convertView : new HeaderGridView.FullWidth(StickyGridHeadersGridView.this);
			View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
			// -cell - 2 undoes the header encoding: -4 gives item 2, the first item of that
			// section.
			View header = mInner.getHeaderView(-cell - 2, old, row);
			// The row's child is replaced only when getHeaderView returned a different view
			// instead of rebinding the old one.
			if (header != old) {
				row.removeAllViews();
				row.addView(header);
			}
			return row;
		}
	}
}
