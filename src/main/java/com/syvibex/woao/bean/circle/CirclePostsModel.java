/*
 * Response wrapper whose data field carries a list of CirclePosts; a missing data key leaves the
 * list null, not empty.
 */
package com.syvibex.woao.bean.circle;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class CirclePostsModel extends CommonData {

    private List<CirclePosts> data;

    public List<CirclePosts> getData() {
        return data;
    }

    public void setData(List<CirclePosts> data) {
        this.data = data;
    }
}
