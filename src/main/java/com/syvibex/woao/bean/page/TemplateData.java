/*
 * Holds the full template list from JSON key alltemplate, which is null, not empty, if the key is
 * missing.
 */
package com.syvibex.woao.bean.page;

import java.util.List;

public class TemplateData {

    private List<Template> alltemplate;

    public List<Template> getAlltemplate() {
        return alltemplate;
    }

    public void setAlltemplate(List<Template> alltemplate) {
        this.alltemplate = alltemplate;
    }
}
