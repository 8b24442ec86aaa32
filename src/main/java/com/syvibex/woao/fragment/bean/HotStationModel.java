/*
 * Response envelope extending CommonData, whose data field holds the HotStationData payload parsed
 * from the same JSON.
 */
package com.syvibex.woao.fragment.bean;

import com.syvibex.woao.bean.CommonData;

public class HotStationModel extends CommonData {
	
	private HotStationData data;

	public HotStationData getData() {
		return data;
	}

	public void setData(HotStationData data) {
		this.data = data;
	}
	
	

}
