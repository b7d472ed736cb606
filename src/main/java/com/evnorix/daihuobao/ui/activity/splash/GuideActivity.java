/*
 * Shows a three-page swipeable intro and then leads to the main screen. initData records the
 * IS_FIRST flag, inflates three layouts and wires the entry button, which is found only in the
 * third page. It then hands the three views to GuidePageAdapter, which serves these prebuilt views
 * to the ViewPager by position. Tapping the button starts MainActivity in a fresh task and closes
 * this screen.
 */
package com.evnorix.daihuobao.ui.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.utils.SpUtils;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    private ViewPager vpGuide;
    private boolean isOpen;
    private boolean isPress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        vpGuide=(ViewPager)findViewById(R.id.vp_guide);
    }

    @Override
    public void initData() {
        // The flag is written before any page is shown, so it is set even if the user leaves
        // before reaching the last page.
        SpUtils.putData(mContext, "IS_FIRST",1);
        //布局
        LayoutInflater inflater= getLayoutInflater();
        View view1=inflater.inflate(R.layout.layout_guide1,null);
        View view2=inflater.inflate(R.layout.layout_guide2,null);
        View view3=inflater.inflate(R.layout.layout_guide3,null);
        //查找布局中是否有进入主页按钮
        RelativeLayout rlMain=(RelativeLayout)view3.findViewById(R.id.rl_tomain);
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });
        //获取布局对象
        ArrayList<View> views=new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);

        GuidePageAdapter pageAdapter=new GuidePageAdapter(views);
        vpGuide.setAdapter(pageAdapter);
    }

    private void toMainActivity() {
        Intent intent=new Intent(mContext, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so Back from
        // MainActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The views are created once in initData and reused, so each position always maps to the same
     * view object.
     */
    public class GuidePageAdapter extends PagerAdapter {
        private ArrayList<View> views;
        public GuidePageAdapter(ArrayList<View> views) {
            this.views=views;
        }

        /**
         * 返回View的个数
         */
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
