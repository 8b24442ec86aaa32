/*
 * Gson reads the post rows from the data key into a list of Circle.
 */
package com.syvibex.woao.bean.circle;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

/**
 * 帖子列表，data 缺省时为 null
 */
public class CircleModel extends CommonData {

    private List<Circle> data;

    public List<Circle> getData() {
        return data;
    }
}
