/*
 * Holds a single ArticleImage read from JSON key imagesinfo; without that exact key Gson leaves
 * articleImage null.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

public class ArticleImageUpload {

    @SerializedName("imagesinfo")
    private ArticleImage articleImage;

    public ArticleImage getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(ArticleImage articleImage) {
        this.articleImage = articleImage;
    }
}
