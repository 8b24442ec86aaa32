/*
 * Inherits width and height from ImageProperties; its own serialVersionUID keeps the serial form
 * fixed.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.edit.ImageProperties;

/**
 * Crop size of column icons ("size": width, height); passed to IconActivity as "icons_size".
 */
public class IconSize extends ImageProperties {
    private static final long serialVersionUID = 1L;
}
