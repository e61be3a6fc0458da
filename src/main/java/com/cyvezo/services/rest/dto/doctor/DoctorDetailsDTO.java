/*
 * Adds reviews, a consultations-seen count and working hours to the fields inherited from
 * DoctorDTO. The record can be filled by Gson or moved between Android components as a Parcelable.
 * The parcel layout is the parent's fields followed by these three, in a fixed order.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorDetailsDTO extends DoctorDTO {

	@Expose
	@SerializedName ("reviews")
	private List<ReviewDTO> reviews = null;

	@Expose
	@SerializedName ("consultations_seen")
	private Integer consultationsSeen;

	@Expose
	@SerializedName ("working_hours")
	private List<WorkingHourDTO> workingHours = null;

	public DoctorDetailsDTO() {
	}

	public List<ReviewDTO> getReviews() {
		return reviews;
	}

	public void setReviews(List<ReviewDTO> reviews) {
		this.reviews = reviews;
	}

	public Integer getConsultationsSeen() {
		return consultationsSeen;
	}

	public void setConsultationsSeen(Integer consultationsSeen) {
		this.consultationsSeen = consultationsSeen;
	}

	public List<WorkingHourDTO> getWorkingHours() {
		return workingHours;
	}

	public void setWorkingHours(List<WorkingHourDTO> workingHours) {
		this.workingHours = workingHours;
	}


	// Parcelable!

	protected DoctorDetailsDTO(Parcel in) {
		// The parent's fields must be read first, because writeToParcel also writes super's part
		// first; reversing either side misaligns every later read.
		super(in);
		// createTypedArrayList returns null when writeTypedList was given a null list, so a
		// missing reviews list stays null after the round trip.
		reviews = in.createTypedArrayList(ReviewDTO.CREATOR);
		// readValue, paired with writeValue, keeps a null count as null; a plain int read would
		// fail or lose that case.
		consultationsSeen = (Integer) in.readValue(Integer.class.getClassLoader());
		workingHours = in.createTypedArrayList(WorkingHourDTO.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(reviews);
		dest.writeValue(consultationsSeen);
		dest.writeTypedList(workingHours);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static field by name to rebuild the object from a parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<DoctorDetailsDTO> CREATOR = new Parcelable.Creator<DoctorDetailsDTO>() {
		@Override
		public DoctorDetailsDTO createFromParcel(Parcel source) {
			return new DoctorDetailsDTO(source);
		}

		@Override
		public DoctorDetailsDTO[] newArray(int size) {
			return new DoctorDetailsDTO[size];
		}
	};
}
