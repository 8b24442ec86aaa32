/*
 * Holds a single string, pageaddress, with a plain getter and setter; it stays null until set.
 */
package com.syvibex.woao.bean.set;

public class DomainGetData {
    private String pageaddress;

    public String getPageaddress() {
        return pageaddress;
    }

    public void setPageaddress(String pageaddress) {
        this.pageaddress = pageaddress;
    }
}
