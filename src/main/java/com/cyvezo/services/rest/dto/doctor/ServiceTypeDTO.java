/*
 * Describes one service type: an id, a numeric type code, a display title, a shown flag, a call
 * wait in minutes and a maximum call duration. Gson fills it from JSON, and it is Parcelable. The
 * writer and the Parcel constructor walk the same six fields in the same order. All fields are
 * boxed, so missing values stay null.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceTypeDTO implements Parcelable {

	@Expose
	@SerializedName ("id")
	private Long id;

	/**
	 * A raw Integer code; this class attaches no meaning to particular values.
	 */
	@Expose
	@SerializedName ("service_type")
	private Integer serviceType;

	@Expose
	@SerializedName ("service_type_title")
	private String serviceTypeTitle;

	@Expose
	@SerializedName ("is_shown")
	private Boolean isShown;

	/**
	 * Measured in minutes according to the JSON key; no unit is given for maxCallDuration below.
	 */
	@Expose
	@SerializedName ("call_wait_minutes")
	private Integer callWaitMinutes;

	@Expose
	@SerializedName ("max_call_duration")
	private Integer maxCallDuration;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getServiceType() {
		return serviceType;
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceTypeTitle() {
		return serviceTypeTitle;
	}

	public void setServiceTypeTitle(String serviceTypeTitle) {
		this.serviceTypeTitle = serviceTypeTitle;
	}

	/**
	 * The getter and setter drop the is prefix from the isShown field. The value can be null, so
	 * unboxing it needs a check first.
	 */
	public Boolean getShown() {
		return isShown;
	}

	public void setShown(Boolean shown) {
		isShown = shown;
	}

	public Integer getCallWaitMinutes() {
		return callWaitMinutes;
	}

	public void setCallWaitMinutes(Integer callWaitMinutes) {
		this.callWaitMinutes = callWaitMinutes;
	}

	public Integer getMaxCallDuration() {
		return maxCallDuration;
	}

	public void setMaxCallDuration(Integer maxCallDuration) {
		this.maxCallDuration = maxCallDuration;
	}


	// Parcelable!

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: id, type, title, shown, wait minutes, max duration. Only the title uses
		// writeString; the rest use writeValue to keep null.
		dest.writeValue(id);
		dest.writeValue(serviceType);
		dest.writeString(serviceTypeTitle);
		dest.writeValue(isShown);
		dest.writeValue(callWaitMinutes);
		dest.writeValue(maxCallDuration);
	}

	/**
	 * No-arg constructor for Gson and for building the object by hand.
	 */
	public ServiceTypeDTO() {
	}

	protected ServiceTypeDTO(Parcel in) {
		// The reads mirror the writes. Reading the title before the type, for example, would cast
		// a String to Integer and throw.
		id = (Long) in.readValue(Long.class.getClassLoader());
		serviceType = (Integer) in.readValue(Integer.class.getClassLoader());
		serviceTypeTitle = in.readString();
		isShown = (Boolean) in.readValue(Boolean.class.getClassLoader());
		callWaitMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
		maxCallDuration = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The public static CREATOR that Android looks up by name to rebuild parceled instances.
	 */
	public static final Creator<ServiceTypeDTO> CREATOR = new Creator<ServiceTypeDTO>() {
		@Override
		public ServiceTypeDTO createFromParcel(Parcel source) {
			return new ServiceTypeDTO(source);
		}

		@Override
		public ServiceTypeDTO[] newArray(int size) {
			return new ServiceTypeDTO[size];
		}
	};
}
