package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * A page of the user's messages (index/noticeList).
 */
public class MessageBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The message's own id, which is not object_id.
         */
        private String id;
        /**
         * The id of what the message is about (an order, for order messages).
         */
        private String object_id;
        /**
         * The kind of message, which decides the screen a tap opens.
         */
        private int push_type;
        /**
         * 0 unread, 1 read.
         */
        private int status;
        private String title;
        /**
         * HTML.
         */
        private String content;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getObject_id() {
            return object_id;
        }

        public int getPush_type() {
            return push_type;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets a shown item be set to 1 without reloading the page. Fetching index/noticeDetail
         * marks the message read on the server.
         */
        public void setStatus(int status) {
            this.status = status;
        }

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
