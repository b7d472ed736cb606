package com.evnorix.daihuobao.ui.activity.course.Bean;

import com.evnorix.daihuobao.ui.bean.PagingBean;

import java.util.List;

/**
 * Teachers of one-to-one lessons: a page of them (new/v1.Course.teacher/list) or one teacher
 * (new/v1.Course.teacher/details). Also the answer to a like, whose data is not read.
 */
public class TeacherBean extends BaseBean {

    /**
     * Null when the answer has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A list answer fills list and paging, and a details answer fills info. Whatever the
         * answer lacks stays null.
         */
        private List<Ilem> list;
        private PagingBean paging;
        private Ilem info;

        public List<Ilem> getList() {
            return list;
        }

        public PagingBean getPaging() {
            return paging;
        }

        public Ilem getInfo() {
            return info;
        }
    }

    /**
     * One teacher.
     */
    public static class Ilem {

        /**
         * Gson fills these by matching the API's key names. A renamed field is left at its
         * default.
         */
        private int id;
        /**
         * 1 when the user has liked this teacher.
         */
        private int is_collect;
        private int buy_num;
        /**
         * The number of likes, as text, e.g. "12".
         */
        private String give_num;
        private String name;
        private String description;
        /**
         * Common questions and answers (常见问答).
         */
        private String aq;
        /**
         * Prices stay as the text the server sends, and nothing here converts them to numbers.
         */
        private String price;
        /**
         * The former price, shown struck through.
         */
        private String market_price;
        /**
         * The teacher's portrait.
         */
        private String top_icon;
        private String cover;

        public int getId() {
            return id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public String getGive_num() {
            return give_num;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getAq() {
            return aq;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getTop_icon() {
            return top_icon;
        }

        public String getCover() {
            return cover;
        }
    }
}
