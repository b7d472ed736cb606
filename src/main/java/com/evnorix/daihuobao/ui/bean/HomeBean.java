package com.evnorix.daihuobao.ui.bean;

import com.evnorix.daihuobao.ui.activity.course.Bean.CourseVideoBean;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;

import java.util.List;

/**
 * A home page: the goods home (index/index: banners, goods types, categories, service contacts,
 * unread count) or the course home (new/v1.Course.album/index: banners, albums, teachers).
 */
public class HomeBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One shape for both home pages. The fields of the other page stay null.
     */
    public static class DataBean {

        private List<LunboBean> lunbo;
        private List<GoodsTypeBean> goods_type;
        /**
         * Category items: GoodsBean.DataBean with only cate_name and cateid filled.
         */
        private List<GoodsBean.DataBean> cate_name;
        /**
         * Customer-service phone number.
         */
        private String kefu;
        /**
         * Customer-service WeChat ID.
         */
        private String wachat;
        /**
         * Number of unread messages.
         */
        private int msgnum;
        private List<CourseVideoBean.Ilem> album;
        /**
         * The spelling "theacher" matches the JSON key and must stay as it is.
         */
        private List<TeacherBean.Ilem> theacher;

        public List<LunboBean> getLunbo() {
            return lunbo;
        }

        public List<GoodsTypeBean> getGoods_type() {
            return goods_type;
        }

        public List<GoodsBean.DataBean> getCate_name() {
            return cate_name;
        }

        public String getKefu() {
            return kefu;
        }

        public String getWachat() {
            return wachat;
        }

        public int getMsgnum() {
            return msgnum;
        }

        public List<CourseVideoBean.Ilem> getAlbum() {
            return album;
        }

        public List<TeacherBean.Ilem> getTheacher() {
            return theacher;
        }

        /**
         * One banner slide.
         */
        public static class LunboBean {

            private String img;
            /**
             * What a tap opens: 1 the web page at url, 2 the goods openid, 3 the course home,
             * 4 the course album openid (a number).
             */
            private int open_type;
            private String url;
            /**
             * A string even for open_type 4, where it holds a number that must be parsed before
             * use.
             */
            private String openid;

            public String getImg() {
                return img;
            }

            public int getOpen_type() {
                return open_type;
            }

            public String getUrl() {
                return url;
            }

            public String getOpenid() {
                return openid;
            }
        }

        /**
         * A goods type tile; a tap searches the goods of that type.
         */
        public static class GoodsTypeBean {

            private String id;
            private String cover;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }
        }
    }

    /**
     * An entry of the home navigation strip.
     */
    public static class NavigationBean {

        /**
         * Name and cover only. Nothing else of the entry is read.
         */
        private String name;
        private String cover;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
