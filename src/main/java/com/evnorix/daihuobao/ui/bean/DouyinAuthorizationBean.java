/*
 * Serializable holder for the values from a Douyin authorization: the open id, the access token,
 * the douyin_encrypt_mobile value, an avatar and a nickname. It has only getters and setters with
 * no checks, so every field stays null until set. Because it is Serializable, the whole object can
 * be put into a Bundle or Intent extra.
 */
package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;

public class DouyinAuthorizationBean implements Serializable {

    private String douyin_openid;
    private String douyin_access_token;
    private String douyin_encrypt_mobile;
    private String avatar;
    private String nick_name;

    public String getDouyin_encrypt_mobile() {
        return douyin_encrypt_mobile;
    }

    public void setDouyin_encrypt_mobile(String douyin_encrypt_mobile) {
        this.douyin_encrypt_mobile = douyin_encrypt_mobile;
    }

    public String getDouyin_access_token() {
        return douyin_access_token;
    }

    public void setDouyin_access_token(String douyin_access_token) {
        this.douyin_access_token = douyin_access_token;
    }


    public String getDouyin_openid() {
        return douyin_openid;
    }

    public void setDouyin_openid(String douyin_openid) {
        this.douyin_openid = douyin_openid;
    }


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
