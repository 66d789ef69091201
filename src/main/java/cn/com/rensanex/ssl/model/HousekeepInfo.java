/*
 * Carries one convenience entry both ways: filled from BM_Get results and read back to build a
 * BM_Add request. Most coded values are ints, but Flag and IsClose are strings and must be
 * compared as text. Serializable lets the whole entry travel in an Intent from list to detail
 * screens.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

/**
 * A convenience (housekeeping) entry (BM_Get), with the fields BM_Add sends. Flag is the kind
 * "1".."4", IsClose "1" means open, ImageUrls a comma list of paths relative to HOST_URL,
 * UnitName the price unit ("" / "面议" / "月"...), Sex 0 woman, 1 man, 2 either.
 */
public class HousekeepInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized entries readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	private int UserID;
	private int CategoryID;
	/**
	 * County holds the county code and CountyName its display text; the entry sets them
	 * separately, so they can disagree.
	 */
	private String County;
	private String CountyName;
	/**
	 * The int CommunityID and the text CommunityName are kept separately in the same way.
	 */
	private int CommunityID;
	private String CommunityName;
	private String UserName;
	/**
	 * Sex is an int from 0 to 2; an unset entry reads 0, so it shows as woman, not either.
	 */
	private int Sex;
	private String Age;
	private String Title;
	/**
	 * Price is text, so a value such as "面议" or an empty string fits; code that needs a number
	 * must parse it and handle failure.
	 */
	private String Price;
	/**
	 * Unit is the numeric unit and UnitName its display text; both are stored, and neither field
	 * is derived from the other.
	 */
	private int Unit;
	private String UnitName;
	private String Description;
	private String Phone;
	private int SupplyAndDemand;
	/**
	 * Flag is text, so equality with "1" to "4" has to be tested with equals, not ==.
	 */
	private String Flag;
	private int HouseType;
	/**
	 * A value such as "a.jpg,b.jpg" yields two paths after splitting on the comma, each prefixed
	 * with HOST_URL; an empty string yields no real image.
	 */
	private String ImageUrls;
	private String IsClose;
	/**
	 * AddTime stays the text the server sent; nothing in this class parses it.
	 */
	private String AddTime;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getCountyName() {
		return CountyName;
	}

	public void setCountyName(String countyName) {
		CountyName = countyName;
	}

	public int getCommunityID() {
		return CommunityID;
	}

	public void setCommunityID(int communityID) {
		CommunityID = communityID;
	}

	public String getCommunityName() {
		return CommunityName;
	}

	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getUnit() {
		return Unit;
	}

	public void setUnit(int unit) {
		Unit = unit;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getSupplyAndDemand() {
		return SupplyAndDemand;
	}

	public void setSupplyAndDemand(int supplyAndDemand) {
		SupplyAndDemand = supplyAndDemand;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	public int getHouseType() {
		return HouseType;
	}

	public void setHouseType(int houseType) {
		HouseType = houseType;
	}

	public String getImageUrls() {
		return ImageUrls;
	}

	public void setImageUrls(String imageUrls) {
		ImageUrls = imageUrls;
	}

	public String getIsClose() {
		return IsClose;
	}

	public void setIsClose(String isClose) {
		IsClose = isClose;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
}
