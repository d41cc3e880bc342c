/*
 * setGridAdapter builds the children once and gives each a click listener. onMeasure and onLayout
 * then place them with the same cell width from cellWidth and the same row stepping, so the
 * measured height matches what onLayout uses. Rows fill left to right, and a partly filled last
 * row keeps its cells at the left.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldeza.zhejiang.R;

/**
 * A grid for a handful of views: the adapter's views are laid out left to right in rows of
 * numColumns equal-width cells, itemMargin apart both ways (both set in XML). Each row is as tall
 * as its tallest view.
 */
public class MyGridLayout extends ViewGroup {

    public interface GridAdatper {
        View getView(int position);

        int getCount();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private int numColumns;
    private int itemMargin;
    private OnItemClickListener onItemClickListener;

    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGridLayout);
        // At least one column, since every row step divides by numColumns or takes the remainder.
        numColumns = Math.max(1, a.getInteger(R.styleable.MyGridLayout_numColumns, 3));
        itemMargin = a.getDimensionPixelSize(R.styleable.MyGridLayout_itemMargin, 0);
        a.recycle();
    }

    /** Replaces the grid's views with the adapter's, each one clickable. */
    public void setGridAdapter(GridAdatper adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy per child, so each listener reports its own index.
            final int position = i;
            View child = adapter.getView(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time, so the listener may be set before or after the
                    // adapter.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(child);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private int cellWidth(int width) {
        // Example: width 1000, no padding, 3 columns and margin 20 give (1000 − 40) / 3 = 320 per
        // cell. A grid too narrow for the margins gives 0 rather than a negative width.
        int inner = width - getPaddingLeft() - getPaddingRight() - (numColumns - 1) * itemMargin;
        return Math.max(0, inner / numColumns);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used for children added without params, so they are measured with a wrap_content height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth(width), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The child's own height setting is resolved against the grid's height spec with no
            // padding taken off; the width is always exactly one cell.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row is closed by its last column or by the last child. Example: 7 children in 3
            // columns, with rows whose tallest children are 100, 120 and 80 and a margin of 20,
            // give 100 + (120 + 20) + (80 + 20) = 340 plus padding.
            if (i % numColumns == numColumns - 1 || i == count - 1) {
                height += rowHeight + (i < numColumns ? 0 : itemMargin);
                rowHeight = 0;
            }
        }
        // The width is taken from the spec as given; resolveSize keeps the height within the
        // parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int column = i % numColumns;
            int left = getPaddingLeft() + column * (cell + itemMargin);
            // Each child sits at the top of its row at its measured height, so a shorter child
            // leaves space below it.
            child.layout(left, top, left + cell, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (column == numColumns - 1) {
                // The same row step as onMeasure, with the margin between rows.
                top += rowHeight + itemMargin;
                rowHeight = 0;
            }
        }
    }
}
