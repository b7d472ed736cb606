package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * The fixed fees the user asks for each kind of promotion (publics/userFlatfee).
 */
public class GudingfeiBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * Null when the answer has no data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 1 short video, 2 mixed live stream, 3 dedicated live stream.
         */
        private int type;
        /**
         * Kept as the string sent, e.g. "100", not parsed to a number.
         */
        private String flat_fee;

        public int getType() {
            return type;
        }

        public String getFlat_fee() {
            return flat_fee;
        }
    }
}
