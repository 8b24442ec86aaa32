/*
 * Response wrapper whose data field holds one LinkSet object, null when data is absent.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

public class LinkSetModel extends CommonData {

    private LinkSet data;

    public LinkSet getData() {
        return data;
    }

    public void setData(LinkSet data) {
        this.data = data;
    }
}
