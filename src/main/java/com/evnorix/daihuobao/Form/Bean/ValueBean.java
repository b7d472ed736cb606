/*
 * Carries one field's answer between a widget and the form: the widget writes Val, and the field
 * name and type travel with it. The two nested interfaces report a changed bean and deliver
 * activity results to a widget.
 */
package com.evnorix.daihuobao.Form.Bean;

import android.content.Intent;

public class ValueBean {
    private String Name;
    private String Val;
    /**
     * Filled only through the four-argument constructor or setVal_arr; the text, spinner and
     * region widgets write Val instead.
     */
    private String[] Val_arr;
    private String Type;
    private boolean is_choice = false;

    public void setIs_choice(boolean is_choice) {
        this.is_choice = is_choice;
    }

    public boolean isIs_choice() {
        return is_choice;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    public ValueBean() {

    }

    public ValueBean(String Type, String Name, String val) {
        this.Name = Name;
        this.Val = val;
        this.Type = Type;
    }

    public ValueBean(String Type, String name, String val, String[] val_arr) {
        this.Name = name;
        this.Val = val;
        this.Type = Type;
        this.Val_arr = val_arr;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setVal(String val) {
        Val = val;
    }

    public void setVal_arr(String[] val_arr) {
        Val_arr = val_arr;
    }

    public String getName() {
        return Name;
    }

    public String getVal() {
        return Val;
    }

    public String[] getVal_arr() {
        return Val_arr;
    }

    /**
     * Widgets call GetValueBean with their updated bean; each implementation in these files
     * returns null, so callers ignore the result.
     */
    public interface ValueBeanEven {
        public ValueBean GetValueBean(ValueBean even);
    }

    /**
     * Called with the values from onActivityResult; FormBoxs.onResult passes every result to every
     * collected handler, so each must check requestCode itself.
     */
    public interface onValueBeanEvenResult {
        public ValueBean onEvenResult(int requestCode, int resultCode, Intent data);
    }
}
