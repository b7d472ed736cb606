/*
 * Models a nested result: a top-level integer code and message wrap a DataBean carrying a type id
 * and name, a required count, a cancel flag, a list of TimeListBean entries and a list of
 * UploadInfoBean groups. Each UploadInfoBean pairs a day string, a count and an expand flag with a
 * list of ListBean records, and each ListBean holds, for six content kinds (jbdg, video, wenan,
 * dsplj, jietu, zhibo), a content string, an int status, a cause and a check time. Every method is
 * a plain getter or setter; no count is derived from a list size and no field checks another.
 */
package com.evnorix.daihuobao.ui.bean;

import java.util.List;

public class UploadDaihuoShowBean {

    /**
     * Primitive, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set; getData() hands it back unchanged, so callers reading the nested lists must
     * check it first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer UploadDaihuoShowBean; the outer bean
     * reaches it only through data.
     */
    public static class DataBean {

        private String dh_typename;
        /**
         * The getter returns this exact list reference, not a copy, so adding or removing entries
         * through it changes this bean; it stays null if never set.
         */
        private List<TimeListBean> time_list;
        /**
         * An int here while ListBean.id is a String, so comparing the two needs a conversion.
         */
        private int id;
        /**
         * Same reference behaviour as time_list: the getter shares the stored list and returns
         * null if none was set.
         */
        private List<UploadInfoBean> upload_info;
        /**
         * Nothing in these classes compares this number with the size of time_list or upload_info;
         * it is kept exactly as set.
         */
        private int require_num;
        /**
         * ListBean declares its own dh_type; nothing keeps the two values equal.
         */
        private int dh_type;
        /**
         * Held as an int, not a boolean, so any value, e.g. 2 or -1, is stored and returned
         * unchanged.
         */
        private int if_cancel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDh_type() {
            return dh_type;
        }

        public void setDh_type(int dh_type) {
            this.dh_type = dh_type;
        }

        public int getRequire_num() {
            return require_num;
        }

        public void setRequire_num(int require_num) {
            this.require_num = require_num;
        }

        public String getDh_typename() {
            return dh_typename;
        }

        public void setDh_typename(String dh_typename) {
            this.dh_typename = dh_typename;
        }

        public List<TimeListBean> getTime_list() {
            return time_list;
        }

        public void setTime_list(List<TimeListBean> time_list) {
            this.time_list = time_list;
        }

        public List<UploadInfoBean> getUpload_info() {
            return upload_info;
        }

        public void setUpload_info(List<UploadInfoBean> upload_info) {
            this.upload_info = upload_info;
        }

        public int getIf_cancel() {
            return if_cancel;
        }

        public void setIf_cancel(int if_cancel) {
            this.if_cancel = if_cancel;
        }

        /**
         * Flat record of seven int fields and one String; every int defaults to 0, so an unset id,
         * orderid or goods_id reads as 0 rather than failing.
         */
        public static class TimeListBean {

            private int num;
            /**
             * An int here but a String in ListBean, so comparisons across the two types need a
             * conversion.
             */
            private int uid;
            /**
             * Int flag with no range check; a value such as 2 is kept as given.
             */
            private int if_finish;
            private int id;
            private int check_status;
            /**
             * Kept as the raw string; no date parsing or format check happens here.
             */
            private String daytime;
            /**
             * Same int-versus-String split as uid: ListBean.orderid is a String.
             */
            private int orderid;
            private int goods_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public int getOrderid() {
                return orderid;
            }

            public void setOrderid(int orderid) {
                this.orderid = orderid;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getIf_finish() {
                return if_finish;
            }

            public void setIf_finish(int if_finish) {
                this.if_finish = if_finish;
            }

            public int getCheck_status() {
                return check_status;
            }

            public void setCheck_status(int check_status) {
                this.check_status = check_status;
            }

            public String getDaytime() {
                return daytime;
            }

            public void setDaytime(String daytime) {
                this.daytime = daytime;
            }
        }

