/*
 * A text field that copies every edit into its ValueBean's Val and reports the bean through
 * ValueBeanEven. It can also supply an activity-result handler that fills in a picked address.
 * setValueBean and a ValueBeanEven must both be given before the first text change, since the
 * watcher uses both without null checks.
 */
package com.evnorix.daihuobao.Form.LiemView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;

import com.evnorix.daihuobao.Form.Bean.ValueBean;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;

public class MyEditText extends AppCompatEditText {
    private ValueBean Value_Bean;
    private ValueBean.onValueBeanEvenResult onValueBeanEvenResult;
    private ValueBean.ValueBeanEven Value_Bean_Even;

    public MyEditText(Context context, ValueBean.ValueBeanEven even) {
        super(context);
        InitView();
        Value_Bean_Even = even;
    }

    public MyEditText(Context context) {
        super(context);
        InitView();
    }

    public void setValue_Bean_Even(ValueBean.ValueBeanEven value_Bean_Even) {
        Value_Bean_Even = value_Bean_Even;
    }

    public void setValueBean(ValueBean valueBean) {
        Value_Bean = valueBean;
    }

    public ValueBean.onValueBeanEvenResult getonValueBeanEvenResult() {
        // Each call builds a new handler and stores it in the field; it acts only on request code
        // 1 with RESULT_OK, the code CreateRegion starts the address screen with, and it always
        // returns null.
        onValueBeanEvenResult = new ValueBean.onValueBeanEvenResult() {
            @Override
            public ValueBean onEvenResult(int requestCode, int resultCode, Intent data) {
                switch (requestCode) {
                    case 1:
                        if (resultCode == Activity.RESULT_OK) {
                            switch (Value_Bean.getType()) {
                                case "Region":
                                    MapAddresssBean addresss = (MapAddresssBean) data.getSerializableExtra("selectAddress");
                                    // Joins the three parts with tabs, e.g. province P, city C and
                                    // area A give P, tab, C, tab, A; setText then fires
                                    // onTextChanged, which writes the same string again and
                                    // reports the bean.
                                    Value_Bean.setVal(addresss.getProv() + "\t" + addresss.getCity() + "\t" + addresss.getArea());
                                    setText(Value_Bean.getVal());
                                    break;
                            }
                        }
                        break;
                }
                return null;
            }
        };
        return onValueBeanEvenResult;
    }

    private void InitView() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Value_Bean.setVal(s.toString());
                Value_Bean_Even.GetValueBean(Value_Bean);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
