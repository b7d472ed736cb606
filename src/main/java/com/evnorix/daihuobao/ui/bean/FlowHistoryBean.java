package com.evnorix.daihuobao.ui.bean;

/**
 * One past search keyword shown as a tag, and whether that tag is highlighted.
 */
public class FlowHistoryBean {

    private String name;
    /**
     * False for a new tag. Only setCheck changes it.
     */
    private boolean check;

    public FlowHistoryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
