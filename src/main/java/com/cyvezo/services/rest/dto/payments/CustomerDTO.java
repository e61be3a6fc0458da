/*
 * Describes the customer record nested in CreditCardChargeResponseDTO: a patient user id,
 * timestamps and an id, all parsed by Gson.
 */
package com.cyvezo.services.rest.dto.payments;

import com.google.gson.annotations.SerializedName;

public class CustomerDTO {

    /**
     * patientUser and id are ints, so a missing or null key leaves them at 0, which cannot be told
     * apart from a real 0.
     */
    @SerializedName("patient_user")
    private int patientUser;

    @SerializedName("created")
    private String created;

    /**
     * Because the type is Object, Gson keeps null, a String, or a Double if the JSON sends a
     * number.
     */
    @SerializedName("omise_id")
    private Object omiseId;

    @SerializedName("modified")
    private String modified;

    @SerializedName("id")
    private int id;

    public void setPatientUser(int patientUser) {
        this.patientUser = patientUser;
    }

    public int getPatientUser() {
        return patientUser;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated() {
        return created;
    }

    public void setOmiseId(Object omiseId) {
        this.omiseId = omiseId;
    }

    public Object getOmiseId() {
        return omiseId;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModified() {
        return modified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return
                "CustomerDTO{" +
                        "patient_user = '" + patientUser + '\'' +
                        ",created = '" + created + '\'' +
                        ",omise_id = '" + omiseId + '\'' +
                        ",modified = '" + modified + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
