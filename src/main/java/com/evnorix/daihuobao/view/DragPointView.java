/*
 * Styles the TextView once, in its constructor: white 10sp centred text on a red drawable with a
 * 16dp minimum size.
 */
package com.evnorix.daihuobao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * A small red badge showing a count (set with setText), round for one digit and a pill for more.
 */
public class DragPointView extends AppCompatTextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 16dp rounded to whole pixels, e.g. 48 at density 3; with a corner radius of half this, a
        // one-digit badge stays a circle and a wider one gets round ends.
        int size = (int) (16 * density + 0.5f);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setMinWidth(size);
        setMinHeight(size);
        int padding = (int) (4 * density + 0.5f);
        setPadding(padding, 0, padding, 0);
        // A background given in XML is kept.
        if (getBackground() == null) {
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.parseColor("#FF3F62"));
            badge.setCornerRadius(size / 2f);
            setBackground(badge);
        }
    }
}
