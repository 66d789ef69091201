/*
 * Builds the strjson payload of an InfoQuestion call. Each getter's @JSONField gives the
 * serialized key and its position, so fastjson writes the keys in the fixed order 1 to 10, and
 * toString returns that JSON. The int fields always appear and read 0 when unset.
 */
package cn.com.rensanex.ssl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A question sent to a department (InfoQuestion, parameter strjson). toString() is that JSON:
 * {"Pubuser":..,"Title":..,"Content":..,"Type":..,"Toppic":..,"Deprtment":..,"Latitude":..,
 * "Longitude":..,"IsCheck":..,"Stream":..}; Stream is the Base64 JPEG or "".
 */
public class InfoQuestion {

	private int pubuser;
	private String title;
	private String content;
	private int type;
	private int toppic;
	private int deprtment;
	/**
	 * Latitude and longitude are strings, so they go into the JSON as quoted values, not numbers.
	 */
	private String latitude;
	private String longitude;
	private int isCheck;
	/**
	 * stream holds the image as Base64 text, which can make this payload far larger than the other
	 * fields.
	 */
	private String stream;

	/**
	 * name sets the key written for this getter and ordinal its place in the output; changing
	 * either changes the payload the server receives.
	 */
	@JSONField(name = "Pubuser", ordinal = 1)
	public int getPubuser() {
		return pubuser;
	}

	public void setPubuser(int pubuser) {
		this.pubuser = pubuser;
	}

	@JSONField(name = "Title", ordinal = 2)
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JSONField(name = "Content", ordinal = 3)
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@JSONField(name = "Type", ordinal = 4)
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@JSONField(name = "Toppic", ordinal = 5)
	public int getToppic() {
		return toppic;
	}

	public void setToppic(int toppic) {
		this.toppic = toppic;
	}

	@JSONField(name = "Deprtment", ordinal = 6)
	public int getDeprtment() {
		return deprtment;
	}

	public void setDeprtment(int deprtment) {
		this.deprtment = deprtment;
	}

	@JSONField(name = "Latitude", ordinal = 7)
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	@JSONField(name = "Longitude", ordinal = 8)
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@JSONField(name = "IsCheck", ordinal = 9)
	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * With ordinal 10 the large Stream value is written last, after every short field.
	 */
	@JSONField(name = "Stream", ordinal = 10)
	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	@Override
	public String toString() {
		// fastjson leaves out null-valued properties by default, so a null title or stream drops
		// its key entirely; setting "" keeps the key present.
		return JSON.toJSONString(this);
	}
}
