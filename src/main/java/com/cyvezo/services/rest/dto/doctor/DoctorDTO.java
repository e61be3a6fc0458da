/*
 * Gson fills the annotated fields from a doctor's JSON, and the Parcel code copies the same fields
 * by hand: writeToParcel writes them in one fixed sequence and the Parcel constructor reads them
 * back in that sequence, with no field names in between, so adding, removing or reordering a field
 * means changing both in step. Boxed fields go through writeValue and readValue, nested objects
 * through writeParcelable or typed lists, and the static CREATOR fields are how Android rebuilds a
 * DoctorDTO and each nested HospitalDTO.
 */
package com.cyvezo.services.rest.dto.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A doctor as listed by the doctor endpoints. DoctorDetailsDTO extends it, so its Parcel
 * constructor and writeToParcel write these fields first and the subclass appends its own.
 */
public class DoctorDTO implements Parcelable {

	/**
	 * Boxed Long, so a response without id leaves null rather than 0.
	 */
	@Expose
	@SerializedName ("id")
	private Long id;

	@Expose
	@SerializedName ("first_name")
	private String firstName;

	@Expose
	@SerializedName ("last_name")
	private String lastName;

	@Expose
	@SerializedName ("nickname")
	private String nickname;

	@Expose
	@SerializedName ("photo")
	private String photo;

	/**
	 * One of StatusType's values: 1 online, 2 busy, 3 offline.
	 */
	@Expose
	@SerializedName ("status")
	private Integer status;

	@Expose
	@SerializedName ("review_count")
	private Integer reviewCount;

	/**
	 * Kept as the string the server sends; nothing here parses it.
	 */
	@Expose
	@SerializedName ("rating_avg")
	private String ratingAvg;

	@Expose
	@SerializedName ("specialization_object")
	private SpecializationDTO specializationObject;

	@Expose
	@SerializedName ("specialization_details")
	private String specializationDetails;

	/**
	 * Left null until Gson finds hospital_objects; writeTypedList and createTypedArrayList carry
	 * that null through a Parcel.
	 */
	@Expose
	@SerializedName ("hospital_objects")
	private List<HospitalDTO> hospitalObjects = null;

	@Expose
	@SerializedName ("services")
	private List<ServiceDTO> services = null;

	@Expose
	@SerializedName ("education")
	private String education;

	@Expose
	@SerializedName ("bio")
	private String bio;

	@Expose
	@SerializedName ("willing_to_take_gp")
	private Boolean willingToTakeGp;

	/**
	 * Primitive, so a missing key leaves false; in a Parcel it travels as one byte, 1 or 0.
	 */
	@Expose
	@SerializedName ("favorite")
	private boolean favorite;

	/**
	 * Time left of the busy doctor's current call, shown as is.
	 */
	@Expose
	@SerializedName ("time_left")
	private String timeLeft;

	public DoctorDTO() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(Integer reviewCount) {
		this.reviewCount = reviewCount;
	}

	public String getRatingAvg() {
		return ratingAvg;
	}

	public void setRatingAvg(String ratingAvg) {
		this.ratingAvg = ratingAvg;
	}

	public SpecializationDTO getSpecializationObject() {
		return specializationObject;
	}

	public void setSpecializationObject(SpecializationDTO specializationObject) {
		this.specializationObject = specializationObject;
	}

	public String getSpecializationDetails() {
		return specializationDetails;
	}

	public void setSpecializationDetails(String specializationDetails) {
		this.specializationDetails = specializationDetails;
	}

	public List<HospitalDTO> getHospitalObjects() {
		return hospitalObjects;
	}

	public void setHospitalObjects(List<HospitalDTO> hospitalObjects) {
		this.hospitalObjects = hospitalObjects;
	}

	public List<ServiceDTO> getServices() {
		return services;
	}

