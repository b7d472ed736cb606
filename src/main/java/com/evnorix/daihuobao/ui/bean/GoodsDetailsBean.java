package com.evnorix.daihuobao.ui.bean;

/**
 * The details of one goods item (order/goodsDetail), as shown on the goods screen and taken to the
 * order screen.
 */
public class GoodsDetailsBean {

    /**
     * Only data is read. code and msg are not kept.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * May be empty, in which case daihuo uses the id the screen was opened with.
         */
        private String id;
        /**
         * The kind of promotion the merchant asks for.
         */
        private int dh_type;
        /**
         * How many times the merchant asks the goods to be promoted.
         */
        private int require_num;
        /**
         * The fixed fee the user asks for this kind of promotion.
         */
        private String my_gd_price;
        private String name;
        /**
         * A whole-number percent, e.g. 20 for 20%.
         */
        private int employ_rate;
        private String goods_cover;
        private String min_price;
        /**
         * "0.00" when the goods have a single price (min_price).
         */
        private String max_price;
        /**
         * The description of the goods, plain text.
         */
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDh_type() {
            return dh_type;
        }

        public void setDh_type(int dh_type) {
            this.dh_type = dh_type;
        }

        public int getRequire_num() {
            return require_num;
        }

        public void setRequire_num(int require_num) {
            this.require_num = require_num;
        }

        public String getMy_gd_price() {
            return my_gd_price;
        }

        public void setMy_gd_price(String my_gd_price) {
            this.my_gd_price = my_gd_price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEmploy_rate() {
            return employ_rate;
        }

        public void setEmploy_rate(int employ_rate) {
            this.employ_rate = employ_rate;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public String getContent() {
            return content;
        }
    }
}
