/*
 * updateClearIcon decides whether the icon sits in the right compound slot, and it runs after each
 * text change, focus change and enable change. onTouchEvent treats a finger lift over that slot as
 * a request to clear the field.
 */
package com.evnorix.daihuobao.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear icon at its right end, shown while it has focus, is enabled and holds
 * text; tapping the icon empties the field.
 */
public class EditTextClearable extends AppCompatEditText {

    private Drawable clearIcon;

    public EditTextClearable(Context context) {
        super(context);
        init();
    }

    public EditTextClearable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        // setCompoundDrawables draws with the bounds already set, so without this the icon would
        // have no size; 20dp is 60px at density 3.
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, which updateClearIcon sets to the icon or to null, so a
        // hidden icon takes no taps.
        Drawable right = getCompoundDrawables()[2];
        // Only ACTION_UP counts, and the tap must land within the icon's width left of the right
        // padding: a width of 600, padding of 24 and icon of 60 need x at or above 516.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Clearing fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // Guards calls that arrive before init has run, such as ones made from the super
        // constructor.
        if (clearIcon == null) {
            return;
        }
        boolean show = hasFocus() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }
}
