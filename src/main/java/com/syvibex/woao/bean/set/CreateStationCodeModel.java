/*
 * Holds a CreateStationData payload together with the fields inherited from CommonData, read and
 * written through one getter and setter pair.
 */
package com.syvibex.woao.bean.set;

import com.syvibex.woao.bean.CommonData;

/**
 * 生成cdkey的实体类
 */
public class CreateStationCodeModel extends CommonData {
    private CreateStationData data;

    public CreateStationData getData() {
        return data;
    }

    public void setData(CreateStationData data) {
        this.data = data;
    }
}
