package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * The tracking steps of a parcel, newest first (order/showDelivery).
 */
public class MyLogosticsBean {

    private int code;
    private String msg;
    /**
     * Newest first, so element 0 is the latest step; check for an empty list before reading it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * What happened at this step.
         */
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
