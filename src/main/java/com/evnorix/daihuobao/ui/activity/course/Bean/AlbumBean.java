package com.evnorix.daihuobao.ui.activity.course.Bean;

/**
 * Course albums.
 */
public class AlbumBean {

    /**
     * One album as listed: its cover and name.
     */
    public static class Ilem {

        /**
         * Gson fills these from the keys "cover" and "name", and a missing key stays null.
         */
        private String cover;
        private String name;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }
    }
}
