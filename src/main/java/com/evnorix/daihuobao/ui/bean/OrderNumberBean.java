/*
 * Pairs an integer code and message with a nested DataBean holding seven integer counters, all
 * exposed through plain accessors with no validation or derived values.
 */
package com.evnorix.daihuobao.ui.bean;

public class OrderNumberBean {

    /**
     * Primitive, so an absent value reads as 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set; getData() returns it as is, so callers must check it before reading the
     * counters.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance; its seven int fields default
     * to 0, which cannot be told apart from an explicit zero.
     */
    public static class DataBean {

        private int shz;
        private int yqx;
        private int yjj;
        private int dfh;
        private int yfh;
        private int dhz;
        private int ywc;

        public int getShz() {
            return shz;
        }

        public void setShz(int shz) {
            this.shz = shz;
        }

        public int getYqx() {
            return yqx;
        }

        public void setYqx(int yqx) {
            this.yqx = yqx;
        }

        public int getYjj() {
            return yjj;
        }

        public void setYjj(int yjj) {
            this.yjj = yjj;
        }

        public int getDfh() {
            return dfh;
        }

        public void setDfh(int dfh) {
            this.dfh = dfh;
        }

        public int getYfh() {
            return yfh;
        }

        public void setYfh(int yfh) {
            this.yfh = yfh;
        }

        public int getDhz() {
            return dhz;
        }

        public void setDhz(int dhz) {
            this.dhz = dhz;
        }

        public int getYwc() {
            return ywc;
        }

        public void setYwc(int ywc) {
            this.ywc = ywc;
        }
    }
}
