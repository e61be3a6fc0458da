/*
 * Gson fills id, amount and the nested service_type object. For a Parcel, writeToParcel writes id,
 * amount and serviceType in that order and the Parcel constructor reads them back the same way;
 * changing one side alone would misread every later value.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price of one service; serviceType.serviceType is the consultation type (1 chat, 2 voice,
 * 3 video).
 */
public class PriceDTO implements Parcelable {

	@Expose
	@SerializedName ("id")
	private Long id;

	@Expose
	@SerializedName ("amount")
	private Integer amount;

	@Expose
	@SerializedName ("service_type")
	private ServiceTypeDTO serviceType;

	public PriceDTO() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public ServiceTypeDTO getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceTypeDTO serviceType) {
		this.serviceType = serviceType;
	}

	// Parcelable!

	protected PriceDTO(Parcel in) {
		id = (Long) in.readValue(Long.class.getClassLoader());
		// readValue rather than readInt, so an absent amount stays null instead of turning into 0.
		amount = (Integer) in.readValue(Integer.class.getClassLoader());
		serviceType = in.readParcelable(ServiceTypeDTO.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeValue(amount);
		// Writes the class name too, which is why the read side passes ServiceTypeDTO's class
		// loader; a null service type is written and read back as null.
		dest.writeParcelable(serviceType, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PriceDTO> CREATOR = new Creator<PriceDTO>() {
		@Override
		public PriceDTO createFromParcel(Parcel source) {
			return new PriceDTO(source);
		}

		@Override
		public PriceDTO[] newArray(int size) {
			return new PriceDTO[size];
		}
	};
}
