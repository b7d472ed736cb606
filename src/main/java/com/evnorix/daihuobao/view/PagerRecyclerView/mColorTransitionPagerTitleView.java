/*
 * Adds scaling and a typeface change to the colour transition of a tab title: a title grows from
 * mMinScale to full size and turns bold as its page comes in, then shrinks back and turns normal
 * as it goes out. With the default mMinScale of 1.0 both scales stay at 1, so only the typeface
 * changes.
 */
package com.evnorix.daihuobao.view.PagerRecyclerView;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class mColorTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 1.0f;

    public mColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With mMinScale 0.8 and enterPercent 0.5: 0.8 + 0.2 × 0.5 = 0.9.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // With mMinScale 0.8 and leavePercent 0.5: -0.2 × 0.5 + 1 = 0.9; at leavePercent 1 it
        // reaches 0.8.
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }
}
