/*
 * A RecyclerView set to full parent width and wrapped height, used as the grid for multi-choice
 * options and picked pictures.
 */
package com.evnorix.daihuobao.Form.LiemView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

//多选
public class MyCheckBox extends RecyclerView {
    public MyCheckBox(Context context) {
        super(context);
        InitView();
    }

    /**
     * Runs from the constructor; CreatePictureSelector later replaces these params with
     * wrap-content on both sides.
     */
    public void InitView() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
