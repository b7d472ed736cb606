/*
 * Renders each entry of a map of ValueBean items as a tappable grey chip in a RecyclerView and
 * tracks which ones are chosen. The constructor that takes the map copies its keys into an array,
 * so a list position picks a bean, and onBindViewHolder builds a fresh chip on every bind. Each
 * tap flips the bean's is_choice flag, recolours the chip and adds or removes the bean's val in
 * ValueBeanList. GetValue then packs that list into a new ValueBean and hands it to the
 * ValueBeanEven listener.
 */
package com.evnorix.daihuobao.Form.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.Form.Bean.ValueBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    private Map<String, ValueBean> ValueBeanDate;
    /**
     * Raw Map shared with the caller by reference; its values are cast to ValueBean when read, and
     * its size is the item count.
     */
    public Map ControlData = new HashMap<String, ValueBean>();//分给自己的数据
    /**
     * Position-to-key table: index i holds the i-th key in the map's iteration order.
     */
    public String[] ControlDataKay;
    public Context mcontext;
    //已选中的值
    public List<String> ValueBeanList = new ArrayList<String>();
    private ValueBean.ValueBeanEven valueBeanEven;
    private ValueBean.onValueBeanEvenResult onValueBeanEvenResult;

    public MyRecyclerViewAdapter(Context mcontext, ValueBean.ValueBeanEven valueBeanEven) {
        this.mcontext = mcontext;
        this.valueBeanEven = valueBeanEven;
    }

    public MyRecyclerViewAdapter(Context mcontext, ValueBean.ValueBeanEven valueBeanEven, Map ControlData) {
        this.mcontext = mcontext;
        this.ControlData = ControlData;
        this.valueBeanEven = valueBeanEven;
        // Built once from the map's current keys; the map must not gain or lose keys afterwards,
        // since positions index this array.
        ControlDataKay = new String[ControlData.size()];
        int i = 0;
        Iterator<String> it = ControlData.keySet().iterator();
        while (it.hasNext()) {
            ControlDataKay[i] = it.next();
            i++;
        }
    }

    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is an empty LinearLayout; the chip inside it is created at bind time.
        return new ViewHolder(new LinearLayout(mcontext));
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, final int position) {
        //chip  生成一个控件
        TextView chip = new TextView(mcontext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(5, 5, 5, 5);
        chip.setLayoutParams(params);
        chip.setTextColor(Color.parseColor("#ffffff"));

        chip.setBackgroundColor(Color.parseColor("#b6b6b6"));
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(0, 15, 0, 15);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ValueBean ChoiceValueBean = (ValueBean) ControlData.get(ControlDataKay[position]);
        chip.setText(ChoiceValueBean.getName());
        chip.setTag(ChoiceValueBean);
        // A rebound chip (scrolled off and back) shows its bean's state, not just the grey above.
        if (ChoiceValueBean.isIs_choice()) chip.setBackgroundColor(Color.parseColor("#4e6ef2"));
        //点击事件
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValueBean ChoiceValueBean = (ValueBean) view.getTag();
                // The bean's own flag decides the toggle, not the chip's colour, so the state
                // survives rebinding.
                if (!ChoiceValueBean.isIs_choice()) {
                    ChoiceValueBean.setIs_choice(true);
                    view.setBackgroundColor(Color.parseColor("#4e6ef2"));
                    ValueBeanList.add(ChoiceValueBean.getVal());
                } else {
                    ChoiceValueBean.setIs_choice(false);
                    view.setBackgroundColor(Color.parseColor("#b6b6b6"));
                    // remove(Object) drops only the first equal string, so if two beans share a
                    // val, deselecting either removes one copy of it.
                    ValueBeanList.remove(ChoiceValueBean.getVal());
                }
                // Runs after every tap, including a deselect that empties the list, which reports
                // an empty array.
                GetValue();
                view.setTag(ChoiceValueBean);
            }
        });
        // A recycled holder still holds the chip from its last bind, so it is cleared before the
        // new chip is added.
        holder.itemView.removeAllViews();
        holder.itemView.addView(chip);
    }

    public void GetValue() {
        String[] terminalArray = new String[ValueBeanList.size()];
        ValueBean ChiocedValueBean = new ValueBean();
        ChiocedValueBean.setVal_arr(ValueBeanList.toArray(terminalArray));
        // Example: choosing beans with val "1" then "3" gives val_arr {"1","3"} and val "[1, 3]";
        // deselecting "1" then gives "[3]".
        ChiocedValueBean.setVal(Arrays.toString(ChiocedValueBean.getVal_arr()));
        //把选择为true的值集合传出去
        valueBeanEven.GetValueBean(ChiocedValueBean);
    }

    /**
     * 用来获取intent返回值
     */
    public ValueBean.onValueBeanEvenResult getonValueBeanEvenResult() {
        onValueBeanEvenResult = new ValueBean.onValueBeanEvenResult() {
            @Override
            public ValueBean onEvenResult(int requestCode, int resultCode, Intent data) {

                return null;
            }
        };
        return onValueBeanEvenResult;
    }

    @Override
    public int getItemCount() {
        return ControlData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = (LinearLayout) itemView;
        }
    }
}
