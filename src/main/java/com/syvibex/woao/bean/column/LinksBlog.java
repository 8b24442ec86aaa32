package com.syvibex.woao.bean.column;

/**
 * An item of the LinksBlog link picker.
 */
public class LinksBlog extends LinkItem {
}
