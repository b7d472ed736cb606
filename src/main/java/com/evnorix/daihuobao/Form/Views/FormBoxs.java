/*
 * Turns a list of FromBean into a vertical stack of rows and gathers their answers.
 * SetOriginalData stores the list and activity, then InitView clears everything and builds one
 * FoemBoxsChilckView per bean in list order, keyed by field name. InitView also collects each
 * row's activity-result handler. submit returns every row's current ValueBean in key order. The
 * host activity has to pass its onActivityResult calls to onResult, or Region and PictureSelector
 * rows never get their results.
 */
package com.evnorix.daihuobao.Form.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnorix.daihuobao.Form.Bean.FromBean;
import com.evnorix.daihuobao.Form.Bean.ValueBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
Type 控件类型说明
-----简略信息-----
EditText                字符输入框
Edit                    长文本输入框
Spinner                 下拉单选框
CheckBox                多选框
Region                  地区选择器
PictureSelector         图片选择器
*/

//控件核心
public class FormBoxs extends LinearLayout {
    /**
     * Insertion order keeps submit in list order; a repeated name replaces the stored row at its
     * first position, so submit returns the later row's bean there while both rows stay on screen.
     */
    private Map ChilckData = new LinkedHashMap<String, FoemBoxsChilckView>();
    /**
     * Each element must be a FromBean, or the cast in InitView throws ClassCastException.
     */
    private ArrayList ControlDataList;
    private Context mcontext;
    private Activity mactivity;
    private int widthPixels;
    private int heightPixels;
    /**
     * Holds one entry per row, null for rows without a handler; onResult skips the nulls.
     */
    private List onValueBeanEvenResultList = new ArrayList();

    public FormBoxs(Context context) {
        super(context);
        mcontext = context;
    }

    public FormBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    public FormBoxs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        setOrientation(LinearLayout.VERTICAL);

    }

    //设置原始数据结构
    public void SetOriginalData(ArrayList arrayList, Activity activity) {
        ControlDataList = arrayList;
        mactivity = activity;
        InitView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures children again after super already did.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    private void Init() {
        // Full screen size in pixels, handed to each row's SetWidthAndHeight.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }


    //初始化界面
    private void InitView() {
        Init();
        // A new set of fields replaces the rows and result handlers of the previous one.
        removeAllViews();
        ChilckData.clear();
        onValueBeanEvenResultList.clear();
        setOrientation(VERTICAL);
        for (int i = 0; i < ControlDataList.size(); i++) {
            FromBean fromBean = (FromBean) ControlDataList.get(i);
            FoemBoxsChilckView chilckView = new FoemBoxsChilckView(mcontext, fromBean);
            // Has to come before the row's InitView so the picture selector's adapter receives the
            // activity.
            chilckView.setActivity(mactivity);
            chilckView.InitView();
            chilckView.SetWidthAndHeight(widthPixels, heightPixels);
            String name = fromBean.getName();
            ChilckData.put(name, chilckView);
            LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 10);
            // Inserting at index i keeps screen order equal to list order; the 10 pixel bottom
            // margin separates rows.
            addView((View) ChilckData.get(name), i, params);
            onValueBeanEvenResultList.add(chilckView.getOnValueBeanEvenResult());
        }
    }

    //返回数据
    public List submit() {
        List list = new ArrayList();
        Set set = ChilckData.keySet();
        Object names[] = set.toArray();
        for (int i = 0; i < names.length; i++) {
            FoemBoxsChilckView pview = (FoemBoxsChilckView) ChilckData.get(names[i]);
            ValueBean valueBean = pview.getValueBean();
            list.add(valueBean);
        }
        return list;
    }

    //事件监听
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Every handler receives every result, whatever the request code; each handler decides for
        // itself whether the code is its own.
        for (int i = 0; i < onValueBeanEvenResultList.size(); i++) {
            if (onValueBeanEvenResultList.get(i) != null) {
                ((ValueBean.onValueBeanEvenResult) onValueBeanEvenResultList.get(i)).onEvenResult(requestCode, resultCode, data);
            }
        }
    }

    private void InitData() {

    }
}
