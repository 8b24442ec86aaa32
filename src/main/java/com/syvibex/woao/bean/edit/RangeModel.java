/*
 * Response wrapper whose data field holds one RangeData, null when data is absent.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class RangeModel extends CommonData {

    private RangeData data;

    public RangeData getData() {
        return data;
    }

    public void setData(RangeData data) {
        this.data = data;
    }
}
