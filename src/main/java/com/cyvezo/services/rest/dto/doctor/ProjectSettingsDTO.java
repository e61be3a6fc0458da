/*
 * Holds app-wide settings that Gson reads from JSON: support contacts and links, the payment
 * system, two article ids and an illness-description expiration value. The object can also be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same sequence, because a parcel stores values by position rather than
 * by name. Integer fields go through writeValue/readValue, which keep null. The String fields use
 * writeString/readString, which also carry null.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectSettingsDTO implements Parcelable {

	@Expose
	@SerializedName ("feedback_email")
	private String feedbackEmail;

	@Expose
	@SerializedName ("facebook_support_link")
	private String facebookSupportLink;

	@Expose
	@SerializedName ("line_support_link_name")
	private String lineSupportLinkName;

	@Expose
	@SerializedName ("line_support_link")
	private String lineSupportLink;

	@Expose
	@SerializedName ("support_phone_number")
	private String supportPhoneNumber;

	/**
	 * A boxed Integer, so it stays null when the key is absent; callers must check before
	 * unboxing.
	 */
	@Expose
	@SerializedName ("describe_illness_expiration")
	private Integer describeIllnessExpiration;

	@Expose
	@SerializedName ("payment_system")
	private String paymentSystem;

	@Expose
	@SerializedName ("first_doctor_app_article")
	private Integer firstDoctorAppArticle;

	@Expose
	@SerializedName ("second_doctor_app_article")
	private Integer secondDoctorAppArticle;

	public String getFeedbackEmail() {
		return feedbackEmail;
	}


	public void setFeedbackEmail(String feedbackEmail) {
		this.feedbackEmail = feedbackEmail;
	}


	public String getFacebookSupportLink() {
		return facebookSupportLink;
	}


	public void setFacebookSupportLink(String facebookSupportLink) {
		this.facebookSupportLink = facebookSupportLink;
	}


	public String getLineSupportLinkName() {
		return lineSupportLinkName;
	}

	public void setLineSupportLinkName(String lineSupportLinkName) {
		this.lineSupportLinkName = lineSupportLinkName;
	}

	public String getLineSupportLink() {
		return lineSupportLink;
	}

	public void setLineSupportLink(String lineSupportLink) {
		this.lineSupportLink = lineSupportLink;
	}

	public String getSupportPhoneNumber() {
		return supportPhoneNumber;
	}


	public void setSupportPhoneNumber(String supportPhoneNumber) {
		this.supportPhoneNumber = supportPhoneNumber;
	}


	public Integer getDescribeIllnessExpiration() {
		return describeIllnessExpiration;
	}


	public void setDescribeIllnessExpiration(Integer describeIllnessExpiration) {
		this.describeIllnessExpiration = describeIllnessExpiration;
	}


	public String getPaymentSystem() {
		return paymentSystem;
	}


	public void setPaymentSystem(String paymentSystem) {
		this.paymentSystem = paymentSystem;
	}


	public Integer getFirstDoctorAppArticle() {
		return firstDoctorAppArticle;
	}


	public void setFirstDoctorAppArticle(Integer firstDoctorAppArticle) {
		this.firstDoctorAppArticle = firstDoctorAppArticle;
	}


	public Integer getSecondDoctorAppArticle() {
		return secondDoctorAppArticle;
	}


	public void setSecondDoctorAppArticle(Integer secondDoctorAppArticle) {
		this.secondDoctorAppArticle = secondDoctorAppArticle;
	}


	// Parcelable!

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is feedback email, Facebook link, Line link name, Line link, phone,
		// expiration, payment system, first article, second article. The constructor below reads
		// in exactly this order.
		dest.writeString(feedbackEmail);
		dest.writeString(facebookSupportLink);
		dest.writeString(lineSupportLinkName);
		dest.writeString(lineSupportLink);
		dest.writeString(supportPhoneNumber);
		// writeValue stores a type tag with the value, which lets a null Integer survive; writeInt
		// could not carry null.
		dest.writeValue(describeIllnessExpiration);
		dest.writeString(paymentSystem);
		dest.writeValue(firstDoctorAppArticle);
		dest.writeValue(secondDoctorAppArticle);
	}

	/**
	 * No-arg constructor, used by Gson and by callers that build the object by hand.
	 */
	public ProjectSettingsDTO() {
	}

	/**
	 * Reads must mirror writeToParcel one to one. Inserting a field on one side only shifts every
	 * later value, for example putting the payment system string into an Integer slot.
	 */
	protected ProjectSettingsDTO(Parcel in) {
		feedbackEmail = in.readString();
		facebookSupportLink = in.readString();
		lineSupportLinkName = in.readString();
		lineSupportLink = in.readString();
		supportPhoneNumber = in.readString();
		// The cast matches the Integer written by writeValue; the class loader argument is
		// required by readValue.
		describeIllnessExpiration = (Integer) in.readValue(Integer.class.getClassLoader());
		paymentSystem = in.readString();
		firstDoctorAppArticle = (Integer) in.readValue(Integer.class.getClassLoader());
		secondDoctorAppArticle = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android finds this static field by name to rebuild instances, and newArray lets it create
	 * typed arrays of them.
	 */
	public static final Creator<ProjectSettingsDTO> CREATOR = new Creator<ProjectSettingsDTO>() {
		@Override
		public ProjectSettingsDTO createFromParcel(Parcel source) {
			return new ProjectSettingsDTO(source);
		}

		@Override
		public ProjectSettingsDTO[] newArray(int size) {
			return new ProjectSettingsDTO[size];
		}
	};
}
