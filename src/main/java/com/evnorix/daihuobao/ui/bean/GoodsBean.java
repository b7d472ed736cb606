package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * A list of goods (order/goodsList, order/randGoods, order/randCateGoods). The same item type
 * carries the home page's goods categories (cate_name and cateid only).
 */
public class GoodsBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Goods items fill id to employ_rate. Category items fill only cate_name and cateid, leaving
     * the rest null.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String goods_cover;
        private String min_price;
        /**
         * "0.00" when the goods have a single price (min_price); never null.
         */
        private String max_price;
        /**
         * Commission rate in percent, shown as it comes followed by "%".
         */
        private String employ_rate;
        private String cate_name;
        /**
         * 0 for goods items, since an int field without a value stays 0.
         */
        private int cateid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGoods_cover() {
            return goods_cover;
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

        public String getCate_name() {
            return cate_name;
        }

        public int getCateid() {
            return cateid;
        }
    }
}
