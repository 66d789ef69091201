/*
 * Serializable bean of ten string fields, each with a getter and setter. Nothing is validated or
 * converted, so every value stays exactly as set and reads null until then. It has only the
 * implicit no-argument constructor, so it is filled field by field.
 */
package cn.com.rensanex.ssl.model;

import java.io.Serializable;

public class EFragment3Info implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ProductTypeName;
	private String Name;
	private String Add_Time;
	private String Describe;
	private String FilePath;
	private String ProductBrand;
	private String ProductColour;
	private String ProductName;
	/**
	 * ID is a String here, while DictionaryInfo and GetDepInfo use int IDs, so converting between
	 * them needs parsing.
	 */
	private String ID;
	private String MonadName;
	/**
	 * Accessors appear in a different order from the fields; order has no effect on behavior.
	 */
	public String getMonadName() {
		return MonadName;
	}

	public void setMonadName(String monadName) {
		MonadName = monadName;
	}

	public String getProductTypeName() {
		return ProductTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		ProductTypeName = productTypeName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAdd_Time() {
		return Add_Time;
	}

	public void setAdd_Time(String add_Time) {
		Add_Time = add_Time;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getProductBrand() {
		return ProductBrand;
	}

	public void setProductBrand(String productBrand) {
		ProductBrand = productBrand;
	}

	public String getProductColour() {
		return ProductColour;
	}

	public void setProductColour(String productColour) {
		ProductColour = productColour;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
}