        /**
         * Groups ListBean records under one day string; num is stored separately from list, so
         * e.g. a list of 3 records with num set to 5 keeps both values as given.
         */
        public static class UploadInfoBean {

            private String dh_day;
            private int num;
            /**
             * Shared by reference through getList/setList; null until set, so iterating it needs a
             * null check.
             */
            private List<ListBean> list;
            /**
             * The only field in this file with an explicit initializer; it starts false, and only
             * its own accessors read or write it.
             */
            private boolean isExpand=false;


            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getDh_day() {
                return dh_day;
            }

            public void setDh_day(String dh_day) {
                this.dh_day = dh_day;
            }

            /**
             * Named isExpand/setExpand, so by JavaBeans rules the property is "expand" while the
             * field is "isExpand"; tools matching by field name and by property name see different
             * keys.
             */
            public boolean isExpand() {
                return isExpand;
            }

            public void setExpand(boolean expand) {
                isExpand = expand;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One record: identity strings (id, orderid, uid), a date, two type ints, and for each
             * of six content kinds a content string, an int status, a cause string and a
             * check-time string, with video adding video_cover; create_time, number and
             * is_show_button complete it.
             */
            public static class ListBean {
                /**
                 * A String here, unlike the int ids in DataBean and TimeListBean.
                 */
                private String id;
                private String dh_date;
                private int dh_type;
                /**
                 * Int with no range check; no method here branches on its value.
                 */
                private int content_type;
                private String jbdg;
                /**
                 * Each *_status int defaults to 0 when unset, so an absent status reads the same
                 * as an explicit 0.
                 */
                private int jbdg_status;
                private String jbdg_cause;
                private String video;
                /**
                 * The only per-kind extra field; the other five kinds have no cover counterpart.
                 */
                private String video_cover;
                private int video_status;
                private String video_cause;
                private String wenan;
                private int wenan_status;
                private String wenan_cause;
                private String dsplj;
                private int dsplj_status;
                private String dsplj_cause;
                private String jietu;
                private int jietu_status;
                private String jietu_cause;
                private String zhibo;
                private int zhibo_status;
                private String zhibo_cause;
                /**
                 * Stored as a raw string, like every date and check time in this record; nothing
                 * parses or orders them.
                 */
                private String create_time;
                private String orderid;
                private String jbdg_checktime;
                private String video_checktime;
                private String wenan_checktime;
                private String dsplj_checktime;
                private String jietu_checktime;
                private String zhibo_checktime;
                private String uid;
                /**
                 * Plain int defaulting to 0; nothing in this class relates it to the enclosing
                 * group's num.
                 */
                private int number;
                /**
                 * An int rather than a boolean, so values outside 0 and 1 pass through unchanged.
                 */
                private int is_show_button;


                /**
                 * Accessors follow a different order from the field list above; JavaBeans property
                 * names come from the accessor names, so order does not matter but spelling does.
                 */
                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getOrderid() {
                    return orderid;
                }

                public void setOrderid(String orderid) {
                    this.orderid = orderid;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }
                public String getDh_date() {
                    return dh_date;
                }

                public void setDh_date(String dh_date) {
                    this.dh_date = dh_date;
                }

                public int getDh_type() {
                    return dh_type;
                }

                public void setDh_type(int dh_type) {
                    this.dh_type = dh_type;
                }

                public int getContent_type() {
                    return content_type;
                }

                public void setContent_type(int content_type) {
                    this.content_type = content_type;
                }

                /**
                 * Each content kind uses the same set of accessors: the content string, its
                 * _status int, its _cause string and, further down, its _checktime string.
                 */
                public String getJbdg() {
                    return jbdg;
                }

                public void setJbdg(String jbdg) {
                    this.jbdg = jbdg;
                }

                public int getJbdg_status() {
                    return jbdg_status;
                }

                public void setJbdg_status(int jbdg_status) {
                    this.jbdg_status = jbdg_status;
                }

                public String getJbdg_cause() {
                    return jbdg_cause;
                }

                public void setJbdg_cause(String jbdg_cause) {
                    this.jbdg_cause = jbdg_cause;
                }

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }

                public String getVideo_cover() {
                    return video_cover;
                }

                public void setVideo_cover(String video_cover) {
                    this.video_cover = video_cover;
                }

                public int getVideo_status() {
                    return video_status;
                }

                public void setVideo_status(int video_status) {
                    this.video_status = video_status;
                }

                public String getVideo_cause() {
                    return video_cause;
                }

                public void setVideo_cause(String video_cause) {
                    this.video_cause = video_cause;
                }

                public String getWenan() {
                    return wenan;
                }

                public void setWenan(String wenan) {
                    this.wenan = wenan;
                }

                public int getWenan_status() {
                    return wenan_status;
                }

                public void setWenan_status(int wenan_status) {
                    this.wenan_status = wenan_status;
                }

                public String getWenan_cause() {
                    return wenan_cause;
                }

                public void setWenan_cause(String wenan_cause) {
                    this.wenan_cause = wenan_cause;
                }

                public String getDsplj() {
                    return dsplj;
                }

                public void setDsplj(String dsplj) {
                    this.dsplj = dsplj;
                }

                public int getDsplj_status() {
                    return dsplj_status;
                }

                public void setDsplj_status(int dsplj_status) {
                    this.dsplj_status = dsplj_status;
                }

                public String getDsplj_cause() {
                    return dsplj_cause;
                }

                public void setDsplj_cause(String dsplj_cause) {
                    this.dsplj_cause = dsplj_cause;
                }

                public String getJietu() {
                    return jietu;
                }

                public void setJietu(String jietu) {
                    this.jietu = jietu;
                }

                public int getJietu_status() {
                    return jietu_status;
                }

                public void setJietu_status(int jietu_status) {
                    this.jietu_status = jietu_status;
                }

                public String getJietu_cause() {
                    return jietu_cause;
                }

                public void setJietu_cause(String jietu_cause) {
                    this.jietu_cause = jietu_cause;
                }

                public String getZhibo() {
                    return zhibo;
                }

                public void setZhibo(String zhibo) {
                    this.zhibo = zhibo;
                }

                public int getZhibo_status() {
                    return zhibo_status;
                }

                public void setZhibo_status(int zhibo_status) {
                    this.zhibo_status = zhibo_status;
                }

                public String getZhibo_cause() {
                    return zhibo_cause;
                }

                public void setZhibo_cause(String zhibo_cause) {
                    this.zhibo_cause = zhibo_cause;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                /**
                 * Check-time accessors for the six kinds are grouped here, apart from the content,
                 * status and cause accessors above.
                 */
                public String getJbdg_checktime() {
                    return jbdg_checktime;
                }

                public void setJbdg_checktime(String jbdg_checktime) {
                    this.jbdg_checktime = jbdg_checktime;
                }

                public String getVideo_checktime() {
                    return video_checktime;
                }

                public void setVideo_checktime(String video_checktime) {
                    this.video_checktime = video_checktime;
                }

                public String getWenan_checktime() {
                    return wenan_checktime;
                }

                public void setWenan_checktime(String wenan_checktime) {
                    this.wenan_checktime = wenan_checktime;
                }

                public String getDsplj_checktime() {
                    return dsplj_checktime;
                }

                public void setDsplj_checktime(String dsplj_checktime) {
                    this.dsplj_checktime = dsplj_checktime;
                }

                public String getJietu_checktime() {
                    return jietu_checktime;
                }

                public void setJietu_checktime(String jietu_checktime) {
                    this.jietu_checktime = jietu_checktime;
                }

                public String getZhibo_checktime() {
                    return zhibo_checktime;
                }

                public void setZhibo_checktime(String zhibo_checktime) {
                    this.zhibo_checktime = zhibo_checktime;
                }

                /**
                 * Returns the stored int as is; the getter keeps the underscores, so the derived
                 * property name is "is_show_button".
                 */
                public int getIs_show_button() {
                    return is_show_button;
                }

                public void setIs_show_button(int is_show_button) {
                    this.is_show_button = is_show_button;
                }
            }
        }
    }
}
