/*
 * Wraps one TemplateDetail read from JSON key templateinfo, and leaves it null if that key is
 * absent.
 */
package com.syvibex.woao.bean.page;

public class TemplateDetailData {

    private TemplateDetail templateinfo;

    public TemplateDetail getTemplateinfo() {
        return templateinfo;
    }

    public void setTemplateinfo(TemplateDetail templateinfo) {
        this.templateinfo = templateinfo;
    }
}
