/*
 * A dropdown whose entries come from the FromBean's option map through mSpinnerAdapter. Choosing
 * an entry replaces Value_Bean with the adapter's bean for that position, stamps the field name on
 * it and reports it upward. The adapter's own callback copies a value into the current Value_Bean
 * and reports that too. The adapter's activity-result handler is exposed for the form to forward
 * results.
 */
package com.evnorix.daihuobao.Form.LiemView;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evnorix.daihuobao.Form.Adapters.mSpinnerAdapter;
import com.evnorix.daihuobao.Form.Bean.FromBean;
import com.evnorix.daihuobao.Form.Bean.ValueBean;

//单选
public class MySpinner extends AppCompatSpinner {
    private mSpinnerAdapter mSpinner_adapter;
    private Context mcontext;
    private ValueBean Value_Bean;
    private ValueBean.onValueBeanEvenResult onValueBeanEvenResult;

    public MySpinner(Context context) {
        super(context);
        mcontext = context;
        InitView();
    }

    public MySpinner(Context context, final ValueBean.ValueBeanEven even, final FromBean fromBean) {
        super(context);
        mcontext = context;
        mSpinner_adapter = new mSpinnerAdapter(mcontext, new ValueBean.ValueBeanEven() {
            @Override
            public ValueBean GetValueBean(ValueBean valueBean) {
                // Needs Value_Bean already set, either by setValueBean, which CreateSpinner calls
                // right after construction, or by an earlier selection.
                Value_Bean.setVal(valueBean.getVal());
                even.GetValueBean(Value_Bean);
                return null;
            }
        }, fromBean.getData());
        //添加选中监听器
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Value_Bean = mSpinner_adapter.getValueBean(i);
                Value_Bean.setName(fromBean.getName());
                even.GetValueBean(Value_Bean);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        onValueBeanEvenResult = mSpinner_adapter.getonValueBeanEvenResult();
        InitView();
    }

    private void InitView() {
        // Width 0 with weight 5 against the title's weight 2 in a horizontal row: a 700 px row
        // gives about 200 px to the title and 500 px to the spinner.
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5));
        setPadding(20, 10, 20, 10);
        // With the one-argument constructor mSpinner_adapter is still null here, so no adapter is
        // set.
        setAdapter(mSpinner_adapter);
    }

    public ValueBean.onValueBeanEvenResult getonValueBeanEvenResult() {
        return onValueBeanEvenResult;
    }

    public void setValueBean(ValueBean valueBean) {
        Value_Bean = valueBean;
    }
}
