package com.evnorix.daihuobao.common;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Where the app's API lives. The server comes from the setting (system property) "daihuobao.server".
 */
public class HttpIP {

    /**
     * Falls back to the local address when the property is unset. The value ends in "/", so API
     * paths append directly.
     */
    public static final String IP = System.getProperty("daihuobao.server", "http://127.0.0.1:8080/");

    public static final String Protocol = "https://";

    public static Request<String> HttpRequest(String url, RequestMethod method) {
        return NoHttp.createStringRequest(url, method);
    }
}
