package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses (public/userAddress).
 */
public class AddressManagerBean {

    /**
     * Parsed from the answer but not exposed.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * Null when the answer has no data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address. Serializable: it is handed to the edit screen and returned to the order screen
     * in an Intent.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String consignee;
        private String mobile;
        private String prov;
        private String city;
        private String area;
        private String address;
        /**
         * 1 for the default address, 0 otherwise.
         */
        private int is_default;

        public String getId() {
            return id;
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

        public int getIs_default() {
            return is_default;
        }
    }
}
