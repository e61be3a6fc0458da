/*
 * Gson reads hour and minute as ints, a missing key giving 0; only hour has a getter. equals
 * compares both numbers and hashCode combines them as 31 times hour plus minute, e.g. 9:30 gives
 * 309.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The start time of a TimeRangeDTO, as hour and minute of the day.
 */
public class StartDTO implements Parcelable {

	@Expose
	@SerializedName ("hour")
	private int hour;

	@Expose
	@SerializedName ("minute")
	private int minute;

	public StartDTO() {
	}

	public int getHour() {
		return hour;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		StartDTO that = (StartDTO) o;
		return hour == that.hour && minute == that.minute;
	}

	@Override
	public int hashCode() {
		// Two different times can collide, e.g. 8:31 and 9:00 both give 279, so equals decides.
		return 31 * hour + minute;
	}

	// Parcelable!

	protected StartDTO(Parcel in) {
		// Same order as writeToParcel: hour, then minute, one int each.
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

	public static final Creator<StartDTO> CREATOR = new Creator<StartDTO>() {
		@Override
		public StartDTO createFromParcel(Parcel source) {
			return new StartDTO(source);
		}

		@Override
		public StartDTO[] newArray(int size) {
			return new StartDTO[size];
		}
	};
}
