package com.syvibex.woao.bean.edit;

/**
 * A picture of an article-picture module; same keys and meaning as Image.
 */
public class ArticleImage extends Image {
}
