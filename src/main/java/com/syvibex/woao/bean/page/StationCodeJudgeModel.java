/*
 * Response wrapper whose data field holds one StationCodeJudgeData; the data is null when the
 * response omits it.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.CommonData;

public class StationCodeJudgeModel extends CommonData {

    private StationCodeJudgeData data;

    public StationCodeJudgeData getData() {
        return data;
    }

    public void setData(StationCodeJudgeData data) {
        this.data = data;
    }
}
