package com.evnorix.daihuobao.ui.activity.course.Bean;

/**
 * The item types of the album-and-teacher listing (AlbumORTeacherBean): the same items as the
 * album and teacher lists.
 */
public class BeanIlem {

    /**
     * Both add nothing, so items parse exactly like album and teacher list entries.
     */
    public static class AlbumBean extends com.evnorix.daihuobao.ui.activity.course.Bean.AlbumBean.Ilem {
    }

    public static class TeacherBean extends com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean.Ilem {
    }
}
