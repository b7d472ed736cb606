package com.evnorix.daihuobao.ui.activity.peripheral;

import java.util.List;

/**
 * The categories of peripheral goods (/new/v1.Peripheral.Cate/list): the parent categories and
 * all their children.
 */
public class PeripheralCateBean {

    private int code;
    private String message;
    private DataBean data;

    /**
     * Null when the answer carries no data object.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * The two lists are read as fields; their JSON keys are "Paternity" and "Child".
     */
    public static class DataBean {

        public List<BaseDataBean> Paternity;
        /**
         * Children of every parent in one list. A child belongs to the Paternity entry whose id
         * equals its pid.
         */
        public List<BaseDataBean> Child;
    }

    /**
     * One category.
     */
    public static class BaseDataBean {

        private int id;
        /**
         * The parent category's id.
         */
        private int pid;
        private String name;
        /**
         * The icon's URL.
         */
        private String icon;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
