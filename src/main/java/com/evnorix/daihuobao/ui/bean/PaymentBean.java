package com.evnorix.daihuobao.ui.bean;

/**
 * What the app needs to pay an order (new/v1.Payment.order/paymenting): WeChat's pay request
 * fields, or for Alipay the whole signed order string in sign.
 */
public class PaymentBean {

    private int code;
    /**
     * This answer's key is message, not msg as in the other answers.
     */
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private Ilem payment;

        public Ilem getPayment() {
            return payment;
        }
    }

    public static class Ilem {

        private String appid;
        private String prepayid;
        /**
         * The merchant id (WeChat's partnerId).
         */
        private String mch_id;
        private String noncestr;
        /**
         * Text, as WeChat's pay request takes it.
         */
        private String timestamp;
        /**
         * WeChat's package value.
         */
        private String packagesrc;
        /**
         * Passed on unchanged. A WeChat signature covers the other fields, and the Alipay string
         * is signed as a whole.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackagesrc() {
            return packagesrc;
        }

        public String getSign() {
            return sign;
        }
    }
}
