package com.evnorix.daihuobao.ui.bean;

import android.widget.EditText;

import java.io.Serializable;
import java.util.List;

/**
 * The user's accounts on the promotion platforms (public/userPlatform).
 */
public class PlatformAcquisitionBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Told when a platform's account field gains or loses focus.
     */
    public interface EditTextHasFocus {
        /**
         * Receives the field along with its focus state, so one listener can serve every
         * platform's row.
         */
        void EditTextHasFocus(Boolean hasFocus, EditText et);
    }

    /**
     * One platform and the user's account on it. Serializable: it is handed to the edit screen in
     * an Intent.
     */
    public static class DataBean implements Serializable {

        /**
         * Holds only Strings and an int, so it serializes as is. UserInfoBean.DataBean holds a
         * list of these, so this class must stay Serializable too.
         */
        private String id;
        /**
         * The platform's name.
         */
        private String name;
        private String account;
        private String logo;
        /**
         * 1 accepted, 2 refused, 3 under review.
         */
        private int status;
        /**
         * The review's note, shown when refused or under review.
         */
        private String msg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public String getLogo() {
            return logo;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
