/*
 * Wraps the list of POIs found for one kind code. The list is copied once when the result is
 * built, and the getter hands out that copy.
 */
package com.alrelia.mapapi.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按类别检索的结果，可能为空。
 */
public class PoiSearchResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList<PoiInfo> pois;

	PoiSearchResult(List<PoiInfo> pois) {
		// The copy means later changes to the caller's list do not reach this result.
		this.pois = new ArrayList<PoiInfo>(pois);
	}

	/**
	 * Returns the internal list itself, not a copy, so any change made through it changes this
	 * result.
	 */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
