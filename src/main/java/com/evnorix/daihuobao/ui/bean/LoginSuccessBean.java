package com.evnorix.daihuobao.ui.bean;

/**
 * The answer to a log-in or to a third-party account check (public/login, public/checkAlipayUid,
 * public/checkopenid, public/checkDouyinLogin, new/v1.Quote.douyin/checkDouyinLogin). When a
 * third-party account is not bound yet (if_bding 0), data carries that account's details instead
 * of the user's.
 */
public class LoginSuccessBean {

    /**
     * There are no setters or constructors, so every field is filled from the parsed answer, and
     * its name must match the answer's key.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One shape serves both cases. A log-in or a bound account fills the user fields; an unbound
     * account fills the alipay_*, ali_* or douyin_* fields and avatar.
     */
    public static class DataBean {

        /**
         * The user id, kept as a string in the settings.
         */
        private String id;
        private String nick_name;
        private String logo;
        private String user_tel;
        private String email;
        private int auth_status;
        /**
         * Whether the user may collect fixed fees (Consts.IF_CAIJI).
         */
        private int if_caiji;
        /**
         * 1 when the third-party account is bound to a user.
         */
        private int if_bding;
        /**
         * Details of the Alipay account that was checked.
         */
        private String alipay_uid;
        private String ali_nick_name;
        private String ali_avatar;
        private String ali_sex;
        /**
         * Details of the Douyin account that was checked.
         */
        private String douyin_openid;
        private String douyin_access_token;
        /**
         * The Douyin account's avatar.
         */
        private String avatar;
        private String douyin_encrypt_mobile;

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

        public String getEmail() {
            return email;
        }

        public int getAuth_status() {
            return auth_status;
        }

        public int getIf_caiji() {
            return if_caiji;
        }

        /**
         * When this is 0, id and the other user fields do not describe a user, so read this first.
         */
        public int getIf_bding() {
            return if_bding;
        }

        public String getAlipay_uid() {
            return alipay_uid;
        }

        public String getAli_nick_name() {
            return ali_nick_name;
        }

        public String getAli_avatar() {
            return ali_avatar;
        }

        public String getAli_sex() {
            return ali_sex;
        }

        public String getDouyin_openid() {
            return douyin_openid;
        }

        public String getDouyin_access_token() {
            return douyin_access_token;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDouyin_encrypt_mobile() {
            return douyin_encrypt_mobile;
        }
    }
}
