/*
 * Holds one working-hour entry for a doctor that Gson parses from JSON, and lets it travel between
 * Android components as a Parcelable. Gson fills the fields by their serialized names.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * and CREATOR rebuilds an instance on the receiving side.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WorkingHourDTO implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("doctor_user_id")
    @Expose
    private Integer doctorUserId;
    @SerializedName("period")
    @Expose
    private String period;
    @SerializedName("period_display")
    @Expose
    private String periodDisplay;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("time_range")
    @Expose
    private List<TimeRangeDTO> timeRange = null;

    /**
     * Android looks up this static field by name to unparcel a WorkingHourDTO, so it must stay
     * public, static and named CREATOR.
     */
    public final static Parcelable.Creator<WorkingHourDTO> CREATOR = new Creator<WorkingHourDTO>() {

        @Override
        public WorkingHourDTO createFromParcel(Parcel in) {
            return new WorkingHourDTO(in);
        }

        @Override
        public WorkingHourDTO[] newArray(int size) {
            return (new WorkingHourDTO[size]);
        }

    };

    public WorkingHourDTO() {
    }

    protected WorkingHourDTO(Parcel in) {
        // readValue pairs with writeValue, which writes a type tag before the value, so a null id
        // or doctorUserId survives the round trip as null.
        id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        doctorUserId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        period = in.readString();
        periodDisplay = in.readString();
        day = in.readString();
        // A fresh list is needed because readList adds into the list it is given; a null timeRange
        // written by writeList comes back here as an empty list, not null.
        timeRange = new ArrayList<>();
        in.readList(timeRange, (TimeRangeDTO.class.getClassLoader()));
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(Integer doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodDisplay() {
        return periodDisplay;
    }

    public void setPeriodDisplay(String periodDisplay) {
        this.periodDisplay = periodDisplay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<TimeRangeDTO> getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(List<TimeRangeDTO> timeRange) {
        this.timeRange = timeRange;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(doctorUserId);
        dest.writeString(period);
        dest.writeString(periodDisplay);
        dest.writeString(day);
        dest.writeList(timeRange);
    }

    public int describeContents() {
        return 0;
    }

}
