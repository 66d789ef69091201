package cn.com.rensanex.ssl.model;

/**
 * A province row of city.db (Code of 2 characters).
 */
public class ProvinceInfo {

	private String Code;
	private String Province;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}
}
