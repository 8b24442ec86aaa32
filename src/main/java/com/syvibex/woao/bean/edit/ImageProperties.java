/*
 * Gson reads width and height as ints that stay 0 when a key is absent, a case a cropping caller
 * has to handle.
 */
package com.syvibex.woao.bean.edit;

import java.io.Serializable;

/**
 * Crop size of a module's pictures ("size": width, height in px). Serializable because the column
 * icon size (IconSize) extends it and travels in an intent.
 */
public class ImageProperties implements Serializable {
    private static final long serialVersionUID = 1L;

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
