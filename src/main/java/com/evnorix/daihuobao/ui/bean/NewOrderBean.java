/*
 * Models the reply to submitting an order: an int code, a message, and a DataBean holding the
 * order header, its item lines and purchase notes. The three nested classes are static and
 * Serializable, so DataBean and everything beneath it can be passed on by Java serialization
 * without the outer reply. Every class has only getters and setters with no validation, and money
 * amounts are held as strings.
 */
package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This outer reply wrapper is not Serializable itself, so pass getData() rather than this object
 * when serializing.
 */
public class NewOrderBean {

    /**
     * code : 200
     * data : {}
     * message : 提交订单成功
     */

    private int code;
    private DataBean data;
    /**
     * Here the reply text is under message, where sibling beans such as CertifiedBean use msg.
     */
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A static nested class, so it is serialized on its own when passed in an Intent.
     */
    public static class DataBean implements Serializable {

        /**
         * Declared as Order, which must stay Serializable: serializing DataBean writes this field
         * too, and a non-serializable type here would make it fail with NotSerializableException.
         */
        private Order info;
        /**
         * The element type is Serializable for the same reason. The list object passed to the
         * setter also has to be a serializable implementation, such as ArrayList, for DataBean to
         * serialize.
         */
        private List<Order_goods_list> order_goods_list;
        private String purchase_notes;

        public void setPurchase_notes(String purchase_notes) {
            this.purchase_notes = purchase_notes;
        }

        public String getPurchase_notes() {
            return purchase_notes;
        }

        public void setInfo(Order info) {
            this.info = info;
        }

        public Order getInfo() {
            return info;
        }

        public void setOrder_goods_list(List<Order_goods_list> order_goods_list) {
            this.order_goods_list = order_goods_list;
        }

        public List<Order_goods_list> getOrder_goods_list() {
            return order_goods_list;
        }

    }

    /**
     * Status and pay status each come both as text and as an int code; any logic should branch on
     * the code and use the text for display.
     */
    public static class Order implements Serializable {
        /**
         * The price and amount fields, namely discount, total_amount, goods_price, order_amount,
         * shipping_price and market_price, are strings. Convert them, for instance with
         * BigDecimal, before doing arithmetic.
         */
        private String discount;
        private String cover;
        private String order_id;
        private String order_status;
        /**
         * Int counterpart of order_status; it reads 0 when never set.
         */
        private int order_status_code;
        private String pay_status;
        /**
         * Int counterpart of pay_status, likewise 0 until set.
         */
        private int pay_status_code;
        private String title;
        private String total_amount;
        /**
         * The total count is an int, while each item line's goods_num is a String, so line
         * quantities must be parsed before they can be added up.
         */
        private int total_num;
        private String goods_price;
        private String order_amount;
        /**
         * A single string kept apart from the order_goods_list in DataBean; nothing in this class
         * links or parses the two.
         */
        private String order_goods_arr;
        /**
         * order_id and order_sn are separate string identifiers with no conversion between them
         * here, so pass the one the receiving call expects.
         */
        private String order_sn;
        /**
         * The creation time is plain text, and this class enforces no format on it.
         */
        private String create_time;
        private String user_note;
        private String admin_note;
        private String buy_type;
        private String uid;
        private String pay_code;
        private String shipping_price;
        private String nick_name;
        private String market_price;

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setAdmin_note(String admin_note) {
            this.admin_note = admin_note;
        }

        public String getAdmin_note() {
            return admin_note;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setPay_status_code(int pay_status_code) {
            this.pay_status_code = pay_status_code;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setOrder_status_code(int order_status_code) {
            this.order_status_code = order_status_code;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public int getPay_status_code() {
            return pay_status_code;
        }

        public String getPay_status() {
            return pay_status;
        }

        public int getOrder_status_code() {
            return order_status_code;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setPay_code(String pay_code) {
            this.pay_code = pay_code;
        }

        public String getPay_code() {
            return pay_code;
        }

        public void setShipping_price(String shipping_price) {
            this.shipping_price = shipping_price;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setUser_note(String user_note) {
            this.user_note = user_note;
        }

        public String getUser_note() {
            return user_note;
        }

        public void setBuy_type(String buy_type) {
            this.buy_type = buy_type;
        }

        public String getBuy_type() {
            return buy_type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCover() {
            return cover;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_goods_arr(String order_goods_arr) {
            this.order_goods_arr = order_goods_arr;
        }

        public String getOrder_goods_arr() {
            return order_goods_arr;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public int getTotal_num() {
            return total_num;
        }
    }

    /**
     * One item line of the order.
     */
    public static class Order_goods_list implements Serializable {
        /**
         * The quantity is text, unlike the int goods_id beside it.
         */
        private String goods_num;
        private String cover;
        private int goods_id;
        private String goods_name;
        private String goods_price;
        /**
         * Each line holds three prices, cost_price, goods_price and market_price, all as strings
         * like the order totals.
         */
        private String cost_price;
        private String market_price;
        private String icon;

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCover() {
            return cover;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }

        public String getCost_price() {
            return cost_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }
    }

}
