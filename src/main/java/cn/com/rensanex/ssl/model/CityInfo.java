package cn.com.rensanex.ssl.model;

/**
 * A city row of city.db (Code of 4 characters).
 */
public class CityInfo {

	private String Code;
	private String City;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}
}
