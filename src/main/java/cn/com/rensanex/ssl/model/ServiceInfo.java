package cn.com.rensanex.ssl.model;

/**
 * A tile of the convenience grid: its label, icon (drawable id) and background (color id).
 */
public class ServiceInfo {

	private String name;
	private int img;
	private int color;

	public ServiceInfo(String name, int img, int color) {
		this.name = name;
		this.img = img;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}

	public int getColor() {
		return color;
	}
}
