package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * The kinds of feedback a user can pick from (public/feedbackType).
 */
public class FeedbackTypeBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The name shown for the type. The JSON key is "typename", one word.
         */
        private String typename;

        public String getTypename() {
            return typename;
        }
    }
}
