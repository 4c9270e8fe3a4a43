/*
 * Adds full-row footers to a GridView by wrapping any adapter that is set in a FooterAdapter that
 * appends extra cells. Data cells are padded up to a whole row, and then each footer takes one
 * row. That row's first cell is the footer's FullWidthLayout, and its other cells are empty
 * PlaceHolders sized to the row's first cell. addFooterView and the adapter share the mFooters
 * list, and the adapter forwards change notices from the wrapped adapter.
 */
package com.android.hgy.view.core;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加footer的gridview：footer各占一整行，排在数据之后
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<FullWidthLayout> mFooters = new ArrayList<FullWidthLayout>();
    private FooterAdapter mAdapter;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        mFooters.add(holder);
        // Without an adapter, the footer just waits in the list and is counted by the next
        // setAdapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    private int columns() {
        // getNumColumns may be below 1 before the grid resolves its columns, and clamping keeps
        // the division and modulo below from failing.
        return Math.max(1, getNumColumns());
    }

    /** 以整个gridview的宽度测量，放在每行第一格，向右铺满 **/
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the single-column width spec and takes the grid's content width, so the view
            // in the row's first cell extends across the whole row.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 补齐一行的空格子，高度与本行第一格相同 **/
    private class PlaceHolder extends View {
        int mRowStart;

        PlaceHolder(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Finds the row's first cell among the current children by offsetting from the first
            // visible position; if that child is missing or is this holder, the height is 0.
            View first = getChildAt(mRowStart - getFirstVisiblePosition());
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), first == null || first == this ? 0 : first.getMeasuredHeight());
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter mInner;
        private final DataSetObserver mObserver;
        private int mObservers;

        FooterAdapter(ListAdapter inner) {
            mInner = inner;
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // The forwarding observer is registered on the inner adapter at the first registration
            // and removed at the last, so it stays attached only while someone listens.
            if (mObservers++ == 0) {
                mInner.registerDataSetObserver(mObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObservers == 0) {
                mInner.unregisterDataSetObserver(mObserver);
            }
        }

        private int dataCells() {
            int c = columns();
            // Rounds the item count up to whole rows; for example, 7 items in 3 columns give
            // (7+2)/3*3 = 9 cells, two of them padding.
            return (mInner.getCount() + c - 1) / c * c;
        }

        @Override
        public int getCount() {
            // Continuing that example with 2 footers: 9 + 2*3 = 15 positions, with footers at 9
            // and 12 and placeholders at 7, 8, 10, 11, 13 and 14.
            return dataCells() + mFooters.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < mInner.getCount() ? mInner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mInner.getCount() ? mInner.getItemId(position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mInner.getCount() && mInner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // The extra type, numbered mInner.getViewTypeCount(), is reserved for placeholders.
            return mInner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mInner.getCount()) {
                return mInner.getItemViewType(position);
            }
            int footer = position - dataCells();
            // Footers get IGNORE_ITEM_VIEW_TYPE so the grid never recycles them into other
            // positions; every other cell past the data is a placeholder, including padding cells
            // where footer is negative.
            return footer >= 0 && footer % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : mInner.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mInner.getCount()) {
                return mInner.getView(position, convertView, parent);
            }
            int footer = position - dataCells();
            if (footer >= 0 && footer % columns() == 0) {
                return mFooters.get(footer / columns());
            }
            // Reuses a recycled placeholder when one is offered; mRowStart is the row's first
            // position, so position 13 in 3 columns gives 12.
            PlaceHolder holder = convertView instanceof PlaceHolder ? (PlaceHolder) convertView : new PlaceHolder(parent.getContext());
            holder.mRowStart = position - position % columns();
            return holder;
        }
    }
}
