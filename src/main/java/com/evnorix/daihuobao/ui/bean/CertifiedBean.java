/*
 * Carries a certification response: a status code, a message, and a DataBean with the account's
 * platform, nickname, fan count, location and personal details. Only DataBean is Serializable, so
 * it can be written with Java serialization on its own while the outer wrapper can't.
 */
package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;

public class CertifiedBean {

    /**
     * data : {"platform_id":"2","platform_name":"小红书","nick_name":"平台名字","fans_num":"10","province":"陕西省","city":"西安市"}
     * msg : success
     */

    private int code;
    private DataBean data;
    private String msg;


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable{
        /**
         * platform_id : 2
         * platform_name : 小红书
         * nick_name : 平台名字
         * fans_num : 10
         * province : 陕西省
         * city : 西安市
         */

        private String platform_id;
        private String platform_name;
        private String nick_name;
        /**
         * The fan count is kept as text, as in the sample above, so parse it before comparing or
         * summing.
         */
        private String fans_num;
        private String province;
        private String city;
        /**
         * This field and the ones after it don't appear in the sample above. An instance that
         * never has them set keeps null for the strings, 0 for the ints, and the empty-string
         * initializer for platform_uid.
         */
        private String user_tel;
        private String real_name;
        private int sex;
        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * platform_uid is the only field with an initializer, so getPlatform_uid returns an empty
         * string rather than null until a value is set.
         */
        private String platform_uid="";
        public void setPlatform_uid(String platform_uid) {
            this.platform_uid = platform_uid;
        }
        public String getPlatform_uid() {
            return platform_uid;
        }
        private int certified_status;

        public void setCertified_status(int certified_status) {
            this.certified_status = certified_status;
        }
        public int getCertified_status() {
            return certified_status;
        }
        public void setPlatform_id(String platform_id) {
            this.platform_id = platform_id;
        }
        public void setPlatform_name(String platform_name) {
            this.platform_name = platform_name;
        }
        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }
        public void setProvince(String province) {
            this.province = province;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public void setUser_tel(String user_tel) {
            this.user_tel = user_tel;
        }
        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
        public String getPlatform_id() {
            return platform_id;
        }
        public String getPlatform_name() {
            return platform_name;
        }
        public String getNick_name() {
            return nick_name;
        }
        public String getFans_num() {
            return fans_num;
        }
        public String getProvince() {
            return province;
        }
        public String getCity() {
            return city;
        }
        public String getUser_tel() {
            return user_tel;
        }
        public String getReal_name() {
            return real_name;
        }
        public int getSex() {
            return sex;
        }

    }
}
