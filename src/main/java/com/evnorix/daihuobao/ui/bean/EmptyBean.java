package com.evnorix.daihuobao.ui.bean;

/**
 * An answer that carries only its code and message.
 */
public class EmptyBean {

    /**
     * No data field, so any data in the answer is ignored.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
