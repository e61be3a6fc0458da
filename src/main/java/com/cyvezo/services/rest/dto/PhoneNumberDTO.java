/*
 * Carries a phone number and a patient user id, mapped from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.cyvezo.services.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneNumberDTO implements Parcelable {
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * The JSON key is patient_user_id, while the field and its accessors use patientId.
     */
    @SerializedName("patient_user_id")
    @Expose
    private String patientId;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * Writes phoneNumber then patientId; the Parcel constructor reads them back in this same
     * order, so changing one without the other swaps the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNumber);
        dest.writeString(this.patientId);
    }

    public PhoneNumberDTO() {
    }

    protected PhoneNumberDTO(Parcel in) {
        this.phoneNumber = in.readString();
        this.patientId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name and rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PhoneNumberDTO> CREATOR = new Parcelable.Creator<PhoneNumberDTO>() {
        @Override
        public PhoneNumberDTO createFromParcel(Parcel source) {
            return new PhoneNumberDTO(source);
        }

        @Override
        public PhoneNumberDTO[] newArray(int size) {
            return new PhoneNumberDTO[size];
        }
    };
}
