/*
 * Wraps the list of services attached to a promo code. It has only a getter, so Gson fills the
 * field through reflection.
 */
package com.cyvezo.services.rest.dto.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromocodeDTO {

	@Expose
	@SerializedName ("services")
	private List<ServiceDTO> services = null;

	public List<ServiceDTO> getServices() {
		return services;
	}

}
