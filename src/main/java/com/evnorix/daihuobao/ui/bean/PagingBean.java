package com.evnorix.daihuobao.ui.bean;

/**
 * Where a paged list stands: the number of its last page.
 */
public class PagingBean {

    /**
     * The end is reached when the page just loaded equals this, e.g. page 3 of 3.
     */
    private int last_page;

    public int getLast_page() {
        return last_page;
    }
}
