package com.evnorix.daihuobao.ui.bean;

/**
 * One fixed fee as sent to publics/setFlatfee: a list of these goes, as JSON, in the content
 * field, e.g. [{"type":1,"amount":"100"}].
 */
public class GudingfeiRequestBean {

    /**
     * 1 short video, 2 mixed live stream, 3 dedicated live stream.
     */
    private int type;
    /**
     * A string, so it is written with quotes, e.g. "amount":"100".
     */
    private String amount;

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
