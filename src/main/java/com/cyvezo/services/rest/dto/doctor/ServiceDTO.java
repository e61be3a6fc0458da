/*
 * A paid service offered by a doctor: its id, the doctor's user id, an amount, an active flag and
 * a nested price. The type appears in PromocodeDTO's list and is filled by Gson. It is also
 * Parcelable, so writeToParcel and the Parcel constructor must handle the five fields in the same
 * order. Every scalar is boxed, so absent JSON keys and parcel round trips keep null.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceDTO implements Parcelable {

	@Expose
	@SerializedName ("id")
	private Long id;

	@Expose
	@SerializedName ("doctor_user_id")
	private Long doctorUserId;

	@Expose
	@SerializedName ("amount")
	private Integer amount;

	/**
	 * A Boolean object with three states, true, false or null, so callers that unbox it must
	 * handle null.
	 */
	@Expose
	@SerializedName ("is_active")
	private Boolean isActive;

	@Expose
	@SerializedName ("price")
	private PriceDTO price;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDoctorUserId() {
		return doctorUserId;
	}

	public void setDoctorUserId(Long doctorUserId) {
		this.doctorUserId = doctorUserId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	/**
	 * The getter and setter drop the is prefix but use the isActive field.
	 */
	public Boolean getActive() {
		return isActive;
	}

	public void setActive(Boolean active) {
		isActive = active;
	}

	public PriceDTO getPrice() {
		return price;
	}

	public void setPrice(PriceDTO price) {
		this.price = price;
	}


	// Parcelable!

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: id, doctor user id, amount, active flag, price; the constructor reads in this
		// order.
		dest.writeValue(id);
		dest.writeValue(doctorUserId);
		dest.writeValue(amount);
		dest.writeValue(isActive);
		dest.writeParcelable(price, flags);
	}

	public ServiceDTO() {
	}

	protected ServiceDTO(Parcel in) {
		// The Long, Integer and Boolean casts must match the boxed types given to writeValue, or
		// the read throws a ClassCastException.
		id = (Long) in.readValue(Long.class.getClassLoader());
		doctorUserId = (Long) in.readValue(Long.class.getClassLoader());
		amount = (Integer) in.readValue(Integer.class.getClassLoader());
		isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// The PriceDTO class loader resolves the class name that writeParcelable recorded, and
		// gives null if null was written.
		price = in.readParcelable(PriceDTO.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ServiceDTO> CREATOR = new Creator<ServiceDTO>() {
		@Override
		public ServiceDTO createFromParcel(Parcel source) {
			return new ServiceDTO(source);
		}

		@Override
		public ServiceDTO[] newArray(int size) {
			return new ServiceDTO[size];
		}
	};
}
