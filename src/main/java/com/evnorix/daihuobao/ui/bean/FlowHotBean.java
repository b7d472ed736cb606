package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * The hot search keywords (public/keywordList).
 */
public class FlowHotBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * check is never in the JSON, so every reload starts with all tags not highlighted.
     */
    public static class DataBean {

        private String keyword;
        /**
         * Whether the tag is highlighted on screen; set by the app, not sent by the server.
         */
        private boolean check;

        public String getKeyword() {
            return keyword;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
