/*
 * Gson reads hour and minute into ints, so a missing key gives 0. Two EndDTOs are equal when both
 * numbers match, and the hash is 31 times hour plus minute, e.g. 18:45 gives 603.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The end time of a TimeRangeDTO, as hour and minute of the day.
 */
public class EndDTO implements Parcelable {

	@Expose
	@SerializedName ("hour")
	private int hour;

	@Expose
	@SerializedName ("minute")
	private int minute;

	public EndDTO() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		EndDTO that = (EndDTO) o;
		return hour == that.hour && minute == that.minute;
	}

	@Override
	public int hashCode() {
		// Distinct times can share a hash, e.g. 10:40 and 11:09 both give 350; equals tells them
		// apart.
		return 31 * hour + minute;
	}

	// Parcelable!

	protected EndDTO(Parcel in) {
		// Reads hour before minute, as writeToParcel writes them.
		hour = in.readInt();
		minute = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(hour);
		dest.writeInt(minute);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EndDTO> CREATOR = new Creator<EndDTO>() {
		@Override
		public EndDTO createFromParcel(Parcel source) {
			return new EndDTO(source);
		}

		@Override
		public EndDTO[] newArray(int size) {
			return new EndDTO[size];
		}
	};
}
