/*
 * Groups what an edit page response carries: the page template, the list of sub-page summaries and
 * the list of column template types. Gson fills page, subpages and types by field name, so JSON
 * keys must match these names, and an absent key leaves its field null rather than an empty list.
 */
package com.syvibex.woao.bean.page;

import java.util.List;

public class EditPageData {

    /**
     * 编辑页详情数据
     */
    private EditPageTemplate page;
    /**
     * 子页简介列表
     */
    private List<EditPageSub> subpages;
    /**
     * 子页专栏模板类型简介
     */
    private List<EditPageType> types;

    public EditPageTemplate getPage() {
        return page;
    }

    public void setPage(EditPageTemplate page) {
        this.page = page;
    }

    public List<EditPageType> getTypes() {
        return types;
    }

    public void setTypes(List<EditPageType> types) {
        this.types = types;
    }

    public List<EditPageSub> getSubpages() {
        return subpages;
    }

    public void setSubpages(List<EditPageSub> subpages) {
        this.subpages = subpages;
    }
}
