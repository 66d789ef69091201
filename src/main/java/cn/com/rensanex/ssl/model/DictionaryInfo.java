/*
 * Bean of an int ID, a string DtyName, an int ParentId and an int RowNum; ints default to 0, so an
 * unset parent reads as 0.
 */
package cn.com.rensanex.ssl.model;

public class DictionaryInfo {

	private int ID;
	private String DtyName;
	private int ParentId;
	private int RowNum;
	
	public int getRowNum() {
		return RowNum;
	}

	public void setRowNum(int rowNum) {
		RowNum = rowNum;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getDtyName() {
		return DtyName;
	}

	public void setDtyName(String dtyName) {
		DtyName = dtyName;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}
}
