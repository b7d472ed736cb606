/*
 * Holds a set of string values named for an access key, secret, security token, directory and two
 * expirations, plus an int status code, an error code and an error message, with plain getters and
 * setters and no logic linking fields. Three getters (expiration timestamp, error code, error
 * message) turn null into an empty string, while the other string getters return null unchanged,
 * so callers must null-check those before use.
 */
package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class layout
 * and any field change alters it.
 */
public class OSSConfigD implements Serializable {

    private String Expiration_timestamp;
    private String ErrorCode;
    private String ErrorMessage;
    /**
     * Primitive, so it reads 0 until set and an unset status cannot be told apart from an explicit
     * 0.
     */
    private int StatusCode;
    private String dir;
    private String AccessKeySecret;
    private String AccessKeyId;
    private String Expiration;
    private String SecurityToken;

    public String getExpiration_timestamp() {
        return Expiration_timestamp==null?"":Expiration_timestamp;
    }

    public void setExpiration_timestamp(String expiration_timestamp) {
        Expiration_timestamp = expiration_timestamp;
    }

    public String getErrorCode() {
        return ErrorCode==null?"":ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage==null?"":ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
