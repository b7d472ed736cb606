package com.evnorix.daihuobao.ui.bean;

/**
 * The latest release of the app (public/CheckVersion).
 */
public class VersionBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        /**
         * The latest Android release.
         */
        public static class AndroidBean {

            /**
             * Digits and dots, e.g. "1.2.0".
             */
            private String version_number;
            /**
             * What the release brings, shown in the update dialog.
             */
            private String content;
            /**
             * Where the new package is downloaded, opened in the browser.
             */
            private String download_url;
            /**
             * 1 when the update may not be put off.
             */
            private int is_force;

            /**
             * Compare part by part as numbers: "1.10.0" is newer than "1.9.0", though it sorts
             * before it as text.
             */
            public String getVersion_number() {
                return version_number;
            }

            public String getContent() {
                return content;
            }

            public String getDownload_url() {
                return download_url;
            }

            /**
             * Any value other than 1 lets the user put the update off, because UpdateAppDialog
             * tests for 1.
             */
            public int getIs_force() {
                return is_force;
            }
        }
    }
}
