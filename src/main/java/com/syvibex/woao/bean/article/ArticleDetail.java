package com.syvibex.woao.bean.article;

/**
 * One article as ARTICLE_DETAIL would send it; the detail screen shows the web page instead.
 */
public class ArticleDetail extends ArticleManage {
}
