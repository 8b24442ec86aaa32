/*
 * Wraps a list of ArticleManage items in one field, list, with plain accessors.
 */
package com.syvibex.woao.bean.article;

import java.util.List;

public class ArticleManageData {

    private List<ArticleManage> list;

    public List<ArticleManage> getList() {
        return list;
    }

    public void setList(List<ArticleManage> list) {
        this.list = list;
    }

}
