/*
 * Carries one token string, which Gson maps from the JSON key token by field name.
 */
package com.cyvezo.services.rest.dto.consultation;

public class ConsultationTokenDTO {

	String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
