package com.syvibex.woao.bean.edit;

/**
 * A background picture; same keys and meaning as Image. Backgrounds belong to the user, not to a
 * module.
 */
public class BgImage extends Image {
}
