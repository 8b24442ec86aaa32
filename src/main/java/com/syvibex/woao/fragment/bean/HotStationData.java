/*
 * Gson-mapped payload for a station list screen: the JSON arrays recommend_list and sowimg_list
 * fill the station list and the ad list, which are read and replaced through plain getters and
 * setters.
 */
package com.syvibex.woao.fragment.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 薦站內容 
 */

public class HotStationData {
	
	@SerializedName(value = "recommend_list")
	private List<HotStationItem> stationItem;
	
	@SerializedName(value = "sowimg_list")
	private List<HotStationAdsItem> ads;

	public List<HotStationAdsItem> getAds() {
		return ads;
	}

	public void setAds(List<HotStationAdsItem> ads) {
		this.ads = ads;
	}

	public List<HotStationItem> getStationItem() {
		return stationItem;
	}

	public void setStationItem(List<HotStationItem> stationItem) {
		this.stationItem = stationItem;
	}
	
}
