package com.evnorix.daihuobao.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnorix.daihuobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A container whose XML children are the content; instead of the content it can show an empty
 * view (an icon and text, the text being R.id.tv_empty_ev), an error view or a loading view.
 * The state views are made in code the first time they are shown.
 */
public class MultipleStatusView extends FrameLayout {

    /**
     * Grey shared by the text of all three state views.
     */
    private static final int TEXT_COLOR = Color.parseColor("#999999");

    /**
     * Shown by the empty view. setStrEmpty changes it, also after the view exists.
     */
    private String strEmpty = "暂无数据";
    /**
     * 0 leaves the empty view without a picture.
     */
    private int iconEmpty;
    private TextView emptyView;
    private TextView errorView;
    private LinearLayout loadingView;
    /** The content children's visibility from before a state view covered them. */
    private final Map<View, Integer> contentVisibility = new HashMap<>();

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text of the empty view. */
    public void setStrEmpty(String strEmpty) {
        this.strEmpty = strEmpty;
        // Before the first showEmpty there is no view yet, and the new text is used when it is
        // made.
        if (emptyView != null) {
            emptyView.setText(strEmpty);
        }
    }

    /** The picture above the empty view's text. */
    public void setIconEmptyResources(int resId) {
        this.iconEmpty = resId;
        if (emptyView != null) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(GONE);
            } else if (contentVisibility.containsKey(child)) {
                child.setVisibility(contentVisibility.get(child));
            }
        }
        // Cleared so the next state view records the content's visibility afresh.
        contentVisibility.clear();
    }

    public void showEmpty() {
        // Each state view is built once, on first use, then reused.
        if (emptyView == null) {
            emptyView = stateText(strEmpty);
            // Other code finds the empty text by this id.
            emptyView.setId(R.id.tv_empty_ev);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, iconEmpty, 0, 0);
            addStateView(emptyView);
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = stateText("加载失败，请稍后重试");
            addStateView(errorView);
        }
        show(errorView);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new LinearLayout(getContext());
            loadingView.setOrientation(LinearLayout.VERTICAL);
            loadingView.setGravity(Gravity.CENTER);
            loadingView.addView(new ProgressBar(getContext()));
            loadingView.addView(stateText("加载中..."));
            addStateView(loadingView);
        }
        show(loadingView);
    }

    private TextView stateText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setCompoundDrawablePadding(dp(10));
        view.setPadding(dp(15), dp(15), dp(15), dp(15));
        return view;
    }

    private void addStateView(View view) {
        // Added hidden, so show() is what makes the wanted one visible.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the one state view, hiding the content and the other state views. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == state ? VISIBLE : GONE);
            } else {
                // Only the first hiding is recorded. Switching from one state view to another
                // would otherwise store GONE, and showContent could not bring the content back.
                if (!contentVisibility.containsKey(child)) {
                    contentVisibility.put(child, child.getVisibility());
                }
                child.setVisibility(GONE);
            }
        }
    }

    private boolean isStateView(View view) {
        // A state view not made yet is null and matches no child.
        return view == emptyView || view == errorView || view == loadingView;
    }

    private int dp(float dp) {
        // Rounded to the nearest pixel: 15dp at density 1.5 is 22.5, giving 23.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
