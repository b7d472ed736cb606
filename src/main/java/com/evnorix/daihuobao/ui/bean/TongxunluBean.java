package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;

/**
 * A contact from the phone's address book. Serializable: it is returned to the address screen in
 * an Intent.
 */
public class TongxunluBean implements Serializable {

    /**
     * Both fields are Strings, so the object serializes as is for the Intent.
     */
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
