package com.evnorix.daihuobao.ui.bean;

/**
 * An answer whose data is a plain string.
 */
public class EmptyStrBean {

    private int code;
    private String msg;
    /**
     * Null when the answer has no data.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
