/*
 * Holds a URL string with a tag and a value, each starting as an empty string; all three getters
 * map null to "", so a null passed to the constructor or a setter never reaches callers.
 */
package com.evnorix.daihuobao.ui.bean;

public class OSSImgUrlD {
    private String strUrl = "";
    private String strTag = "";
    private String strValue = "";

    public OSSImgUrlD(String strUrl, String strTag, String strValue) {
        this.strUrl = strUrl;
        this.strTag = strTag;
        this.strValue = strValue;
    }

    public OSSImgUrlD() {
    }

    public String getStrUrl() {
        return strUrl==null?"":strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getStrTag() {
        return strTag==null?"":strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    public String getStrValue() {
        return strValue==null?"":strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }
}
