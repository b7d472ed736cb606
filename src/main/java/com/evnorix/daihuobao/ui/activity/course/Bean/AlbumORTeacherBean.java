/*
 * Models a response whose data section holds three lists: albums, teachers and carousel items. The
 * carousel items reuse the home screen's carousel item type. Data is a non-static inner class, so
 * every Data instance needs an enclosing AlbumORTeacherBean.
 */
package com.evnorix.daihuobao.ui.activity.course.Bean;

import com.evnorix.daihuobao.ui.bean.HomeBean;

import java.util.List;

public class AlbumORTeacherBean extends BaseBean {

    private Data data;


    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        private List<BeanIlem.AlbumBean> album_list;
        /**
         * The field and both of its accessors use the spelling theacher_list. Keep all three in
         * step if it is ever renamed.
         */
        private List<BeanIlem.TeacherBean> theacher_list;
        private List<HomeBean.DataBean.LunboBean> lunbo_list;

        public void setLunbo_list(List<HomeBean.DataBean.LunboBean> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public void setAlbum_list(List<BeanIlem.AlbumBean> album_list) {
            this.album_list = album_list;
        }

        public void setTheacher_list(List<BeanIlem.TeacherBean> theacher_list) {
            this.theacher_list = theacher_list;
        }

        public List<HomeBean.DataBean.LunboBean> getLunbo_list() {
            return lunbo_list;
        }

        public List<BeanIlem.AlbumBean> getAlbum_list() {
            return album_list;
        }

        public List<BeanIlem.TeacherBean> getTheacher_list() {
            return theacher_list;
        }
    }

}
