/*
 * One patient review of a doctor: an id, created and modified timestamps kept as strings, the
 * reviewing patient, a rating, the review text and a consultation id. Gson fills it from JSON, and
 * DoctorDetailsDTO parcels lists of it through the CREATOR below. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvezo.services.rest.dto.PatientDTO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewDTO implements Parcelable {

	@Expose
	@SerializedName ("id")
	private Integer id;

	@Expose
	@SerializedName ("created")
	private String created;

	@Expose
	@SerializedName ("modified")
	private String modified;

	@Expose
	@SerializedName ("patient_user")
	private PatientDTO patientUser;

	/**
	 * Boxed, so a review with no rating key keeps null instead of 0.
	 */
	@Expose
	@SerializedName ("rating")
	private Integer rating;

	@Expose
	@SerializedName ("review")
	private String review;

	/**
	 * Holds the consultation's numeric id as an Integer, not a nested object.
	 */
	@Expose
	@SerializedName ("consultation")
	private Integer consultation;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public PatientDTO getPatientUser() {
		return patientUser;
	}

	public void setPatientUser(PatientDTO patientUser) {
		this.patientUser = patientUser;
	}

	public Integer getRating() {
		return rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public Integer getConsultation() {
		return consultation;
	}

	public void setConsultation(Integer consultation) {
		this.consultation = consultation;
	}


	// Parcelable!

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: id, created, modified, patient, rating, review, consultation; the constructor
		// reads in this order.
		dest.writeValue(id);
		dest.writeString(created);
		dest.writeString(modified);
		// writeParcelable records the concrete class name before the patient's own fields, or a
		// null marker when there is no patient, so the reader can rebuild it or return null.
		dest.writeParcelable(patientUser, flags);
		dest.writeValue(rating);
		dest.writeString(review);
		dest.writeValue(consultation);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * No-arg constructor for Gson and for manual construction.
	 */
	public ReviewDTO() {
	}

	protected ReviewDTO(Parcel in) {
		id = (Integer) in.readValue(Integer.class.getClassLoader());
		created = in.readString();
		modified = in.readString();
		// The class loader from PatientDTO is what readParcelable uses to resolve the class name
		// written by writeParcelable.
		patientUser = in.readParcelable(PatientDTO.class.getClassLoader());
		rating = (Integer) in.readValue(Integer.class.getClassLoader());
		review = in.readString();
		consultation = (Integer) in.readValue(Integer.class.getClassLoader());
	}


	public static final Creator<ReviewDTO> CREATOR = new Creator<ReviewDTO>() {
		@Override
		public ReviewDTO createFromParcel(Parcel source) {
			return new ReviewDTO(source);
		}

		@Override
		public ReviewDTO[] newArray(int size) {
			return new ReviewDTO[size];
		}
	};
}
