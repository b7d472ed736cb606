package com.evnorix.daihuobao.ui.activity.course.Bean;

/**
 * The envelope of the course API's answers, {"code":200,"message":"..."}; subclasses add their
 * data.
 */
public class BaseBean {

    /**
     * No getters, so code and message are never read through this class.
     */
    private int code;
    private String message;
}
