/*
 * Same four fields and accessors as DictionaryInfo, but a separate type, so values of one cannot
 * be assigned to the other without copying each field.
 */
package cn.com.rensanex.ssl.model;

public class DictionaryList {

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
