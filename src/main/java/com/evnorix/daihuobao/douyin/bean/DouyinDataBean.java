package com.evnorix.daihuobao.douyin.bean;

import java.util.List;

/**
 * The Douyin account's statistics over the chosen period (new/v1.Quote.douyin/ChartData): one
 * series per figure, one entry per day, oldest first, as Douyin's open platform gives them.
 */
public class DouyinDataBean {

    /**
     * code and message are not read here; only data is.
     */
    private int code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The daily series. The *Total methods sum a series over the period; a running total (fans,
     * works) is taken from the last day. A missing series counts as zero.
     */
    public static class DataBean {

        /**
         * Each list is null when the answer lacks that key, and the *Total methods treat that as
         * zero.
         */
        private List<FansNum> fans;
        private List<ExternalNum> like;
        private List<ExternalUserList> item;
        private List<ExternalUserProData> profile;
        private List<CommentNum> comment;
        private List<ShareNum> share;

        /**
         * New fans over the period, and the number of fans on its last day.
         */
        public FansNum FansNumTotal() {
            // The fields start at zero, so an absent or empty series gives zeros.
            FansNum total = new FansNum();
            if (fans != null) {
                for (FansNum day : fans) {
                    // Example: two days with new_fans 3 and 5 and total_fans 100 and 105 give
                    // new_fans 8 and total_fans 105.
                    total.new_fans += day.new_fans;
                    // Overwritten every day, so the last day wins. This relies on the oldest-first
                    // order.
                    total.total_fans = day.total_fans;
                }
            }
            return total;
        }

        /**
         * New likes over the period.
         */
        public ExternalNum ExternalNumTotal() {
            ExternalNum total = new ExternalNum();
            if (like != null) {
                for (ExternalNum day : like) {
                    // Summed in a long; daily values 10, 0 and 4 give 14.
                    total.new_like += day.new_like;
                }
            }
            return total;
        }

        /**
         * Works published and plays over the period, and the number of works on its last day.
         */
        public ExternalUserList ExternalUserListTotal() {
            ExternalUserList total = new ExternalUserList();
            if (item != null) {
                for (ExternalUserList day : item) {
                    // new_issue and new_play are summed. total_issue, like total_fans, comes from
                    // the last day.
                    total.new_issue += day.new_issue;
                    total.new_play += day.new_play;
                    total.total_issue = day.total_issue;
                }
            }
            return total;
        }

        /**
         * Profile visitors over the period.
         */
        public ExternalUserProData ExternalUserProDataTotal() {
            ExternalUserProData total = new ExternalUserProData();
            if (profile != null) {
                for (ExternalUserProData day : profile) {
                    total.profile_uv += day.profile_uv;
                }
            }
            return total;
        }

        /**
         * New comments over the period.
         */
        public CommentNum CommentNumTotal() {
            CommentNum total = new CommentNum();
            if (comment != null) {
                for (CommentNum day : comment) {
                    total.new_comment += day.new_comment;
                }
            }
            return total;
        }

        /**
         * New shares over the period.
         */
        public ShareNum ShareNumTotal() {
            ShareNum total = new ShareNum();
            if (share != null) {
                for (ShareNum day : share) {
                    total.new_share += day.new_share;
                }
            }
            return total;
        }

        /**
         * Fans on one day; the *_src getters give the figures as text.
         */
        public static class FansNum {

            /**
             * Gson fills these from keys of the same name, and a missing key stays 0.
             */
            private long new_fans;
            private long total_fans;

            /**
             * Plain String.valueOf with no digit grouping; 1200 gives "1200".
             */
            public String getNew_fans_src() {
                return String.valueOf(new_fans);
            }

            public String getTotal_fans_src() {
                return String.valueOf(total_fans);
            }
        }

        /**
         * Likes on one day.
         */
        public static class ExternalNum {

            private long new_like;

            public String getNew_like_src() {
                return String.valueOf(new_like);
            }
        }

        /**
         * Works on one day: published, played, and published in all.
         */
        public static class ExternalUserList {

            private long new_issue;
            private long new_play;
            private long total_issue;

            public String getNew_issue_src() {
                return String.valueOf(new_issue);
            }

            public String getNew_play_src() {
                return String.valueOf(new_play);
            }

            public String getTotal_issue_src() {
                return String.valueOf(total_issue);
            }
        }

        /**
         * Profile visitors on one day.
         */
        public static class ExternalUserProData {

            private long profile_uv;

            public String getProfile_uv_src() {
                return String.valueOf(profile_uv);
            }
        }

        /**
         * Comments on one day.
         */
        public static class CommentNum {

            private long new_comment;

            public String getNew_comment_src() {
                return String.valueOf(new_comment);
            }
        }

        /**
         * Shares on one day.
         */
        public static class ShareNum {

            private long new_share;

            public String getNew_share_src() {
                return String.valueOf(new_share);
            }
        }
    }
}
