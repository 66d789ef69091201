/*
 * Holds a community's numeric ID and name as get/set pairs; setters store values unchanged, null
 * included.
 */
package cn.com.rensanex.ssl.model;

/**
 * A residential community (BM_CommunityGet).
 */
public class LittleHouse {

	private int ID;
	private String CommunityName;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCommunityName() {
		return CommunityName;
	}

	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}
}
