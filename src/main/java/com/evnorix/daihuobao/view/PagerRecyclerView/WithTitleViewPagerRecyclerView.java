/*
 * Shows a tab strip of category names above a ViewPager with one RecyclerViewFragment per
 * category. Calls must come in order: InitView inflates the layout and creates the pager adapter
 * and the title adapter with no titles, and SetRecyclerViewOnScrollListener stores the listener.
 * setData then turns each category into a title and a fragment, and initData notifies both
 * adapters so titles and pages appear. The pager adapter holds Fragmentlist itself, so fragments
 * appended by setData become pages without a new adapter. Tapping a title switches the page and
 * bolds that title, and the indicator line follows swipes through ViewPagerHelper.
 */
package com.evnorix.daihuobao.view.PagerRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.activity.course.Adapter.RecyclerViewFragmentOnScrollListener;
import com.evnorix.daihuobao.ui.bean.GoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WithTitleViewPagerRecyclerView extends LinearLayout {

    private Context mContext;
    /**
     * Same list object the ViewPagerAdapter reads; setData appends to it.
     */
    private List<Fragment> Fragmentlist = new ArrayList<>();
    private FragmentManager fragmentManager;
    private RecyclerViewFragmentOnScrollListener recyclerViewFragmentOnScrollListener;

    private MagicIndicator indicator_one;
    private ViewPager viewpager;
    /**
     * Category names; entry i titles the page holding fragment i.
     */
    private String KeyStr[];
    private ViewPagerAdapter adapter;

    private List<GoodsBean.DataBean> mList = new ArrayList<>();
    /**
     * Same fragments as Fragmentlist, typed so nested scrolling can be toggled on each.
     */
    private List<RecyclerViewFragment> RecyclerfragmentList= new ArrayList<>();
    private NavigatorAdapter Navigatoradapter;

    public WithTitleViewPagerRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public WithTitleViewPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Must run before initData, which notifies the adapters created here.
     */
    public void InitView(FragmentManager fm) {

        this.fragmentManager = fm;
        LayoutInflater.from(mContext).inflate(R.layout.view_title_pager_recycler_view, this);
        indicator_one = (MagicIndicator) findViewById(R.id.indicator_one);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        initViewPager();
        initIndicator();

    }

    private void initViewPager() {
        adapter = new ViewPagerAdapter(fragmentManager, Fragmentlist);
        viewpager.setAdapter(adapter);


    }

    public void initData() {
        adapter.notifyDataSetChanged();
        // Hands the new titles to the navigator; getCount follows the array, so the strip only
        // shows titles after this and the notify below.
        Navigatoradapter.setData(KeyStr);
        Navigatoradapter.notifyDataSetChanged();



    }

    /**
     * The scroll listener is copied into each fragment here, so SetRecyclerViewOnScrollListener
     * must be called first. Fragments are appended to both lists while KeyStr is rebuilt from data
     * alone.
     */
    public void setData(List<GoodsBean.DataBean> data) {
        mList = data;
        KeyStr = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            GoodsBean.DataBean dataBean = mList.get(i);
            KeyStr[i] = dataBean.getCate_name();
            RecyclerViewFragment fragment = new RecyclerViewFragment();
            fragment.SetRecyclerViewOnScrollListener(recyclerViewFragmentOnScrollListener);
            fragment.setGoodsDataBean(dataBean);
            // On the first call i equals the list size, so this appends.
            RecyclerfragmentList.add(i,fragment);
            Fragmentlist.add(fragment);
        }
    }

    private void initIndicator() {
        // The strip starts with zero titles until initData supplies KeyStr.
        String[] mDataList = new String[]{};

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setEnablePivotScroll(true);
        Navigatoradapter = new NavigatorAdapter(mContext, mDataList);
        commonNavigator.setAdapter(Navigatoradapter);
        indicator_one.setNavigator(commonNavigator);
        indicator_one.setAddStatesFromChildren(true);
        // Links the indicator to the pager so the tab strip and line follow swipes and page
        // changes.
        ViewPagerHelper.bind(indicator_one, viewpager);


    }


    private class NavigatorAdapter extends CommonNavigatorAdapter {
        Context context;
        /**
         * Title views are cached by position, so two categories with the same name each have
         * their own view.
         */
        private Map<Integer,  ColorTransitionPagerTitleView> SelectBigPagerTitleViewList = new HashMap<Integer,  ColorTransitionPagerTitleView>();
        private String[] str;

        NavigatorAdapter(Context context, String[] str) {
            this.str = str;
            this.context = context;
        }

        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {

            // Every view stored in the cache is created below as mColorTransitionPagerTitleView,
            // so the cast from the map's value type holds. A cached view is returned as built,
            // keeping the text it first got even if setData later supplies other titles.
            mColorTransitionPagerTitleView simplePagerTitleView = (mColorTransitionPagerTitleView) SelectBigPagerTitleViewList.get(index);

            if (simplePagerTitleView == null) {
                simplePagerTitleView = new mColorTransitionPagerTitleView(context);
                simplePagerTitleView.setMinWidth(120);

                simplePagerTitleView.setText(str[index]);
                simplePagerTitleView.setTextSize(12);
                // Selected and normal colours are both black, so the colour transition shows no
                // change; selection shows through the bold typeface from onEnter and the indicator
                // line.
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.getPaint().setFakeBoldText(false);





                SelectBigPagerTitleViewList.put(index, simplePagerTitleView);

                final mColorTransitionPagerTitleView finalSimplePagerTitleView = simplePagerTitleView;
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears fake bold on every cached title before bolding the tapped one, so
                        // at most one cached title is fake-bold at a time. Swipes change the
                        // typeface through onEnter and onLeave but do not touch fake bold.
                        Iterator iter = SelectBigPagerTitleViewList.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            ColorTransitionPagerTitleView val = (ColorTransitionPagerTitleView) entry.getValue();
                            val.getPaint().setFakeBoldText(false);
                        }
                        viewpager.setCurrentItem(index);
                        finalSimplePagerTitleView.getPaint().setFakeBoldText(true);
                    }
                });
            }


            return simplePagerTitleView;
        }




        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // In wrap-content mode the line is as wide as the title text.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setRoundRadius(5);
            indicator.setColors(Color.parseColor("#fd84b4"));
            indicator.setStartInterpolator(new AccelerateDecelerateInterpolator());
            indicator.setBackgroundColor(Color.parseColor("#f7f7f7"));
            return indicator;
        }

        /**
         * Only replaces the array; the caller must call notifyDataSetChanged for the strip to
         * rebuild.
         */
        public void setData(String[] mDataList) {
           this. str = mDataList;
        }
    }

    public void SetRecyclerViewOnScrollListener(RecyclerViewFragmentOnScrollListener recyclerViewFragmentOnScrollListener) {
        this.recyclerViewFragmentOnScrollListener = recyclerViewFragmentOnScrollListener;

    }

    public void SetRecyclerViewNestedScrollingEnabled(boolean enabled) {

        // Reaches every fragment made by setData; those whose view is not yet created ignore the
        // call.
        for (int i = 0; i < RecyclerfragmentList.size(); i++) {
            RecyclerViewFragment fragment = RecyclerfragmentList.get(i);
            fragment.SetRecyclerViewNestedScrollingEnabled(enabled);
        }
    }


    public class ViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Keeps the caller's list itself, so getCount reflects fragments appended later once
            // notifyDataSetChanged is called.
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int i) {

            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // position i yet.
            return fragmentList.get(i);
        }
    }




    public void fullScroll(int position) {

    }

}
