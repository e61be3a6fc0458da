/*
 * A time range made of an end and a start object, which Gson maps from JSON. Equality and hashing
 * use both ends. Ordering looks only at the start hour, so sorting a list of ranges arranges them
 * by the hour they begin. The range is Parcelable, writing end before start.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeRangeDTO implements Comparable<TimeRangeDTO>, Parcelable {

	@Expose
	@SerializedName ("end")
	private EndDTO end;

	@Expose
	@SerializedName ("start")
	private StartDTO start;

	public EndDTO getEnd() {
		return end;
	}

	public void setEnd(EndDTO end) {
		this.end = end;
	}

	public StartDTO getStart() {
		return start;
	}

	public void setStart(StartDTO start) {
		this.start = start;
	}

	/**
	 * Compares end and then start, each null-safe: two ranges whose ends are both null are equal
	 * if their starts are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TimeRangeDTO that = (TimeRangeDTO) o;

		if (end != null ? !end.equals(that.end) : that.end != null) return false;
		return start != null ? start.equals(that.start) : that.start == null;

	}

	@Override
	public int hashCode() {
		// Combines the end and start hashes with the usual factor of 31; a null part counts as 0,
		// which keeps the hash consistent with equals.
		int result = end != null ? end.hashCode() : 0;
		result = 31 * result + (start != null ? start.hashCode() : 0);
		return result;
	}

	//==============================================================================================
	// Implements

	@Override
	public int compareTo(TimeRangeDTO o) {
		// Both ranges must have a non-null start, or getStart().getHour() throws a
		// NullPointerException. Starts at hours 9 and 14 give a negative result, so the 9 o'clock
		// range sorts first. Two ranges starting in the same hour compare as 0 whatever their
		// minutes or ends.
		return Integer.compare(getStart().getHour(), o.getStart().getHour());
	}

	// Parcelable!

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// End is written before start, and the Parcel constructor reads them in that same order.
		dest.writeParcelable(this.end, flags);
		dest.writeParcelable(this.start, flags);
	}

	public TimeRangeDTO() {
	}

	protected TimeRangeDTO(Parcel in) {
		// Each class loader resolves the class name recorded by writeParcelable; a null written
		// for a part comes back as null.
		this.end = in.readParcelable(EndDTO.class.getClassLoader());
		this.start = in.readParcelable(StartDTO.class.getClassLoader());
	}

	public static final Parcelable.Creator<TimeRangeDTO> CREATOR = new Parcelable.Creator<TimeRangeDTO>() {
		@Override
		public TimeRangeDTO createFromParcel(Parcel source) {
			return new TimeRangeDTO(source);
		}

		@Override
		public TimeRangeDTO[] newArray(int size) {
			return new TimeRangeDTO[size];
		}
	};
}