	public void setServices(List<ServiceDTO> services) {
		this.services = services;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public Boolean getWillingToTakeGp() {
		return willingToTakeGp;
	}

	public void setWillingToTakeGp(Boolean willingToTakeGp) {
		this.willingToTakeGp = willingToTakeGp;
	}

	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}

	// Parcelable!

	protected DoctorDTO(Parcel in) {
		// Same order as writeToParcel.
		id = (Long) in.readValue(Long.class.getClassLoader());
		firstName = in.readString();
		lastName = in.readString();
		nickname = in.readString();
		photo = in.readString();
		// readValue returns null where writeValue wrote null, which readInt could not express; the
		// tagged value is cast back to Integer.
		status = (Integer) in.readValue(Integer.class.getClassLoader());
		reviewCount = (Integer) in.readValue(Integer.class.getClassLoader());
		ratingAvg = in.readString();
		// writeParcelable stored the class name, and this loader must be able to resolve it; a
		// null specialization comes back null.
		specializationObject = in.readParcelable(SpecializationDTO.class.getClassLoader());
		specializationDetails = in.readString();
		// Uses the nested CREATOR to build an ArrayList; a list written as null comes back null,
		// an empty list comes back empty.
		hospitalObjects = in.createTypedArrayList(HospitalDTO.CREATOR);
		services = in.createTypedArrayList(ServiceDTO.CREATOR);
		education = in.readString();
		bio = in.readString();
		willingToTakeGp = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// Any nonzero byte counts as true, matching the 1 written for a favourite.
		favorite = in.readByte() != 0;
		timeLeft = in.readString();
	}

	/**
	 * Each write pairs with the read at the same position in the Parcel constructor, e.g. the
	 * third writeString (nickname) feeds the third readString.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nickname);
		dest.writeString(photo);
		dest.writeValue(status);
		dest.writeValue(reviewCount);
		dest.writeString(ratingAvg);
		// flags are passed on so the nested object sees the same write context.
		dest.writeParcelable(specializationObject, flags);
		dest.writeString(specializationDetails);
		dest.writeTypedList(hospitalObjects);
		dest.writeTypedList(services);
		dest.writeString(education);
		dest.writeString(bio);
		dest.writeValue(willingToTakeGp);
		dest.writeByte((byte) (favorite ? 1 : 0));
		dest.writeString(timeLeft);
	}

	@Override
	public int describeContents() {
		// 0: nothing in this object holds a file descriptor.
		return 0;
	}

	/**
	 * Android calls createFromParcel through this field when a DoctorDTO is read from a Parcel or
	 * Bundle; newArray sizes arrays for typed-array reads.
	 */
	public static final Parcelable.Creator<DoctorDTO> CREATOR = new Parcelable.Creator<DoctorDTO>() {
		@Override
		public DoctorDTO createFromParcel(Parcel source) {
			return new DoctorDTO(source);
		}

		@Override
		public DoctorDTO[] newArray(int size) {
			return new DoctorDTO[size];
		}
	};

	/**
	 * A hospital the doctor works at; only its name is shown.
	 */
	public static class HospitalDTO implements Parcelable {

		@Expose
		@SerializedName ("id")
		private Long id;

		@Expose
		@SerializedName ("name")
		private String name;

		public HospitalDTO() {
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		protected HospitalDTO(Parcel in) {
			// Reads id then name, the order writeToParcel below writes them; a null id survives
			// through the value tag.
			id = (Long) in.readValue(Long.class.getClassLoader());
			name = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeValue(id);
			dest.writeString(name);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Passed to createTypedArrayList in DoctorDTO's Parcel constructor to rebuild each
		 * hospital in turn.
		 */
		public static final Parcelable.Creator<HospitalDTO> CREATOR = new Parcelable.Creator<HospitalDTO>() {
			@Override
			public HospitalDTO createFromParcel(Parcel source) {
				return new HospitalDTO(source);
			}

			@Override
			public HospitalDTO[] newArray(int size) {
				return new HospitalDTO[size];
			}
		};
	}
}
