package com.syvibex.woao.bean.column;

/**
 * An item of the LinksBlogArticle link picker.
 */
public class LinksBlogArticle extends LinkItem {
}
