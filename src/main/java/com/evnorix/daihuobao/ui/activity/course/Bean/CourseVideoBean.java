/*
 * Holds a course-video response: an int status code, a message and a Data section. Data uses one
 * item type, Ilem, in several roles: a single info item, plain and course lists, a unit list, a
 * paternity list, the grand and current album items, and the courses under the current album. It
 * also carries paging and carousel items. Ilem is one flat record with fields for courses, albums,
 * categories and goods, so a field that is never set keeps its Java default: null for strings and
 * 0 for ints. Data is non-static, so building one needs an enclosing CourseVideoBean.
 */
package com.evnorix.daihuobao.ui.activity.course.Bean;

import com.evnorix.daihuobao.ui.bean.HomeBean;
import com.evnorix.daihuobao.ui.bean.PagingBean;

import java.util.List;

public class CourseVideoBean {

    private int code;
    private String message;
    /**
     * Stays null until setData runs. Callers that read getData().getList() or similar must check
     * it first.
     */
    private Data data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }


    /**
     * Static, so unlike Data it can be created without an outer instance. Nothing in this class
     * checks or requires any field, and every accessor only reads or writes its own field, apart
     * from the descriptions pair noted below.
     */
    public static class Ilem {

        private int id;
        private int buy_num;
        private int give_num;

        /**
         * Stored as an int but returned as text through String.valueOf, so 12 comes back as "12"
         * and an unset count as "0", never null. The setter takes an int, so the getter and setter
         * types differ.
         */
        public String getGive_num() {
            return String.valueOf(give_num);
        }

        /**
         * Works like getGive_num: setBuy_num(3) makes this return "3". The value can be used as
         * text directly, with no null check.
         */
        public String getBuy_num() {
            return String.valueOf(buy_num);
        }

        public void setBuy_num(int buy_num) {
            this.buy_num = buy_num;
        }

        /**
         * pid, teacher_id and goods_id are plain ints. Because 0 is the default, an id that was
         * never set cannot be told apart from an id of 0.
         */
        private int pid;
        private String name;
        private String href;
        private String collection;
        private String cover;
        private String title;
        /**
         * play_num is an int, while the category counterpart, cate_play_num, is kept as a string.
         */
        private int play_num;
        private int type;
        private int status;
        private String icon;
        private int sort;

        private int teacher_id;
        private String create_time;
        private String update_time;
        private int auth_open;
        private int menu_status;

        /**
         * descriptions is the only field with two setter/getter pairs:
         * setDescriptions/getDescriptions and setDescription/getDescription. All four read or
         * write it.
         */
        private String descriptions;
        private String video_link;
        private String cate_title;
        private int is_free;
        private String cate_price;
        private String cate_icon;
        private String cate_name;
        private String cate_cover;

        /**
         * The category play count and creation time are kept as text, unlike play_num and the int
         * counts above. Code that needs the number must parse it.
         */
        private String cate_play_num;
        private String cate_create_time;

        private String teaching_material;
        private int goods_id;
        /**
         * All prices here (min, max, market, price, cate_price) are strings. Nothing in the bean
         * parses or compares them.
         */
        private String min_price;
        private String max_price;
        private String market_price;
        /**
         * The explicit 0 is the same as the int default, so getIs_buying returns 0 until
         * setIs_buying runs.
         */
        private int is_buying = 0;

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setIs_buying(int is_buying) {
            this.is_buying = is_buying;
        }

        public int getIs_buying() {
            return is_buying;
        }

        private int is_alone_buy;   //是否单卖
        private int is_collect;     //收藏状态
        private String price;
        /**
         * content and explain are free text with plain accessors. Nothing here relates them to
         * descriptions.
         */
        private String content;

        private String explain;

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getExplain() {
            return explain;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        /**
         * Writes the same field as setDescription further down. For example, setDescriptions("x")
         * followed by getDescription() returns "x".
         */
        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public void setIs_alone_buy(int is_alone_buy) {
            this.is_alone_buy = is_alone_buy;
        }

        public int getIs_alone_buy() {
            return is_alone_buy;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setGive_num(int give_num) {
            this.give_num = give_num;
        }

        public void setCate_create_time(String cate_create_time) {
            this.cate_create_time = cate_create_time;
        }

        public void setTeaching_material(String teaching_material) {
            this.teaching_material = teaching_material;
        }

        public String getTeaching_material() {
            return teaching_material;
        }

        public void setCate_play_num(String cate_play_num) {
            this.cate_play_num = cate_play_num;
        }

        public String getCate_create_time() {
            return cate_create_time;
        }

        public String getCate_play_num() {
            return cate_play_num;
        }

        public void setCate_cover(String cate_cover) {
            this.cate_cover = cate_cover;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setCate_icon(String cate_icon) {
            this.cate_icon = cate_icon;
        }

        public void setCate_price(String cate_price) {
            this.cate_price = cate_price;
        }

        public String getCate_cover() {
            return cate_cover;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_icon() {
            return cate_icon;
        }

        public String getCate_price() {
            return cate_price;
        }

        /**
         * An alias of setDescriptions under the singular name. Whichever setter ran last decides
         * what both getters return.
         */
        public void setDescription(String description) {
            this.descriptions = description;
        }

        /**
         * Returns descriptions, the same value as getDescriptions.
         */
        public String getDescription() {
            return descriptions;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setCate_title(String cate_title) {
            this.cate_title = cate_title;
        }

        public String getCate_title() {
            return cate_title;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public int getPlay_num() {
            return play_num;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getId() {
            return id;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getHref() {
            return href;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setAuth_open(int auth_open) {
            this.auth_open = auth_open;
        }

        public int getAuth_open() {
            return auth_open;
        }

        public void setMenu_status(int menu_status) {
            this.menu_status = menu_status;
        }

        public int getMenu_status() {
            return menu_status;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPid() {
            return pid;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getCollection() {
            return collection;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCover() {
            return cover;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }
    }


    /**
     * Non-static inner class whose only constructor takes eight arguments. There is no no-arg
     * constructor, so every new instance needs all eight values (any of them may be null) plus an
     * enclosing CourseVideoBean.
     */
    public class Data {
        /**
         * unitlist is separate from list, course and paternity. No accessor copies or merges items
         * between these lists.
         */
        private List<Ilem> unitlist;

        public void setUnitlist(List<Ilem> unitlist) {
            this.unitlist = unitlist;
        }

        public List<Ilem> getUnitlist() {
            return unitlist;
        }

        /**
         * paging describes the page that list belongs to. This class never reads it or checks it
         * against the list size.
         */
        private PagingBean paging;
        private Ilem info;
        private List<Ilem> list;
        private List<Ilem> course;

        private List<Ilem> paternity;

        /**
         * grand and current_album are single items, and info is a third. Each is set on its own,
         * so nothing here keeps them consistent with each other.
         */
        private Ilem grand;
        private List<HomeBean.DataBean.LunboBean> lunbo;

        /**
         * current_album is one item, and current_album_course below holds the courses under it.
         * They have separate setters, so updating one does not update the other.
         */
        private Ilem current_album;

        private List<Ilem> current_album_course;   //专辑下的课程

        public void setCurrent_album_course(List<Ilem> current_album_course) {
            this.current_album_course = current_album_course;
        }

        public List<Ilem> getCurrent_album_course() {
            return current_album_course;
        }

        /**
         * Sets eight fields. unitlist and current_album_course are not parameters, so they stay
         * null until setUnitlist or setCurrent_album_course runs.
         */
        public Data(List<Ilem> list, PagingBean paging, Ilem info, List<HomeBean.DataBean.LunboBean> lunbo,
                    List<Ilem> course, List<Ilem> paternity, Ilem grand, Ilem current_album) {
            this.list = list;
            this.paging = paging;
            this.info = info;
            this.lunbo = lunbo;
            this.course = course;
            this.paternity = paternity;
            this.grand = grand;
            this.current_album = current_album;
        }

        public void setCurrent_album(Ilem current_album) {
            this.current_album = current_album;
        }

        public Ilem getCurrent_album() {
            return current_album;
        }

        public void setGrand(Ilem grand) {
            this.grand = grand;
        }

        public void setPaternity(List<Ilem> paternity) {
            this.paternity = paternity;
        }

        public Ilem getGrand() {
            return grand;
        }

        public List<Ilem> getPaternity() {
            return paternity;
        }

        public void setCourse(List<Ilem> course) {
            this.course = course;
        }

        public List<Ilem> getCourse() {
            return course;
        }

        public void setList(List<Ilem> list) {
            this.list = list;
        }

        public List<Ilem> getList() {
            return list;
        }

        public void setPaging(PagingBean paging) {
            this.paging = paging;
        }

        public PagingBean getPaging() {
            return paging;
        }

        public void setInfo(Ilem info) {
            this.info = info;
        }

        public Ilem getInfo() {
            return info;
        }

        public void setLunbo(List<HomeBean.DataBean.LunboBean> lunbo) {
            this.lunbo = lunbo;
        }

        public List<HomeBean.DataBean.LunboBean> getLunbo() {
            return lunbo;
        }
    }

}
