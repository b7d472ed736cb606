package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user's profile (public/getUserInfo).
 */
public class UserInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable: it is handed to the profile screen in an Intent.
     */
    public static class DataBean implements Serializable {

        /**
         * The user id, kept as a string in the settings.
         */
        private String id;
        /**
         * id, nick_name, logo, user_tel, email, auth_status and if_caiji carry the same names as
         * in LoginSuccessBean.
         */
        private String nick_name;
        private String logo;
        private String user_tel;
        /**
         * Customer-service phone number.
         */
        private String kefu;
        private String email;
        private String alipay_account;
        private String alipay_realname;
        private String sign;
        private int auth_status;
        /**
         * Anchor certification: 0 none, 1 certified, 2 under review, 3 refused.
         */
        private int certified_status;
        /**
         * The amount that can be withdrawn, as text, e.g. "12.50".
         */
        private String user_withdraw;
        /**
         * The user's platform accounts.
         */
        private List<PlatformAcquisitionBean.DataBean> platform;
        /**
         * Whether the user may collect fixed fees (Consts.IF_CAIJI).
         */
        private int if_caiji;
        /**
         * 0 unknown, 1 male, 2 female.
         */
        private int sex;

        public String getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUser_tel() {
            return user_tel;
        }

        public String getKefu() {
            return kefu;
        }

        public String getEmail() {
            return email;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_realname() {
            return alipay_realname;
        }

        public String getSign() {
            return sign;
        }

        public int getAuth_status() {
            return auth_status;
        }

        /**
         * Only 1 means certified; 0, 2 and 3 all mean not yet.
         */
        public int getCertified_status() {
            return certified_status;
        }

        /**
         * Text like MyIncomeBean's user_withdraw; parse it before comparing amounts.
         */
        public String getUser_withdraw() {
            return user_withdraw;
        }

        /**
         * The element type must stay Serializable, or passing this object in an Intent fails.
         */
        public List<PlatformAcquisitionBean.DataBean> getPlatform() {
            return platform;
        }

        public int getIf_caiji() {
            return if_caiji;
        }

        public int getSex() {
            return sex;
        }
    }
}
