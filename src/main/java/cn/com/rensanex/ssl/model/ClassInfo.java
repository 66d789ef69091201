package cn.com.rensanex.ssl.model;

/**
 * A news class (GetClassID / S_GetClassID). IsRelevance 0 hides the search and department
 * buttons of its tab.
 */
public class ClassInfo {

	private int ID;
	private String ClassName;
	private int IsRelevance;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public int getIsRelevance() {
		return IsRelevance;
	}

	public void setIsRelevance(int isRelevance) {
		IsRelevance = isRelevance;
	}
}
