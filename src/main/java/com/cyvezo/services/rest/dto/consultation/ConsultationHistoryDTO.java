/*
 * Gson maps one consultation record, as the server returns it, onto this plain holder, with each
 * field bound to a JSON key through @SerializedName. Times are kept as raw strings and are never
 * parsed here. Related data is nested: a summary, photos, illnesses and the full doctor record in
 * DoctorDetailsDTO. Unlike the doctor DTOs, no field carries @Expose, so a Gson instance that only
 * maps exposed fields would leave every field at its default.
 */
package com.cyvezo.services.rest.dto.consultation;

import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsultationHistoryDTO {

	/**
	 * Primitive int fields such as this one stay 0 when the key is absent, so a missing amount
	 * cannot be told apart from an explicit 0.
	 */
	@SerializedName ("amount")
	private int amount;

	@SerializedName ("summary")
	private SummaryDTO summary;

	@SerializedName ("when_start")
	private String whenStart;

	@SerializedName ("consultation_start")
	private String consultationStart;

	/**
	 * Kept as a raw int code; nothing in this class maps it to named types.
	 */
	@SerializedName ("consultation_type")
	private int consultationType;

	@SerializedName ("pub_nub_channel_id")
	private String pubNubChannelId;

	@SerializedName ("photos")
	private List<PhotoDTO> photos;

	@SerializedName ("room")
	private String room;

	@SerializedName ("doctor_user")
	private DoctorDetailsDTO doctorUser;

	@SerializedName ("symptom")
	private String symptom;

	@SerializedName ("consultation_end")
	private String consultationEnd;

	@SerializedName ("is_rated")
	private boolean isRated;

	@SerializedName ("consultation_time")
	private String consultationTime;

	/**
	 * Boxed, unlike the int fields, so an absent id stays null rather than 0.
	 */
	@SerializedName ("id")
	private Long id;

	@SerializedName ("illness")
	private List<IllnessDTO> illness;

	/**
	 * An int code like consultationType, so an absent status reads as 0.
	 */
	@SerializedName ("status")
	private int status;

	public void setAmount (int amount){
		this.amount = amount;
	}

	public int getAmount(){
		return amount;
	}

	public SummaryDTO getSummary() {
		return summary;
	}

	public void setSummary(SummaryDTO summary) {
		this.summary = summary;
	}

	public String getPubNubChannelId() {
		return pubNubChannelId;
	}

	public List<PhotoDTO> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoDTO> photos) {
		this.photos = photos;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public DoctorDetailsDTO getDoctorUser() {
		return doctorUser;
	}

	public void setDoctorUser(DoctorDetailsDTO doctorUser) {
		this.doctorUser = doctorUser;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	/**
	 * This pair and isIsRated/setIsRated below both read and write the same isRated field, so
	 * either pair can be used.
	 */
	public boolean isRated() {
		return isRated;
	}

	public void setRated(boolean rated) {
		isRated = rated;
	}

	public List<IllnessDTO> getIllness() {
		return illness;
	}

	public void setIllness(List<IllnessDTO> illness) {
		this.illness = illness;
	}

	public void setWhenStart (String whenStart){
		this.whenStart = whenStart;
	}

	public String getWhenStart(){
		return whenStart;
	}

	public void setConsultationStart (String consultationStart){
		this.consultationStart = consultationStart;
	}

	public String getConsultationStart(){
		return consultationStart;
	}

	public void setConsultationType (int consultationType){
		this.consultationType = consultationType;
	}

	public int getConsultationType(){
		return consultationType;
	}

	public void setPubNubChannelId (String pubNubChannelId){
		this.pubNubChannelId = pubNubChannelId;
	}

	public void setConsultationEnd (String consultationEnd){
		this.consultationEnd = consultationEnd;
	}

	public String getConsultationEnd(){
		return consultationEnd;
	}

	/**
	 * Same field as setRated; the second pair follows the is_rated key name.
	 */
	public void setIsRated (boolean isRated){
		this.isRated = isRated;
	}

	public boolean isIsRated(){
		return isRated;
	}

	public void setConsultationTime (String consultationTime){
		this.consultationTime = consultationTime;
	}

	public String getConsultationTime(){
		return consultationTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStatus (int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		// The output lists summary before amount and labels each value with its JSON key. Every
		// value is wrapped in single quotes, so a null shows as 'null' and an int shows as, for
		// example, '0'.
		return 
			"ConsultationHistoryDTO{" + 
			"summary = '" + summary + '\'' + 
			",amount = '" + amount + '\'' + 
			",when_start = '" + whenStart + '\'' + 
			",consultation_start = '" + consultationStart + '\'' + 
			",consultation_type = '" + consultationType + '\'' + 
			",pub_nub_channel_id = '" + pubNubChannelId + '\'' +
			",photos = '" + photos + '\'' +
			",room = '" + room + '\'' +
			",doctor_user = '" + doctorUser + '\'' +
			",symptom = '" + symptom + '\'' +
			",consultation_end = '" + consultationEnd + '\'' + 
			",is_rated = '" + isRated + '\'' + 
			",consultation_time = '" + consultationTime + '\'' + 
			",id = '" + id + '\'' + 
			",illness = '" + illness + '\'' +
			",status = '" + status + '\'' +
			"}";
		}
}
