/*
 * Holds a patient's health profile as read from and written to JSON by Gson, and lets it travel
 * between Android components as a Parcelable. The constructor that takes a Parcel and
 * writeToParcel must handle the same fields in the same order, so a new field has to go at the
 * same position in both. Each of the three health categories appears twice, as a list of integer
 * ids and as a list of full objects, under separate JSON keys.
 */
package com.cyvezo.services.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PatientHealthDTO implements Parcelable {

	/**
	 * Boxed so a missing JSON value stays null; writeValue and readValue carry that null across
	 * the parcel.
	 */
	@SerializedName("weight")
	@Expose
	private Integer weight;
	@SerializedName("height")
	@Expose
	private Integer height;
	@SerializedName("allergy")
	@Expose
	private String allergy;
	@SerializedName("disease")
	@Expose
	private String disease;
	@SerializedName("prev_operation")
	@Expose
	private String prevOperation;
	@SerializedName("family_history")
	@Expose
	private String familyHistory;


	/**
	 * These id lists and the matching *_objects lists below are separate fields; nothing in this
	 * class keeps them in step.
	 */
	@SerializedName("working_conditions")
	@Expose
	private List<Integer> workingConditions = null;

	@SerializedName("special_info")
	@Expose
	private List<Integer> specialInfo = null;

	@SerializedName("existing_illness")
	@Expose
	private List<Integer> existingIllness = null;


	@SerializedName("working_conditions_objects")
	@Expose
	private List<WorkingConditionsDTO> workingConditionsDTOS = null;

	@SerializedName("special_info_objects")
	@Expose
	private List<SpecialInfoDTO> specialInfoDTOS = null;

	@SerializedName("existing_illness_objects")
	@Expose
	private List<ExistingIllnessDTO> existingIllnessDTOS = null;


	public PatientHealthDTO() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
	 * later value into the wrong field.
	 */
	protected PatientHealthDTO(Parcel in) {
		weight = (Integer)in.readValue(Integer.class.getClassLoader());
		height = (Integer)in.readValue(Integer.class.getClassLoader());
		allergy = in.readString();
		disease = in.readString();
		prevOperation = in.readString();
		familyHistory = in.readString();


		// Each list field is assigned a new ArrayList before readList fills it, so these fields
		// are non-null after unparceling.
		in.readList(workingConditions = new ArrayList<>(), Integer .class.getClassLoader());
		in.readList(specialInfo = new ArrayList<>(), Integer .class.getClassLoader());
		in.readList(existingIllness = new ArrayList<>(), Integer .class.getClassLoader());


		// The element classes' loaders are passed so the DTO elements can be recreated from the
		// parcel.
		in.readList(workingConditionsDTOS = new ArrayList<>(), WorkingConditionsDTO.class.getClassLoader());
		in.readList(specialInfoDTOS = new ArrayList<>(), SpecialInfoDTO.class.getClassLoader());
		in.readList(existingIllnessDTOS = new ArrayList<>(), ExistingIllnessDTO.class.getClassLoader());
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getPrevOperation() {
		return prevOperation;
	}

	public void setPrevOperation(String prevOperation) {
		this.prevOperation = prevOperation;
	}

	public String getFamilyHistory() {
		return familyHistory;
	}

	public void setFamilyHistory(String familyHistory) {
		this.familyHistory = familyHistory;
	}



	public List<Integer> getWorkingConditions() {
		return workingConditions;
	}

	public void setWorkingConditions(List<Integer> workingConditions) {
		this.workingConditions = workingConditions;
	}

	public List<Integer> getSpecialInfo() {
		return specialInfo;
	}

	public void setSpecialInfo(List<Integer> specialInfo) {
		this.specialInfo = specialInfo;
	}

	public List<Integer> getExistingIllness() {
		return existingIllness;
	}

	public void setExistingIllness(List<Integer> existingIllness) {
		this.existingIllness = existingIllness;
	}

	public List<WorkingConditionsDTO> getWorkingConditionsDTOS() {
		return workingConditionsDTOS;
	}

	public void setWorkingConditionsDTOS(List<WorkingConditionsDTO> workingConditionsDTOS) {
		this.workingConditionsDTOS = workingConditionsDTOS;
	}

	public List<SpecialInfoDTO> getSpecialInfoDTOS() {
		return specialInfoDTOS;
	}

	public void setSpecialInfoDTOS(List<SpecialInfoDTO> specialInfoDTOS) {
		this.specialInfoDTOS = specialInfoDTOS;
	}

	public List<ExistingIllnessDTO> getExistingIllnessDTOS() {
		return existingIllnessDTOS;
	}

	public void setExistingIllnessDTOS(List<ExistingIllnessDTO> existingIllnessDTOS) {
		this.existingIllnessDTOS = existingIllnessDTOS;
	}

	/**
	 * This write order is the contract for the Parcel constructor above.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(weight);
		dest.writeValue(height);
		dest.writeString(allergy);
		dest.writeString(disease);
		dest.writeString(prevOperation);
		dest.writeString(familyHistory);

		// writeList writes each element with Parcel.writeValue, so element types must be ones
		// Parcel can write.
		dest.writeList(workingConditions);
		dest.writeList(specialInfo);
		dest.writeList(existingIllness);


		dest.writeList(workingConditionsDTOS);
		dest.writeList(specialInfoDTOS);
		dest.writeList(existingIllnessDTOS);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this field by name to rebuild instances; createFromParcel delegates to the
	 * Parcel constructor and newArray creates typed arrays.
	 */
	public static final Parcelable.Creator<PatientHealthDTO> CREATOR = new Parcelable.Creator<PatientHealthDTO>() {
		@Override
		public PatientHealthDTO createFromParcel(Parcel source) {
			return new PatientHealthDTO(source);
		}

		@Override
		public PatientHealthDTO[] newArray(int size) {
			return new PatientHealthDTO[size];
		}
	};
}
