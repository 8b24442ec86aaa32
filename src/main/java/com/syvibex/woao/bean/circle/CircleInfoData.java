/*
 * Response wrapper that adds a data field holding one CircleInfoModel to whatever CommonData
 * already provides.
 */
package com.syvibex.woao.bean.circle;

import com.syvibex.woao.bean.CommonData;

public class CircleInfoData extends CommonData {

    private CircleInfoModel data;

    public CircleInfoModel getData() {
        return data;
    }

    public void setData(CircleInfoModel data) {
        this.data = data;
    }
}
