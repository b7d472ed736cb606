/*
 * Describes one form field for FormBoxs: its label, hint text, widget type string, option map,
 * length limit and name. FormBoxs builds one row per instance, and FoemBoxsChilckView picks the
 * widget by getType. The name becomes the key under which the row is stored, and it is stamped
 * onto the row's ValueBean.
 */
package com.evnorix.daihuobao.Form.Bean;

import java.util.Map;

public class FromBean {
    private String Title;
    private String explain;
    private int inputType = 1;
    private String Type = "";
    /**
     * Options keyed by string, handed through getData to the spinner and multi-choice adapters;
     * the first two constructors take a raw Map, so its entry types are not checked.
     */
    private Map<String, ValueBean> Data;
    /**
     * Used as the character limit of the InputFilter on both text widgets; only the third
     * constructor or setMaxLength changes it from 300.
     */
    private int maxLength = 300;
    private int minLength = 0;
    private String Name;

    /**
     * Leaves Name null; FormBoxs keys rows by name, so every row built this way shares the null
     * key.
     */
    public FromBean(String title, String explain, int inputType, String type, Map data) {
        Title = title;
        this.explain = explain;
        this.inputType = inputType;
        Type = type;
        Data = data;
    }

    public FromBean(String name, String title, String explain, int inputType, String type, Map data) {
        Title = title;
        Name = name;
        this.explain = explain;
        this.inputType = inputType;
        Type = type;
        Data = data;
    }

    public FromBean(String name, String title, String explain, int inputType, String type, Map<String, ValueBean> data, int maxLength) {
        Name = name;
        Title = title;
        this.explain = explain;
        this.inputType = inputType;
        Type = type;
        Data = data;
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getInputType() {
        return inputType;
    }

    public void setData(Map<String, ValueBean> data) {
        Data = data;
    }

    public Map<String, ValueBean> getData() {
        return Data;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
