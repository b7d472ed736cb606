/*
 * Carries one page of order/myOrder, where data is the list of the user's taken orders, each with
 * its status, goods cover and name, price range, commission rate and shipping fields. order_status
 * is the only field with a setter, and every other field is read through its getter.
 */
package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * A page of the user's taken orders (order/myOrder).
 */
public class OrderBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String goods_id;
        private String orderno;
        /**
         * 1 under review, 2 cancelled, 3 refused, 4 waiting for delivery, 5 shipped, 6 promoting,
         * 7 finished.
         */
        private int order_status;
        /**
         * The status as text from the server, next to the numeric order_status; setOrder_status
         * does not touch it, so after a local change the two can disagree.
         */
        private String order_status_txt;
        private String goods_cover;
        private String name;
        /**
         * With max_price it gives the price: when max_price is "0.00" the goods have the one price
         * min_price; otherwise the two bound a range.
         */
        private String min_price;
        /**
         * "0.00" when the goods have a single price (min_price); never null.
         */
        private String max_price;
        private String employ_rate;
        /**
         * The same three shipping fields that OrderBean's detail counterpart,
         * OrderDetailsBean.DataBean, also carries.
         */
        private String logistics_no;
        private String logistics_code;
        private String logistics;

        public String getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getOrder_status() {
            return order_status;
        }

        /**
         * Changes only the value held in this object; nothing is sent to the server.
         */
        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_status_txt() {
            return order_status_txt;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getName() {
            return name;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public String getEmploy_rate() {
            return employ_rate;
        }

        public String getLogistics_no() {
            return logistics_no;
        }

        public String getLogistics_code() {
            return logistics_code;
        }

        public String getLogistics() {
            return logistics;
        }
    }
}
