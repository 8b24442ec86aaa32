package com.syvibex.woao.bean.column;

/**
 * List reply of the LinksBlogArticle link picker.
 */
public class LinksBlogArticleData extends LinksListData<LinksBlogArticle> {
}
