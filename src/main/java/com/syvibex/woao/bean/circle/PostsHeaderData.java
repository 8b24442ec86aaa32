/*
 * Response wrapper that adds a data field holding one PostsHeaderModel to CommonData.
 */
package com.syvibex.woao.bean.circle;

import com.syvibex.woao.bean.CommonData;

public class PostsHeaderData extends CommonData {

    private PostsHeaderModel data;

    public PostsHeaderModel getData() {
        return data;
    }

    public void setData(PostsHeaderModel data) {
        this.data = data;
    }
}
