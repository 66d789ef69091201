package cn.com.rensanex.ssl.model;

/**
 * A banner (S_Ad). ImgUrl is relative to HOST_URL; Url is the page the banner stands for.
 */
public class AdInfo {

	private int ID;
	private String Title;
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
