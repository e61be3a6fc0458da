/*
 * Pairs a verifying code with a patient user id under the JSON keys verifying_code and
 * patient_user_id; it is mapped by Gson only and, unlike PhoneNumberDTO, is not Parcelable.
 */
package com.cyvezo.services.rest.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyPinDTO {

    @SerializedName("verifying_code")
    @Expose
    private String verifyingCode;

    /**
     * Same JSON key that PhoneNumberDTO maps to patientId.
     */
    @SerializedName("patient_user_id")
    @Expose
    private String patientUserId;

    public String getVerifyingCode() {
        return verifyingCode;
    }

    public void setVerifyingCode(String verifyingCode) {
        this.verifyingCode = verifyingCode;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

}
