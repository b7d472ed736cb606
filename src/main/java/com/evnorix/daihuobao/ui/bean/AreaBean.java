package com.evnorix.daihuobao.ui.bean;

/**
 * A named area (province or city) shown in a spinner row.
 */
public class AreaBean {

    /**
     * Only name is read. The outer class has no fields of its own.
     */
    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
