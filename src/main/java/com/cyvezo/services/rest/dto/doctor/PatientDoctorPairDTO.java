/*
 * Pairs a patient user id with a doctor user id for Gson. Both are boxed Longs, so an absent key
 * leaves null.
 */
package com.cyvezo.services.rest.dto.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientDoctorPairDTO {

	@Expose
	@SerializedName ("patient_user")
	private Long patientUser;

	@Expose
	@SerializedName ("doctor_user")
	private Long doctorUser;

	public Long getPatientUser() {
		return patientUser;
	}

	public void setPatientUser(Long patientUser) {
		this.patientUser = patientUser;
	}

	public Long getDoctorUser() {
		return doctorUser;
	}

	public void setDoctorUser(Long doctorUser) {
		this.doctorUser = doctorUser;
	}
}
