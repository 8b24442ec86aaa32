package com.syvibex.woao.bean.column;

/**
 * An item of the LinksCircleInvitation link picker.
 */
public class LinksCircleInvitation extends LinkItem {
}
