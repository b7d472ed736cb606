/*
 * Adapts a map of ValueBean options for an Android Spinner, showing each bean's name as a centred
 * white label on grey. The constructor fixes the key order in an array, and every position lookup
 * (item, view and getValueBean) goes through that array into the map. getValueBean hands back one
 * reused ValueBean whose val is the key at the given position.
 */
package com.evnorix.daihuobao.Form.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evnorix.daihuobao.Form.Bean.ValueBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class mSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private ValueBean Value_Bean;
    private Context mcontext;
    private Map<String, ValueBean> ControlData = new HashMap<>();
    /**
     * Filled once in the constructor in the map's iteration order; position i means key
     * ControlDataKay[i].
     */
    private String[] ControlDataKay;
    private ValueBean.ValueBeanEven Value_Bean_Even;
    private ValueBean.onValueBeanEvenResult onValueBeanEvenResult;

    public mSpinnerAdapter(Context context, ValueBean.ValueBeanEven ValueBean_Even, Map<String, ValueBean> ControlData) {
        this.mcontext = context;
        this.ControlData = ControlData;
        this.Value_Bean_Even = ValueBean_Even;

        ControlDataKay = new String[ControlData.size()];
        int i = 0;
        Iterator<String> it = ControlData.keySet().iterator();
        while (it.hasNext()) {
            ControlDataKay[i] = it.next();
            i++;
        }
    }

    public ValueBean.onValueBeanEvenResult getonValueBeanEvenResult() {
        onValueBeanEvenResult = new ValueBean.onValueBeanEvenResult() {
            @Override
            public ValueBean onEvenResult(int requestCode, int resultCode, Intent data) {
                return null;
            }
        };
        return onValueBeanEvenResult;
    }

    public ValueBean getValueBean(int postion) {
        // Created on first use and then reused, so every call returns the same object; a caller
        // holding an earlier result sees its val overwritten by the next call.
        if (Value_Bean == null)
            Value_Bean = new ValueBean();
        // Only val is set, and it is the map key, not any field of the bean stored under that key.
        Value_Bean.setVal(ControlDataKay[postion]);
        return Value_Bean;
    }

    @Override
    public int getCount() {
        return ControlData.size();
    }

    @Override
    public Object getItem(int postion) {
        return ControlData.get(ControlDataKay[postion]);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which do not follow an item if the key order changes.
        return false;
    }


    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new TextView is built on every call, for both the closed
        // spinner and the drop-down.
        View view = getliemView(postion);
        view.setBackgroundColor(Color.parseColor("#b6b6b6"));
        return view;
    }

    @Override
    public View getDropDownView(int postion, View convertView, ViewGroup parent) {
        // The drop-down rows use the same label as the closed spinner.
        return getliemView(postion);
    }

    public View getliemView(int postion) {
        TextView text = new TextView(mcontext);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#ffffff"));
        text.setBackgroundColor(Color.parseColor("#b6b6b6"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        text.setPadding(0,15,0, 15);
        // Each key must map to a non-null bean, because getName is called on it directly.
        ValueBean val = ControlData.get(ControlDataKay[postion]);
        text.setText(val.getName());
        text.setTag(val);
        return text;
    }
}
