/*
 * A HorizontalScrollView that shows a row of item views inside one horizontal LinearLayout, with
 * two setup paths. InitData wraps the list from setTemplateViewList in a new LinearLayout, makes
 * this view each item's click listener, and adds that layout as the single child. initDatas
 * instead reuses that first child as the container and fills it from an adapter through
 * loadFirstChild, which records each view's index in mViewPos. initDatas returns early while there
 * is no child, so InitData or an inflated child must come first.
 */
package com.evnorix.daihuobao.view.HorizontalScrollView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.view.Base.ViewChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener
{
    /**
     * 布局动态创建用的父布局
     */
    private ViewGroup parent;

    /**
     * LinearLayout中的View
     */
    private List<View> TemplateViewList;

    /**
     * 当前最后一个图片下标
     */
    private int mCurrentIndex;

    private final Context mContext;

    /**
     * 数据适配器
     */
    private HorizontalScrollViewAdapter mAdapter;

    /**
     * 每个子View的宽度
     */
    private int mChildWidth;

    /**
     * 每个子View的高度
     */
    private int mChildHeight;

    /**
     * 每屏幕最多显示的个数
     */
    private int mCountOneScreen;

    /**
     * 屏幕的宽度
     */
    private int mScreenWitdh;

    /**
     * HorizontalListView中的Item改变监听
     */
    private ViewChangeListener mListener;
    /**
     * 存储所有的View，横向排列
     */

    private Map<View, Integer> mViewPos = new HashMap<View, Integer>();

    private int screenWidth;

    public MyHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext=context;
    }

    public MyHorizontalScrollView(Context context)
    {

        super(context);
        mContext=context;
    }
//创建HorizontalScrollViewItem
    public View CreatePromptTitleIlem(String MessageString)
    {
        // The item is a wrap-content LinearLayout holding one centered black TextView; it gets a
        // click listener only when InitData adds it.
        LinearLayout LinearLayoutMy=new LinearLayout(mContext);
        LinearLayoutMy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView ItemTextView=new TextView(mContext);
        ItemTextView.setText(MessageString);
        ItemTextView.setTextColor(Color.BLACK);
        ItemTextView.setGravity(Gravity.CENTER);
        LinearLayoutMy.addView(ItemTextView);
        return LinearLayoutMy;
    }

    public void setTemplateViewList(List<View> list)
    {
        TemplateViewList=list;
    }
    public void InitData(){
        mAdapter=new HorizontalScrollViewAdapter(mContext);
        mAdapter.setTemplateViewList(TemplateViewList);
        // A HorizontalScrollView accepts just one direct child, so all items go into this
        // LinearLayout, whose default orientation is horizontal.
        LinearLayout FatherLayout=new LinearLayout(mContext);
        FatherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        for(int i=0;i<TemplateViewList.size();i++) {
            View ItemView = TemplateViewList.get(i);
            ItemView.setOnClickListener(this);
            FatherLayout.addView(ItemView);

        }
        // Calling InitData again would add a second direct child, which HorizontalScrollView
        // rejects with an IllegalStateException.
        addView(FatherLayout);
    }
    public void initDatas(HorizontalScrollViewAdapter adapter)
    {
        if (getChildCount() == 0 || adapter == null)// 如果没有子视图或者适配器为空
            return;

        mAdapter = adapter;
        // The existing first child becomes the container, so it has to be a ViewGroup for this
        // cast to succeed.
        parent = (ViewGroup) getChildAt(0);
        // 获得适配器中第一个View
        View view = adapter.getView(0, null, parent);
        parent.addView(view);

        // Item size is measured only on the first call; later calls reuse the cached size and
        // mCountOneScreen.
        if (mChildWidth == 0 && mChildHeight == 0)
        {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mChildHeight = view.getMeasuredHeight();
            mChildWidth = view.getMeasuredWidth();
            // Enough items to fill the screen plus two extra; a zero-width item counts as 1 px.
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080 px screen with 200 px items gives 1080 / 200 + 2 = 7 items per load.
            mCountOneScreen = screenWidth/Math.max(mChildWidth, 1) + 2;// 计算每次加载多少个View
        }
        // 加载第一页的View, no more than the adapter has
        loadFirstChild(Math.min(mCountOneScreen, adapter.getCount()));
    }
    /**
     * 第一次初始化时加载第一页
     *
     * @param count
     *            加载的个数
     */
    public void loadFirstChild(int count)
    {
        // Clearing both the container and the index map first means a reload starts from an empty
        // row, and mViewPos holds only views that are currently shown.
        parent.removeAllViews();
        mViewPos.clear();
        for (int i = 0; i < count; i++)
        {
            View view = mAdapter.getView(i, null, parent);
            // 为HorizontalListView中的item设置点击监听
            view.setOnClickListener(MyHorizontalScrollView.this);
            parent.addView(view);
            mViewPos.put(view, i);
            // Ends as count - 1, the last loaded index; it stays unchanged when count is 0.
            mCurrentIndex = i;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
