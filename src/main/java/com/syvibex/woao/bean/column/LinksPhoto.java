package com.syvibex.woao.bean.column;

/**
 * An item of the LinksPhoto link picker.
 */
public class LinksPhoto extends LinkItem {
}
