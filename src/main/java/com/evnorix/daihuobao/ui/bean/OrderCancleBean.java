package com.evnorix.daihuobao.ui.bean;

/**
 * One reason offered for cancelling an order, and whether it is the picked one.
 */
public class OrderCancleBean {

    private String name;
    /**
     * Starts false, since the constructor sets only the name, so every reason begins unpicked.
     */
    private boolean check;

    public OrderCancleBean(String name) {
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
