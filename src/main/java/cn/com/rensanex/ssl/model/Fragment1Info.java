package cn.com.rensanex.ssl.model;

/**
 * A news item (NewsList). Url is the page path relative to HOST_URL, e.g. "Show.aspx?id=12";
 * ImgUrl is relative to HOST_URL too.
 */
public class Fragment1Info {

	private int ID;
	private String Title;
	private String AddTime;
	private String ImgUrl;
	private String Url;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
