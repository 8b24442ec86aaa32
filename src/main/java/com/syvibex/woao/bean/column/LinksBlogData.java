package com.syvibex.woao.bean.column;

/**
 * List reply of the LinksBlog link picker.
 */
public class LinksBlogData extends LinksListData<LinksBlog> {
}
