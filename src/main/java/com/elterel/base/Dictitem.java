/*
 * Plain serializable bean for one dictionary entry. Each item carries its parent dictionary's code
 * and name next to its own, so a lone item can be shown or passed on without its parent. Being
 * Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.elterel.base;

import java.io.Serializable;

/**
 * One dictionary item: a code and name under a parent dictionary (dictcode/dictname); ordernum
 * sets the display order.
 */
public class Dictitem implements Serializable {
    /**
     * All fields start null and change only through the setters.
     */
    private String dictcode;
    private String dictname;
    private String itemcode;
    private String itemname;
    private String ordernum;

    public String getDictcode() {
        return dictcode;
    }

    public void setDictcode(String dictcode) {
        this.dictcode = dictcode;
    }

    public String getDictname() {
        return dictname;
    }

    public void setDictname(String dictname) {
        this.dictname = dictname;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
