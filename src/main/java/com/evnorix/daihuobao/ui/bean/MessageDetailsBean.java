/*
 * Holds the answer for a single message: code and msg from the response, plus data with the
 * message's title, HTML body and creation time, each read through its own getter and none of them
 * settable.
 */
package com.evnorix.daihuobao.ui.bean;

/**
 * One message (index/noticeDetail); reading it marks it read.
 */
public class MessageDetailsBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        /**
         * HTML.
         */
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
