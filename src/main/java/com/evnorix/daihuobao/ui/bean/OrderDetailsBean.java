/*
 * Holds the answer for one taken order, where data carries the order's status with its cancel and
 * refusal reasons, the promotion link and timeline, the delivery address, the goods with price
 * range and commission rate, the order number and time, the shipping fields and the tracking steps
 * in kuaidi. Unlike OrderBean.DataBean, every field here is read-only, reached through a getter
 * with no setter. The order_status codes and the max_price rule are the same as in the list bean,
 * so a value read on the list means the same here.
 */
package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * One taken order with its goods, delivery address and parcel tracking (order/orderDetail).
 */
public class OrderDetailsBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String goods_id;
        /**
         * 1 under review, 2 cancelled, 3 refused, 4 waiting for delivery, 5 shipped, 6 promoting,
         * 7 finished.
         */
        private int order_status;
        private String order_status_txt;
        /**
         * Why the order was cancelled, the counterpart of check_cause for status 2 rather than 3.
         */
        private String cancel_cause;
        /**
         * Why the order was refused.
         */
        private String check_cause;
        /**
         * The link of the user's promotion, once promoting.
         */
        private String goods_link;
        /**
         * When the promotion runs; null when not set.
         */
        private String dh_timeline;
        /**
         * Tracking steps, newest first; empty when nothing is shipped.
         */
        private List<KuaidiBean> kuaidi;
        /**
         * The delivery address, split into consignee and phone, then prov, city, area and address,
         * the same division MapAddresssBean uses.
         */
        private String consignee;
        private String mobile;
        private String prov;
        private String city;
        private String area;
        private String address;
        private String goods_cover;
        private String name;
        /**
         * With max_price it gives the price: min_price "19.90" with max_price "0.00" stands for
         * the one price 19.90, while "19.90" with "29.90" forms a range.
         */
        private String min_price;
        /**
         * "0.00" when the goods have a single price (min_price); never null.
         */
        private String max_price;
        private String employ_rate;
        private String orderno;
        private String create_time;
        /**
         * The same three shipping fields as OrderBean.DataBean.
         */
        private String logistics_no;
        private String logistics_code;
        private String logistics;

        public String getGoods_id() {
            return goods_id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getOrder_status_txt() {
            return order_status_txt;
        }

        public String getCancel_cause() {
            return cancel_cause;
        }

        public String getCheck_cause() {
            return check_cause;
        }

        public String getGoods_link() {
            return goods_link;
        }

        public String getDh_timeline() {
            return dh_timeline;
        }

        /**
         * Returns the held list itself, so a caller that changes it changes this bean.
         */
        public List<KuaidiBean> getKuaidi() {
            return kuaidi;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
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

        public String getOrderno() {
            return orderno;
        }

        public String getCreate_time() {
            return create_time;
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

        /**
         * One tracking step.
         */
        public static class KuaidiBean {

            /**
             * The same two fields as MyLogosticsBean.DataBean, one step each.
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
}
