package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;

/**
 * The WeChat user who authorized the app: the fields of WeChat's sns/userinfo answer that the app
 * uses. Serializable: it is handed to the account-binding screen in an Intent.
 */
public class WXAuthorizationBean implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }
}
