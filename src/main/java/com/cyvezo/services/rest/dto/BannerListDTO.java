/*
 * Gson fills this list of banners from the "data" key, which the main client's response wrapper
 * supplies when the server returns a bare array.
 */
package com.cyvezo.services.rest.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerListDTO {
	@SerializedName("data")
	@Expose
	private List<BannerDTO> bannerDTOS = null;

	/**
	 * Returns null when the response had no "data" key.
	 */
	public List<BannerDTO> getList() {
		return bannerDTOS;
	}

	public void setBannerDTOS(List<BannerDTO> bannerDTOS) {
		this.bannerDTOS = bannerDTOS;
	}
}
