/*
 * Serializable bean of many string fields plus one int, each with a getter and setter and no
 * checks. Counts, age bounds and working ranges are kept as strings, so any comparison or
 * arithmetic on them needs parsing by the caller; Sex is the only primitive and reads 0 until set.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class EFragment4Info implements Serializable {

	private static final long serialVersionUID = 1L;
	private String City;
	private String ID;
	/**
	 * Primitive int, so an unset value cannot be told apart from an explicit 0.
	 */
	private int Sex;
	private String LogoUrl;
	private String MonadName;
	private String Contacts;
	private String ContactTel;
	private String ContactEmail;
	private String Add_Time;
	/**
	 * NumberOfPeople and the Begin/End pairs below are strings, so compared as text "10" sorts
	 * before "9"; parse them before ordering.
	 */
	private String NumberOfPeople;
	private String AgeBegin;
	private String AgeEnd;
	private String WorkingBegin;
	private String WorkingEnd;
	private String WorkingConditions;
	private String PostRequirements;
	private String Describe;
	private String RecordName;
	public String getRecordName() {
		return RecordName;
	}

	public void setRecordName(String recordName) {
		RecordName = recordName;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getMonadName() {
		return MonadName;
	}

	public void setMonadName(String monadName) {
		MonadName = monadName;
	}

	public String getContacts() {
		return Contacts;
	}

	public void setContacts(String contacts) {
		Contacts = contacts;
	}

	public String getContactTel() {
		return ContactTel;
	}

	public void setContactTel(String contactTel) {
		ContactTel = contactTel;
	}

	public String getContactEmail() {
		return ContactEmail;
	}

	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}

	/**
	 * These accessors use PositionName, declared a few lines below; Java allows a method to
	 * reference a field declared later in the class.
	 */
	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}
	/**
	 * Declared after other members but, like every field, initialized to null before any
	 * constructor body runs.
	 */
	private String PositionName;
	public String getAdd_Time() {
		return Add_Time;
	}
	public void setAdd_Time(String add_Time) {
		Add_Time = add_Time;
	}
	public String getNumberOfPeople() {
		return NumberOfPeople;
	}
	public void setNumberOfPeople(String numberOfPeople) {
		NumberOfPeople = numberOfPeople;
	}
	/**
	 * AgeBegin and AgeEnd are independent; nothing keeps AgeBegin at or below AgeEnd.
	 */
	public String getAgeBegin() {
		return AgeBegin;
	}
	public void setAgeBegin(String ageBegin) {
		AgeBegin = ageBegin;
	}
	public String getAgeEnd() {
		return AgeEnd;
	}
	public void setAgeEnd(String ageEnd) {
		AgeEnd = ageEnd;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getWorkingBegin() {
		return WorkingBegin;
	}
	public void setWorkingBegin(String workingBegin) {
		WorkingBegin = workingBegin;
	}
	public String getWorkingEnd() {
		return WorkingEnd;
	}
	public void setWorkingEnd(String workingEnd) {
		WorkingEnd = workingEnd;
	}
	public String getWorkingConditions() {
		return WorkingConditions;
	}
	public void setWorkingConditions(String workingConditions) {
		WorkingConditions = workingConditions;
	}
	public String getPostRequirements() {
		return PostRequirements;
	}
	public void setPostRequirements(String postRequirements) {
		PostRequirements = postRequirements;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
}
