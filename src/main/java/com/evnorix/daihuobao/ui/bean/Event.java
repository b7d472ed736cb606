package com.evnorix.daihuobao.ui.bean;

/**
 * An EventBus message: a code saying what happened, and its data if any.
 */
public class Event<T> {

    private int code;
    private T data;

    /**
     * Data stays null. Receivers tell such events apart by code alone.
     */
    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
