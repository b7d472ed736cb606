/*
 * getItemOffsets reserves the gap around each cell, and onDraw paints it by filling the area
 * between each child's decorated bounds and its own bounds.
 */
package com.evnorix.daihuobao.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of one width and colour between the cells of a grid (none at the outer edges); the cells
 * of a row keep equal widths.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint = new Paint();

    /** @param color the gap colour, e.g. -1 (white) */
    public GridDividerItemDecoration(int dividerWidth, int color) {
        this.dividerWidth = dividerWidth;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION, e.g. for a view being removed, leaves all offsets at zero.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any layout manager other than GridLayoutManager counts as one column; the column is
        // taken as position % spanCount, so every item is assumed to span a single column.
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equal.
        outRect.left = column * dividerWidth / spanCount;
        // With a width of 30 and 3 columns, left/right come out as 0/20, 10/10 and 20/0, so each
        // cell gives up 20 and the two sides of each gap add up to 30.
        outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
        // Rows after the first get the gap above them; the first row and the bottom edge get none.
        outRect.top = position >= spanCount ? dividerWidth : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = manager.getDecoratedLeft(child);
            int top = manager.getDecoratedTop(child);
            int right = manager.getDecoratedRight(child);
            int bottom = manager.getDecoratedBottom(child);
            // Top, left, right and bottom strips are filled, so the gaps show the paint's colour
            // rather than the background.
            canvas.drawRect(left, top, right, child.getTop(), paint);
            canvas.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
            canvas.drawRect(left, child.getBottom(), right, bottom, paint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }
}
