/*
 * Measures and places the visible children in rows, left to right, and moves a child to a new row
 * when it would cross the right padding. onMeasure and onLayout walk the children with the same
 * wrap rule, so the rows laid out match the rows measured when the width given to onLayout equals
 * the measured width. Children are top-aligned in their row, and each row is as tall as its
 * tallest child. Children that are GONE are skipped in both passes and take no space.
 */
package com.evnorix.daihuobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next one does not fit, with
 * a 10dp gap between children and between lines.
 */
public class WordWrapView extends ViewGroup {

    private final int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 10dp rounded to the nearest pixel: at density 2.75, 27.5 + 0.5 truncates to 28.
        spacing = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing wraps, and all children sit on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineLimit = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child never wraps when it is first in its row, so a child wider than the limit
            // gets a row of its own. With a 300px limit, 30px spacing and widths 120, 120 and 100,
            // the second child fits and ends at 270. The third would need 400, so it starts a new
            // row.
            if (x > 0 && x + spacing + w > lineLimit) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += (x > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        height += lineHeight;
        // Except under EXACTLY, the width is the widest row plus padding, capped at the size
        // offered.
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right limit in the view's own coordinates. Here x already includes the left
        // padding and the gap after the previous child, so x + w > lineLimit is the same test
        // onMeasure makes.
        int lineLimit = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > lineLimit) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
