package com.evnorix.daihuobao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The status container under the name the income screen's layout uses; it works as
 * MultipleStatusView.
 */
public class MultipleStatusView2 extends MultipleStatusView {

    /**
     * Has no behaviour of its own. Changes belong in MultipleStatusView so that both layouts keep
     * working alike.
     */
    public MultipleStatusView2(Context context) {
        super(context);
    }

    public MultipleStatusView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
