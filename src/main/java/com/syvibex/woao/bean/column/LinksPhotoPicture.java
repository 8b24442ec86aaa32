package com.syvibex.woao.bean.column;

/**
 * An item of the LinksPhotoPicture link picker.
 */
public class LinksPhotoPicture extends LinkItem {
}
