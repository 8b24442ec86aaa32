/*
 * Wraps a StationLogo payload together with the fields inherited from CommonData, through one
 * getter and setter.
 */
package com.syvibex.woao.bean.set;

import com.syvibex.woao.bean.CommonData;

/**
 * 站点配置添加头像
 */
public class StationLogoModel extends CommonData {
    private StationLogo data;

    public StationLogo getData() {
        return data;
    }

    public void setData(StationLogo data) {
        this.data = data;
    }
}
