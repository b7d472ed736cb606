/*
 * Holds a response made of a status code, a message and a list of categories. Each category
 * carries its name, a numeric id and the goods listed under it as GoodsBean.DataBean items.
 */
package com.evnorix.daihuobao.ui.bean;

import java.util.List;

public class CateGoodsBean {

    /**
     * cate_name : 精选模特
     * cateid : 18
     * goodslist : []
     */

    private int code;
    private String msg;
    private List<CateGoodsDataBean> data;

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

    public List<CateGoodsDataBean> getData() {
        return data;
    }

    public void setData(List<CateGoodsDataBean> data) {
        this.data = data;
    }

    public static class CateGoodsDataBean {
        private String cate_name;
        private int cateid;
        /**
         * Items reuse the GoodsBean item type, so a category's goods can go straight to code that
         * already handles GoodsBean.DataBean.
         */
        private List<GoodsBean.DataBean> goodslist;

        public void setGoodslist(List<GoodsBean.DataBean> goodslist) {
            this.goodslist = goodslist;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public List<GoodsBean.DataBean> getGoodslist() {
            return goodslist;
        }

        public String getCate_name() {
            return cate_name;
        }

        public int getCateid() {
            return cateid;
        }
    }

}
