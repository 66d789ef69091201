/*
 * Public-field image record with an ID, two paths and a selection flag starting false.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
