/* Stand-in for Android-PickerView 4.1.9 (not served here): only the members this app calls. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bottom sheet in a Dialog: a top bar (a RelativeLayout with the id rv_topbar, holding a
 * "取消" Button, the title and a "确定" Button) above one or two linked wheels, which are plain
 * NumberPickers. The second wheel lists options2Items.get(index chosen in the first wheel) and is
 * rebuilt whenever the first wheel's value changes, whether by the user or by setValue.
 * "确定" calls the listener with the chosen indices (0 for a level that has no items) and closes
 * the dialog; "取消" or a tap outside the sheet closes it.
 */
public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final Wheel wheel1;
    private final Wheel wheel2;
    private List<T> items1 = Collections.emptyList();
    private List<? extends List<?>> items2;
    private int linkedFor = -1;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // Taps on the sheet itself must not reach the root, which closes the dialog.
        container.setClickable(true);
        container.addView(buildTopBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel2.setVisibility(View.GONE);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        wheel1.onChange = new Runnable() {
            @Override
            public void run() {
                relink();
            }
        };
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                relink();
            }
        });

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View buildTopBar() {
        RelativeLayout bar = new RelativeLayout(context);
        // Without an app resource named rv_topbar the bar gets no id; the library's own layout
        // always gives its top bar that id.
        int id = context.getResources().getIdentifier("rv_topbar", "id", context.getPackageName());
        if (id != 0) {
            bar.setId(id);
        }
        bar.setBackgroundColor(options.bgColorTitle);

        Button cancel = newBarButton("取消", options.textColorCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, cancelParams);

        TextView title = new TextView(context);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        title.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);

        Button submit = newBarButton("确定", options.textColorConfirm);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submit, submitParams);
        return bar;
    }

    private Button newBarButton(String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private Wheel newWheel() {
        Wheel wheel = new Wheel(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 the wheels keep the platform's text colour and size; the library applies
        // both on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        fill(wheel, new String[0]);
        return wheel;
    }

    /** One level: the items' texts are shown in the first wheel. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /**
     * Two linked levels: options2Items.get(i) lists the second-level items of
     * options1Items.get(i).
     */
    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        items2 = options2Items;
        fill(wheel1, texts(items1));
        wheel2.setVisibility(items2 != null ? View.VISIBLE : View.GONE);
        linkedFor = -1;
        relink();
    }

    /** The sheet holding the top bar and the wheels; its LayoutParams may be changed before show(). */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void submit(View v) {
        relink();
        int options1 = items1.isEmpty() ? 0 : wheel1.getValue();
        int options2 = 0;
        List<?> level2 = level2For(options1);
        if (level2 != null && !level2.isEmpty()) {
            options2 = wheel2.getValue();
        }
        if (options.optionsSelectListener != null) {
            // Always 0 for the third level: only two wheels exist here, while the library fills a
            // third from its third-level items.
            options.optionsSelectListener.onOptionsSelect(options1, options2, 0, v);
        }
        dismiss();
    }

    /** Rebuilds the second wheel for the item now chosen in the first. */
    private void relink() {
        if (items2 == null) {
            return;
        }
        int options1 = items1.isEmpty() ? 0 : wheel1.getValue();
        if (options1 == linkedFor) {
            return;
        }
        linkedFor = options1;
        List<?> level2 = level2For(options1);
        fill(wheel2, texts(level2 != null ? level2 : Collections.emptyList()));
    }

    private List<?> level2For(int options1) {
        if (items2 == null || options1 < 0 || options1 >= items2.size()) {
            return null;
        }
        return items2.get(options1);
    }

    private static String[] texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof IPickerViewData) {
                texts.add(((IPickerViewData) item).getPickerViewText());
            } else {
                texts.add(String.valueOf(item));
            }
        }
        return texts.toArray(new String[0]);
    }

    /** Puts the texts into a wheel and selects the first; an empty level shows one blank row. */
    private static void fill(Wheel wheel, String[] texts) {
        Runnable onChange = wheel.onChange;
        wheel.onChange = null;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length, 1) - 1);
        wheel.setDisplayedValues(texts.length > 0 ? texts : new String[] {""});
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
        wheel.setEnabled(texts.length > 0);
        wheel.onChange = onChange;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A NumberPicker that also reports values set from code, so the levels stay linked. */
    private static final class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(Context context) {
            super(context);
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (old != getValue() && onChange != null) {
                onChange.run();
            }
        }
    }
}
