package com.evnorix.daihuobao.utils;

/**
 * Wraps HTML fragments from the server into a page that fits the phone's width.
 */
public class WebUtil {

    /** The body HTML in a page with a device-width viewport and images no wider than the page. */
    public static String getHtmlData(String bodyHtml) {
        // user-scalable=no stops pinch zoom, and max-width keeps wide images from widening the
        // page.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:auto;height:auto;}</style>"
                + "</head>";
        // A null body gives an empty page.
        return "<html>" + head + "<body>" + (bodyHtml == null ? "" : bodyHtml) + "</body></html>";
    }
}
