/*
 * Bean of string, int and double fields for one record, each with a getter and setter and no
 * validation. Unlike most sibling models it does not implement Serializable, and location is held
 * both as numeric codes (Province, City, County) and as matching name strings that nothing keeps
 * in step.
 */
package cn.com.rensanex.ssl.model;

public class ProductDetailsInfo {

	private String Abbreviation;
	private String BusinessScope;
	private String Fax;
	/**
	 * An int caps the value at 2,147,483,647, so a larger figure cannot be stored; this class does
	 * not fix the unit of the number.
	 */
	private int RegisteredCapital;
	private String Describe;
	private String NatureName;
	private String NumberOfPeopleName;
	private int ID;
	private String MonadName;
	private String Phone;
	/**
	 * Plain int with no range check, reading 0 until set.
	 */
	private int Type;
	private String IndustryName;
	private String Address;
	private String LogoUrl;
	private String FigureUrl;
	/**
	 * Each numeric code sits next to its name string; setting Province to a new code leaves
	 * ProvinceName unchanged, so both setters must be called together to keep them matching.
	 */
	private int Province;
	private String ProvinceName;
	private int City;
	private String CityName;
	private int County;
	private String CountyName;
	/**
	 * MailBox and Url are stored as raw strings with no format check.
	 */
	private String MailBox;
	private String Url;
	/**
	 * Longitude and Latitude are doubles with no range check, so values outside -180..180 or
	 * -90..90 are stored as given; both read 0.0 until set.
	 */
	private double Longitude;
	private double Latitude;
	/**
	 * Rank is stored as given; this class never sorts by it.
	 */
	private int Rank;
	private String TypeOfEnterprise;
	
	public String getAbbreviation() {
		return Abbreviation;
	}
	public void setAbbreviation(String abbreviation) {
		Abbreviation = abbreviation;
	}
	public String getBusinessScope() {
		return BusinessScope;
	}
	public void setBusinessScope(String businessScope) {
		BusinessScope = businessScope;
	}
	public String getFax() {
		return Fax;
	}
	public void setFax(String fax) {
		Fax = fax;
	}
	public int getRegisteredCapital() {
		return RegisteredCapital;
	}
	public void setRegisteredCapital(int registeredCapital) {
		RegisteredCapital = registeredCapital;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getNatureName() {
		return NatureName;
	}
	public void setNatureName(String natureName) {
		NatureName = natureName;
	}
	public String getNumberOfPeopleName() {
		return NumberOfPeopleName;
	}
	public void setNumberOfPeopleName(String numberOfPeopleName) {
		NumberOfPeopleName = numberOfPeopleName;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getMonadName() {
		return MonadName;
	}
	public void setMonadName(String monadName) {
		MonadName = monadName;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getIndustryName() {
		return IndustryName;
	}
	public void setIndustryName(String industryName) {
		IndustryName = industryName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getFigureUrl() {
		return FigureUrl;
	}
	public void setFigureUrl(String figureUrl) {
		FigureUrl = figureUrl;
	}
	public int getProvince() {
		return Province;
	}
	public void setProvince(int province) {
		Province = province;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	public int getCity() {
		return City;
	}
	public void setCity(int city) {
		City = city;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public int getCounty() {
		return County;
	}
	public void setCounty(int county) {
		County = county;
	}
	public String getCountyName() {
		return CountyName;
	}
	public void setCountyName(String countyName) {
		CountyName = countyName;
	}
	public String getMailBox() {
		return MailBox;
	}
	public void setMailBox(String mailBox) {
		MailBox = mailBox;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public int getRank() {
		return Rank;
	}
	public void setRank(int rank) {
		Rank = rank;
	}
	/**
	 * TypeOfEnterprise is a string kept apart from the int Type field; neither is derived from the
	 * other.
	 */
	public String getTypeOfEnterprise() {
		return TypeOfEnterprise;
	}
	public void setTypeOfEnterprise(String typeOfEnterprise) {
		TypeOfEnterprise = typeOfEnterprise;
	}
}
