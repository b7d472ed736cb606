package com.evnorix.daihuobao.common;

import com.amap.api.maps.model.LatLng;
import com.yanzhenjie.nohttp.RequestMethod;

public class Consts {

    public static final RequestMethod POST = RequestMethod.POST;

    /** The selected main tab, 1 to 3. */
    public static int MAINTABINTEX = 1;

    /** Whether the user may collect fixed fees, from the user's if_caiji. */
    public static int IF_CAIJI = 0;

    /** Where the map starts: Guangzhou. */
    public static final LatLng CenterGZpoint = new LatLng(23.129163, 113.264435);

    /** The "type" sent with a like (setCollect). */
    public static final int COURSE_MODEL = 1;
    public static final int COURSE_VIDEO_MODEL = 2;
    public static final int ALBUM_MODEL = 3;
    public static final int THEACHER_MODEL = 4;
}
