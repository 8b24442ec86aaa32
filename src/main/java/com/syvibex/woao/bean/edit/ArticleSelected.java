/*
 * Adds only its own serialVersionUID, so it serializes alongside ArticleManage with a fixed form.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.article.ArticleManage;

/**
 * An article of the module article picker; the same shape as ArticleManage.
 */
public class ArticleSelected extends ArticleManage {
    private static final long serialVersionUID = 1L;
}
