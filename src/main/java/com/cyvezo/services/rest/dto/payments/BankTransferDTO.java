/*
 * Holds a bank transfer's amount, photo URL and patient user id under the JSON names amount,
 * photo_url and patient_user_id.
 */
package com.cyvezo.services.rest.dto.payments;

import com.google.gson.annotations.SerializedName;

public class BankTransferDTO {

    /**
     * Because this is an int, a missing amount gives 0, unlike patientUserId, which stays null
     * when its key is absent.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("photo_url")
    private String photoUrl;

    @SerializedName("patient_user_id")
    private Long patientUserId;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(Long patientUserId) {
        this.patientUserId = patientUserId;
    }

    @Override
    public String toString(){
        // The labels use the JSON key names rather than the field names.
        return
                "BankTransferDTO{" +
                        "amount = '" + amount + '\'' +
                        ",photo_url = '" + photoUrl + '\'' +
                        ",patient_user_id = '" + patientUserId + '\'' +
                        "}";
    }
}
