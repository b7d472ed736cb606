/*
 * Callback that passes a view's current and previous scroll offsets.
 */
package com.evnorix.daihuobao.ui.activity.course.Adapter;

import android.view.View;

public interface  RecyclerViewFragmentOnScrollListener {
    public void onScrollChange(View view , int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
