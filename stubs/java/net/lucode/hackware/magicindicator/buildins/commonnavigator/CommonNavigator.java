/* Stand-in for MagicIndicator 1.6.0 (not served here): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A tab strip built from a CommonNavigatorAdapter: the title views side by side in a horizontal
 * LinearLayout (inside a HorizontalScrollView unless adjust mode spreads them over the width),
 * with the indicator drawn behind them. Page events from the MagicIndicator select the titles and
 * move the indicator: while the user drags, the two titles involved enter and leave by the
 * drag's fraction; a selected page's title shows its selected state at once.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mEnablePivotScroll;
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private int mCurrentIndex;
    private float mLastScrollPosition = -1f;
    private boolean mScrollOnLayout;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAttached) {
                build();
            }
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        if (mAttached) {
            build();
        }
    }

    /** Spreads the titles evenly over the width instead of letting them scroll. */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        // The library's setter only stores the flag; this stub also rebuilds an attached
        // navigator.
        if (mAttached) {
            build();
        }
    }

    /** Scrolls the strip along with the pager's drag, keeping the current title centred. */
    public void setEnablePivotScroll(boolean enablePivotScroll) {
        mEnablePivotScroll = enablePivotScroll;
    }

    /** Rebuilds the tabs from the adapter. */
    private void build() {
        removeAllViews();
        mTitleViews.clear();
        mPositionDataList.clear();
        mIndicator = null;
        mScrollView = null;
        Context context = getContext();

        FrameLayout layers = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator goes first, so the titles are drawn over it (its background included).
        layers.addView(indicatorContainer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layers.addView(mTitleContainer, new FrameLayout.LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (mAdjustMode) {
            addView(layers, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(layers, new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            mTitleViews.add(titleView);
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            if (view.getParent() == mTitleContainer) {
                // The adapter handed back a view that is already a tab here; it is shown once.
                continue;
            }
            if (view.getParent() instanceof ViewGroup) {
                // A view the adapter kept from an earlier build.
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView(view, lp);
        }

        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            indicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        mLastScrollPosition = -1f;
        mScrollOnLayout = true;
        applySelection(mCurrentIndex);
        settle(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (IPagerTitleView titleView : mTitleViews) {
            PositionData data = new PositionData();
            if (titleView instanceof View) {
                View view = (View) titleView;
                data.mLeft = view.getLeft();
                data.mTop = view.getTop();
                data.mRight = view.getRight();
                data.mBottom = view.getBottom();
                if (titleView instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) titleView;
                    data.mContentLeft = measurable.getContentLeft();
                    data.mContentTop = measurable.getContentTop();
                    data.mContentRight = measurable.getContentRight();
                    data.mContentBottom = measurable.getContentBottom();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // After a rebuild or a size change the current title is brought into view.
        if ((changed || mScrollOnLayout) && mScrollView != null && !mPositionDataList.isEmpty()) {
            mScrollOnLayout = false;
            scrollToCenter(mCurrentIndex, 0f, false);
        }
    }

    // ---- IPagerNavigator ----

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        int count = mTitleViews.size();
        float scrollPosition = position + positionOffset;
        if (positionOffset == 0f || count < 2 || position + 1 >= count) {
            // A settling scroll may pass over pages on its way; only its target counts.
            if (mScrollState != ViewPager.SCROLL_STATE_SETTLING || position == mCurrentIndex) {
                settle(Math.min(position, Math.max(0, count - 1)));
            }
        } else if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            // Titles follow the finger; once released, onPageSelected shows the end state.
            if (mLastScrollPosition < 0f || scrollPosition >= mLastScrollPosition) {
                // Moving toward the next page: it enters while this one leaves.
                mTitleViews.get(position + 1).onEnter(position + 1, count, positionOffset, true);
                mTitleViews.get(position).onLeave(position, count, positionOffset, true);
            } else {
                // Moving back toward this page: it enters while the next one leaves.
                mTitleViews.get(position).onEnter(position, count, 1f - positionOffset, false);
                mTitleViews.get(position + 1).onLeave(position + 1, count, 1f - positionOffset, false);
            }
        }
        mLastScrollPosition = scrollPosition;

        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mScrollView != null && mEnablePivotScroll) {
            scrollToCenter(position, positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        mCurrentIndex = position;
        applySelection(position);
        settle(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollView != null && !mEnablePivotScroll) {
            scrollToCenter(position, 0f, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // ---- helpers ----

    private void applySelection(int selected) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                mTitleViews.get(i).onSelected(i, count);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
    }

    /** The pager rests on a page: that title has fully entered, every other has fully left. */
    private void settle(int position) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                mTitleViews.get(i).onLeave(i, count, 1f, i > position);
            }
        }
        if (position >= 0 && position < count) {
            mTitleViews.get(position).onEnter(position, count, 1f, true);
        }
    }

    private void scrollToCenter(int position, float positionOffset, boolean smooth) {
        if (mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(position, last)));
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(position + 1, last)));
        float center = current.horizontalCenter()
                + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
        int x = Math.max(0, (int) (center - mScrollView.getWidth() / 2f));
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
